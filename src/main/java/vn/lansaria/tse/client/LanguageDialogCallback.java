/*
 * Links the confirmation dialog to the language change: it is registered as the dialog's failure
 * callback, and when it finishes it posts a LanguageChangeTask to the UI thread, ignoring the
 * dialog argument.
 */
package vn.lansaria.tse.client;

import vn.lansaria.tse.client.dialog.DefaultTaskDialog;
import vn.lansaria.tse.client.dialog.TseAlertDialog;

public class LanguageDialogCallback implements DefaultTaskDialog.FailureCallback{
    public final LanguageClickListener languageClickListener;

    public LanguageDialogCallback(LanguageClickListener languageClickListener) {
        this.languageClickListener = languageClickListener;
    }

    @Override
    public void onTaskFinished(TseAlertDialog alertDialog) {
        languageClickListener.activity.runOnUiThread(new LanguageChangeTask(this));
    }
}
