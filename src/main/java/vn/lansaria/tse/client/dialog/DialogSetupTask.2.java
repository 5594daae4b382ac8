package vn.lansaria.tse.client.dialog;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.common.FeatureFlags;

import vn.lansaria.tse.client.AppResources;

/**
 * Builds, wires and shows the support dialog's views. It runs on the UI thread through doTask.
 */
public class DialogSetupTask implements Runnable {

    public final SendSupportDialog dialog;

    public DialogSetupTask(final SendSupportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SuppressLint("MissingInflatedId")
    public void run() {

        dialog.listener = new BaseDialog(dialog.activity);
        dialog.listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.listener.setContentView(AppResources.LayoutIds.sendSupportDialog);

        // All views below are looked up in this inflated tree. The tree is attached to the dialog
        // through setView just before show.
        View view = LayoutInflater.from(dialog.activity).inflate(AppResources.LayoutIds.sendSupportDialog, null);

        dialog.applyLayout(view, AppResources.ViewIds.titleText, AppResources.StringIds.sendSupportTitle);
        dialog.applyStyle(view, AppResources.ViewIds.messageInput, AppResources.StringIds.sendSupportHint);
        dialog.applyLayout(view, AppResources.ViewIds.descriptionText, AppResources.StringIds.sendSupportDescription);

        dialog.messageInput = (EditText)view.findViewById(AppResources.ViewIds.messageInput);
        // Child 0 of this frame is the send background and child 1 is the clickable send control.
        // The watcher and the click wiring below rely on that order.
        FrameLayout confirmLayout = (FrameLayout)view.findViewById(AppResources.ViewIds.sendButtonLayout);
        Button cancelButton = (Button)view.findViewById(AppResources.ViewIds.cancelButton);

        // Fixed three-option selector unless either flag is set, then a dropdown list
        if (!FeatureFlags.getOtpRequired() && !FeatureFlags.getFaceRequired()) {
            view.findViewById(AppResources.ViewIds.dropdownSection).setVisibility(View.GONE);
            view.findViewById(AppResources.ViewIds.optionSection).setVisibility(View.VISIBLE);
            dialog.applyLayout(view, AppResources.ViewIds.firstOptionLabel, AppResources.StringIds.supportOptionFirst);
            dialog.applyLayout(view, AppResources.ViewIds.secondOptionLabel, AppResources.StringIds.supportOptionSecond);
            dialog.applyLayout(view, AppResources.ViewIds.thirdOptionLabel, AppResources.StringIds.supportOptionThird);
            dialog.firstOption = (FrameLayout)view.findViewById(AppResources.ViewIds.firstOption);
            dialog.secondOption = (FrameLayout)view.findViewById(AppResources.ViewIds.secondOption);
            dialog.thirdOption = (FrameLayout)view.findViewById(AppResources.ViewIds.thirdOption);
            dialog.firstCheck = (TextView)view.findViewById(AppResources.ViewIds.firstOptionCheck);
            dialog.secondCheck = (TextView)view.findViewById(AppResources.ViewIds.secondOptionCheck);
            dialog.thirdCheck = (TextView)view.findViewById(AppResources.ViewIds.thirdOptionCheck);
            dialog.firstOption.setOnClickListener(l -> dialog.updateSelection(0));
            dialog.secondOption.setOnClickListener(l -> dialog.updateSelection(1));
            dialog.thirdOption.setOnClickListener(l -> dialog.updateSelection(2));
            // Preselects the first option, so selectedOption is set in this mode before any tap.
            dialog.updateSelection(0);
        } else {
            view.findViewById(AppResources.ViewIds.dropdownSection).setVisibility(View.VISIBLE);
            view.findViewById(AppResources.ViewIds.optionSection).setVisibility(View.GONE);
            dialog.optionList = (LinearLayout)view.findViewById(AppResources.ViewIds.optionList);
            dialog.dropdownHint = (TextView)view.findViewById(AppResources.ViewIds.dropdownHint);
            dialog.selectedText = (TextView)view.findViewById(AppResources.ViewIds.selectedOptionText);
            dialog.selectedIcon = (ImageView)view.findViewById(AppResources.ViewIds.selectedOptionIcon);
            dialog.selectedText.setText(dialog.getLocalizedString(AppResources.StringIds.supportOptionDefault));
            dialog.selectedIcon.setBackgroundResource(AppResources.ColorIds.iconOptionDefault);
            // Starts on the default option, using the same text that the first dropdown entry will
            // set.
            dialog.selectedOption = dialog.getLocalizedString(AppResources.StringIds.supportOptionDefault);
            // This is the frame that the toggles and option clicks hide or show, two parents above
            // optionList.
            final FrameLayout optionLayout = (FrameLayout)((ScrollView)dialog.optionList.getParent()).getParent();
            // Entries appear in call order. The default is listed too, so the user can pick it
            // again after choosing another.
            dialog.addOption(AppResources.StringIds.supportOptionDefault, AppResources.ColorIds.iconOptionDefault);
            dialog.addOption(AppResources.StringIds.supportOptionFirst, AppResources.ColorIds.iconOptionFirst);
            dialog.addOption(AppResources.StringIds.supportOptionSecond, AppResources.ColorIds.iconOptionSecond);
            dialog.addOption(AppResources.StringIds.supportOptionThird, AppResources.ColorIds.iconOptionThird);

            dialog.selectedText.setOnClickListener(new OptionToggleListener(this, optionLayout));
            dialog.dropdownHint.setOnClickListener(new HintToggleListener(this, optionLayout));
        }

        // The send control's enabled state changes only when the message text changes.
        MessageInputWatcher valueWatcher = new MessageInputWatcher(this, confirmLayout);

        dialog.messageInput.addTextChangedListener(valueWatcher);

        cancelButton.setOnClickListener(new CancelClickListener(this));

        // The click goes on child 1, the same child the watcher enables and disables.
        confirmLayout.getChildAt(1).setOnClickListener(new SendClickListener(this));

        dialog.listener.setView(view);
        // The back key and outside touches do not close it. The cancel button and a successful
        // send do.
        dialog.listener.setCancelable(false);
        dialog.listener.show();
    }

}
