/*
 * Applies a confirmed language choice: it moves the checkmark, restarts at MainActivity, saves the
 * row's label as the language setting and re-initialises Zalvitix for the matching locale.
 */
package vn.lansaria.tse.client;

import com.zalvitix.zalvitix.Zalvitix;
import com.zalvitix.zalvitix.utils.ZalvitixLocale;

import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.database.SettingData;

public class LanguageChangeTask implements Runnable {
    public final LanguageDialogCallback languageDialogCallback;

    public LanguageChangeTask(LanguageDialogCallback languageDialogCallback) {
        this.languageDialogCallback = languageDialogCallback;
    }

    @Override
    public void run() {
        // run is itself posted to the UI thread, so this runOnUiThread call runs the checkmark
        // update at once, before the restart.
        languageDialogCallback.languageClickListener.activity.runOnUiThread(new CheckmarkUpdateTask(this));
        languageDialogCallback.languageClickListener.activity.goToMainActivity();
        SettingData.updateLanguage(languageDialogCallback.languageClickListener.activity.getActivity(), languageDialogCallback.languageClickListener.textView.getText().toString());
        // The code is read after the new language is saved: "vi" selects VI, and any other code
        // falls back to EN.
        switch (AwsRequest.getLocaleCode(languageDialogCallback.languageClickListener.activity.getActivity())){
            case "vi":{
                Zalvitix.INSTANCE.init(ZalvitixLocale.VI);
            }break;
            default:{
                Zalvitix.INSTANCE.init(ZalvitixLocale.EN);
            }break;
        }
    }


}
