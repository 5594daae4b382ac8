/*
 * Builds and shows a dialog on the UI thread for one of two owners, chosen by the constructor. For
 * AddCertificateConfirmDialog, it inflates the confirmation layout and assigns the owner's view
 * fields. It then fills the subject table, wires cancel, back and the option labels, and calls
 * setupOptions according to the stored user mode. For SendSupportDialog, it sets up that dialog's
 * message input, option selector and buttons. Exactly one of owner and dialog is non-null, and
 * run() branches on dialog. The click listeners and ErrorRunnable reach back through these two
 * fields.
 */
package vn.lansaria.tse.client.dialog;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import app.common.FeatureFlags;

import java.util.LinkedHashMap;
import java.util.List;

import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.database.SettingData;

/**
 * Builds, fills and shows the confirmation dialog. It creates views, so it must run on the UI
 * thread. It also sets the owner's view fields that the owner's other methods rely on.
 * Built for the support dialog instead, it builds, wires and shows that dialog's views.
 */
public class DialogSetupTask implements Runnable {
    /**
     * Null when the task was built for the support dialog, so listeners must check dialog before
     * using owner.
     */
    final AddCertificateConfirmDialog owner;
    public final SendSupportDialog dialog;

    DialogSetupTask(final AddCertificateConfirmDialog deleg) {
        owner = deleg;
        dialog = null;
    }

    public DialogSetupTask(final SendSupportDialog dialog) {
        this.dialog = dialog;
        owner = null;
    }

