/*
 * Shows the language picker: every row of languageList gets a click listener, and the row whose
 * label matches the stored language shows its checkmark. The selectedCheckmark field is the state
 * shared with CheckmarkUpdateTask, which moves it after a change is confirmed. LanguageChangeTask
 * calls goToMainActivity to restart the app at MainActivity.
 */
package vn.lansaria.tse.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.FeatureFlags;
import app.common.OneClickListener;

import vn.lansaria.tse.database.SettingData;

public class LanguageActivity extends RequestInfoModuleActivity {

    @Override
    public void setupButtons() {
        super.setupButtons();
        setViewText(AppResources.ViewIds.languageHeader,AppResources.StringIds.languageHeader);
        setViewText(AppResources.ViewIds.languageFirstOption,AppResources.StringIds.languageFirstOption);
        setViewText(AppResources.ViewIds.languageSecondOption,AppResources.StringIds.languageSecondOption);

        // If either flag is true, the languageImage picture is swapped; otherwise the layout's own
        // image stays.
        if (FeatureFlags.getOtpRequired()||FeatureFlags.getFaceRequired()){
            ImageView imageView=((ImageView) findViewById(AppResources.ViewIds.languageImage));
            imageView.setImageResource(AppResources.ColorIds.languageIcon);
        }
    }

    public void goToMainActivity() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the current task, so MainActivity starts as
        // its only activity and back cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
    }

    /**
     * Null until onCreate finds a row that matches the stored language; the static accessors below
     * read and replace it.
     */
    public TextView selectedCheckmark;

    public static TextView getSelectedCheckmark(LanguageActivity activity) {
        return activity.selectedCheckmark;
    }

    public static TextView setSelectedCheckmark(LanguageActivity activity, TextView checkmark) {
        activity.selectedCheckmark = checkmark;
        return checkmark;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activityLanguage);
        setupButtons();

        LinearLayout layout = findViewById(AppResources.ViewIds.languageList);

        Button back = findViewById(AppResources.ViewIds.languageBackButton);
        back.setOnClickListener(new OneClickListener() {

            @Override
            public void onSingleClick(View view) {
                LanguageActivity.this.finish();
            }
        });

        // Rows are read by index: child 0 holds the label compared here, child 1 is the clickable
        // view and child 4 is the checkmark. If no row matches, no mark is shown and the field
        // stays null.
        String current = SettingData.getLanguage(getActivity());
        for (int i = 0; i< layout.getChildCount(); i++) {
            FrameLayout frameLayout = (FrameLayout) layout.getChildAt(i);

            TextView textView = (TextView) frameLayout.getChildAt(0);
            if (current.equals(textView.getText().toString())) {
                selectedCheckmark = (TextView) frameLayout.getChildAt(4);
                selectedCheckmark.setVisibility(View.VISIBLE);
            }

            View text = frameLayout.getChildAt(1);
            // Every listener gets the language that was current when this screen was created.
            text.setOnClickListener(new LanguageClickListener(this,current,textView,frameLayout));
        }
    }
}
