/*
 * A support dialog where the user picks a topic, types a message and uploads the log file.
 * showDialog creates it, and doTask posts DialogSetupTask to the UI thread. The listeners in this
 * package read and write the public view fields, the expanded flag and selectedOption held here.
 * There are two ways to pick a topic, addOption entries in a dropdown list or updateSelection over
 * three fixed rows, and both set the selectedOption that SendLogTask sends.
 */
package vn.lansaria.tse.client.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources;

public class SendSupportDialog extends DefaultTaskDialog {
    /**
     * The upload task and the error runnable also use this static logger.
     */
    public static TseLogger logger = new TseLogger("SendSupportDialog");

    public EditText messageInput;
    /**
     * The option entries and both toggle listeners share this flag. It is true while the list and
     * the hint are shown.
     */
    public boolean expanded = false;
    public LinearLayout optionList;
    public FrameLayout firstOption;
    public FrameLayout secondOption;
    public FrameLayout thirdOption;
    public TextView firstCheck;
    public TextView secondCheck;
    public TextView thirdCheck;
    public TextView dropdownHint;
    public TextView selectedText;
    public ImageView selectedIcon;
    /**
     * Holds the text as it is displayed, not a resource id. It is null until a choice is made.
     */
    public String selectedOption;

    public SendSupportDialog(Activity activity) {
        super(activity);
    }

    public static void showDialog(Activity activity) {
        new SendSupportDialog(activity).doTask();
    }

    // Adds one entry to the dropdown list; picking it collapses the list and shows the choice
    public final void addOption(int string, int icon){
        // The item's root must be a FrameLayout for this cast. With a null parent, the item gets
        // layout params only when addView adds it at the end.
        View option = (FrameLayout) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(AppResources.LayoutIds.supportOptionItem, null);

        TextView title = option.findViewById(AppResources.ViewIds.optionTitle);
        title.setText(getLocalizedString(string));

        ImageView imageView = option.findViewById(AppResources.ViewIds.optionIcon);
        imageView.setBackgroundResource(icon);

        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expanded = false;
                ((FrameLayout)((ScrollView)optionList.getParent()).getParent()).setVisibility(View.GONE);
                dropdownHint.setVisibility(View.GONE);
                selectedText.setText(getLocalizedString(string));
                selectedIcon.setBackgroundResource(icon);
                // This localized text is the topic that SendLogTask uploads.
                selectedOption = getLocalizedString(string);
            }
        });
        optionList.addView(option);
    }

    /**
     * Marks one of the three fixed rows as chosen. Child 1 of each row must be a TextView, whose
     * text becomes selectedOption, and only the matching check mark stays visible. For example,
     * index 1 shows secondCheck and hides the other two. Any index other than 0, 1 or 2 changes
     * nothing.
     */
    public final void updateSelection(int index){
        switch(index){
            case 0: {
                selectedOption = ((TextView)firstOption.getChildAt(1)).getText().toString();
                firstCheck.setVisibility(View.VISIBLE);
                secondCheck.setVisibility(View.GONE);
                thirdCheck.setVisibility(View.GONE);
                break;
            }
            case 1: {
                selectedOption = ((TextView)secondOption.getChildAt(1)).getText().toString();
                firstCheck.setVisibility(View.GONE);
                secondCheck.setVisibility(View.VISIBLE);
                thirdCheck.setVisibility(View.GONE);
                break;
            }
            case 2: {
                selectedOption = ((TextView)thirdOption.getChildAt(1)).getText().toString();
                firstCheck.setVisibility(View.GONE);
                secondCheck.setVisibility(View.GONE);
                thirdCheck.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void doTask() {
        // Setup is posted rather than called directly, so it runs on the UI thread even when
        // showDialog is called from another thread.
        activity.runOnUiThread(new DialogSetupTask(this));
    }

}