    @Override
    public void run() {
        // The support dialog takes a separate path and skips the confirmation setup entirely.
        if (dialog != null) {
            setupSupportDialog();
            return;
        }
        try {
            // Stored in owner.listener, which StatusResultTask, requestConfirm and the cancel
            // handler later cancel.
            owner.listener = new BaseDialog(owner.activity);
            owner.listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
            owner.listener.setContentView(AppResources.LayoutIds.u0);

            LayoutInflater inflater = LayoutInflater.from(owner.activity);

            // Every owner field points into this separately inflated rootView, which setView
            // installs below, not into the content set by setContentView.
            owner.rootView = inflater.inflate(AppResources.LayoutIds.u0, null);
            if (FeatureFlags.isSessionActive()) {
                owner.rootView.findViewById(AppResources.ViewIds.pp).setVisibility(View.VISIBLE);
                owner.rootView.findViewById(AppResources.ViewIds.c2).setVisibility(View.GONE);
            } else {
                owner.rootView.findViewById(AppResources.ViewIds.pp).setVisibility(View.GONE);
                owner.rootView.findViewById(AppResources.ViewIds.c2).setVisibility(View.VISIBLE);
            }

            // Must come before the lookups below, which select views that onViewReady has just
            // filled.
            owner.onViewReady(owner.rootView);

            owner.rootView.findViewById(AppResources.ViewIds.h7).setSelected(true);
            owner.rootView.findViewById(AppResources.ViewIds.O6).setSelected(true);
            owner.rootView.findViewById(AppResources.ViewIds.P6).setSelected(true);
            owner.rootView.findViewById(AppResources.ViewIds.Q6).setSelected(true);
            owner.rootView.findViewById(AppResources.ViewIds.R6).setSelected(true);

            owner.contentLayout = (LinearLayout) owner.rootView.findViewById(AppResources.ViewIds.b2);
            owner.webView = (WebView) owner.rootView.findViewById(AppResources.ViewIds.Dn);

            ProgressBar progress = owner.rootView.findViewById(AppResources.ViewIds.Y6);
            // ProgressBar's default maximum is already 100, so this shows a full bar either way.
            progress.setProgress(100);
            progress.setMax(100);
            // The parent is kept so hideDialogContent can hide the whole progress area.
            owner.progressContainer = (LinearLayout) progress.getParent();

            Button cancel = owner.rootView.findViewById(AppResources.ViewIds.U6);
            cancel.setOnClickListener(new CancelClickListener(this));

            // Requests tied to a SIM get a different background on the first child of this
            // container.
            if (owner.response.getIccid() != null) {
                ((FrameLayout) owner.rootView.findViewById(AppResources.ViewIds.f7)).
                        getChildAt(0)
                        .setBackgroundResource(AppResources.ColorIds.t6);
            }

            owner.backContainer = (FrameLayout) owner.rootView.findViewById(AppResources.ViewIds.V6);
            // The back button is child 0 of backContainer, the same child hideDialogContent later
            // disables.
            owner.backContainer.getChildAt(0).setOnClickListener(new BackClickListener(this));

            owner.secondaryPanel = (LinearLayout) owner.rootView.findViewById(AppResources.ViewIds.a7);
            owner.primaryPanel = (LinearLayout) owner.rootView.findViewById(AppResources.ViewIds.Z6);
            owner.statusText = (TextView) owner.rootView.findViewById(AppResources.ViewIds.d7);

            Resources resources = owner.activity.getResources();

            TableLayout subjectData = owner.rootView.findViewById(AppResources.ViewIds.b7);
            if (owner.response.getSubject() != null) {
                // Copied into a new LinkedHashMap because filterSubjectFields removes the kept
                // keys from its argument; the response's own map stays unchanged.
                LinkedHashMap<String, List<String>> subjects = new LinkedHashMap(owner.response.getSubject());
                subjects = owner.filterSubjectFields(subjects);
                for (String subjectKey : subjects.keySet()) {
                    String resourceName = null;
                    String resourceKey = null;

                    try {
                        // Only the part before the first hyphen names the resource. Example: with
                        // language "en", key "CN" looks up the string en_certificate_sb_cn, and
                        // "CN-x" looks up the same one.
                        if (subjectKey.contains("-")) {
                            String[] subjectKeys = subjectKey.split("-");
                            resourceKey = subjectKeys[0].toLowerCase();
                        } else {
                            resourceKey = subjectKey.toLowerCase();
                        }
                        String identifierName = String.format("%s_certificate_sb_%s", SettingData.getLanguage(this.owner.activity), resourceKey);

                        int resourceId = resources.getIdentifier(identifierName, "string", owner.activity.getPackageName());
                        // getIdentifier returns 0 when no such string exists, and getString(0)
                        // then throws. The empty catch leaves resourceName null, so the raw key is
                        // shown.
                        resourceName = owner.activity.getResources().getString(resourceId);
                    } catch (Exception ex) {}
                    
                    try {
                    	// One row per value, so a key with two values gives two rows with the same
                    	// header. A null value list throws, is logged, and that key is skipped.
                    	for (String value : subjects.get(subjectKey)) {
                    		subjectData.addView(owner.newSubjectRow(resourceName != null ? resourceName : subjectKey, value, inflater));
                    	}
                    } catch (Exception ex) {
                    	AddCertificateConfirmDialog.logger.error("SUBJECT PARSING: " + subjectKey, ex);
                    }

				}
            }

            owner.securityOption = (FrameLayout) owner.rootView.findViewById(AppResources.ViewIds.e7);
            owner.cardOption = (FrameLayout) owner.rootView.findViewById(AppResources.ViewIds.X6);
            owner.rsspOption = (FrameLayout) owner.rootView.findViewById(AppResources.ViewIds.c7);
			owner.faceOption = (FrameLayout) owner.rootView.findViewById(AppResources.ViewIds.W6);

            owner.securityLabel = owner.rootView.findViewById(AppResources.ViewIds.op);
            owner.cardLabel = owner.rootView.findViewById(AppResources.ViewIds.mp);
            owner.rsspLabel = owner.rootView.findViewById(AppResources.ViewIds.np);
            owner.faceLabel = owner.rootView.findViewById(AppResources.ViewIds.lp);

            // Tapping a label does the same as tapping child 3 of its option, the view
            // setupOptions wires.
            owner.securityLabel.setOnClickListener(view -> owner.securityOption.getChildAt(3).performClick());
            owner.cardLabel.setOnClickListener(view -> owner.cardOption.getChildAt(3).performClick());
            owner.rsspLabel.setOnClickListener(view -> owner.rsspOption.getChildAt(3).performClick());
            owner.faceLabel.setOnClickListener(view -> owner.faceOption.getChildAt(3).performClick());

			// the user's confirmation mode decides which options are offered
			int mode = SettingData.getData(owner.activity).userSettings.mode;
			// Mode 1 offers security key, PIN and face. Mode 0 offers only SMS. Any other mode
			// skips setupOptions, so the options keep their inflated visibility and have no click
			// handlers.
			switch (mode) {
				case 1:
					owner.setupOptions(true, true, false, true);
					break;

				case 0:
					owner.setupOptions(false, false, true, false);
					break;
			}

            owner.rootView.setVisibility(View.VISIBLE);
            owner.listener.setView(owner.rootView);
            // Not cancelable, so a back press or outside tap does not dismiss it; it closes only
            // through the cancel paths.
            owner.listener.setCancelable(false);
            owner.listener.show();

        } catch (Throwable ignore) {
            AddCertificateConfirmDialog.logger.error("executeAsync", ignore);
            // Any Throwable during setup, including a null view field, ends with a message instead
            // of a half-built dialog.
            owner.activity.runOnUiThread(new ErrorRunnable(this));
        }
    }

    @SuppressLint("MissingInflatedId")
    private void setupSupportDialog() {

        // Same pattern as the confirmation dialog: setContentView, then a separately inflated view
        // installed with setView below.
        dialog.listener = new BaseDialog(dialog.activity);
        dialog.listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.listener.setContentView(AppResources.LayoutIds.sendSupportDialog);

        View view = LayoutInflater.from(dialog.activity).inflate(AppResources.LayoutIds.sendSupportDialog, null);

        dialog.applyLayout(view, AppResources.ViewIds.titleText, AppResources.StringIds.sendSupportTitle);
        dialog.applyStyle(view, AppResources.ViewIds.messageInput, AppResources.StringIds.sendSupportHint);
        dialog.applyLayout(view, AppResources.ViewIds.descriptionText, AppResources.StringIds.sendSupportDescription);

        dialog.messageInput = (EditText)view.findViewById(AppResources.ViewIds.messageInput);
        FrameLayout confirmLayout = view.findViewById(AppResources.ViewIds.sendButtonLayout);
        Button cancelButton = view.findViewById(AppResources.ViewIds.cancelButton);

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
            // Starts with the first option selected, so a selection exists before the user taps
            // anything.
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
            // Preselects the default entry, matching the text and icon just shown.
            dialog.selectedOption = dialog.getLocalizedString(AppResources.StringIds.supportOptionDefault);
            // The FrameLayout holding the option list's ScrollView; both toggle listeners show and
            // hide this layout.
            final FrameLayout optionLayout = (FrameLayout)((ScrollView)dialog.optionList.getParent()).getParent();
            dialog.addOption(AppResources.StringIds.supportOptionDefault, AppResources.ColorIds.iconOptionDefault);
            dialog.addOption(AppResources.StringIds.supportOptionFirst, AppResources.ColorIds.iconOptionFirst);
            dialog.addOption(AppResources.StringIds.supportOptionSecond, AppResources.ColorIds.iconOptionSecond);
            dialog.addOption(AppResources.StringIds.supportOptionThird, AppResources.ColorIds.iconOptionThird);

            dialog.selectedText.setOnClickListener(new OptionToggleListener(this, optionLayout));
            dialog.dropdownHint.setOnClickListener(new HintToggleListener(this, optionLayout));
        }

        // Gets confirmLayout so it can react to the typed message through the send area.
        MessageInputWatcher valueWatcher = new MessageInputWatcher(this, confirmLayout);

        dialog.messageInput.addTextChangedListener(valueWatcher);

        cancelButton.setOnClickListener(new CancelClickListener(this));

        // Child 1 of confirmLayout is the send control.
        confirmLayout.getChildAt(1).setOnClickListener(new SendClickListener(this));

        dialog.listener.setView(view);
        dialog.listener.setCancelable(false);
        dialog.listener.show();
    }
}
