package vn.lansaria.tse.client.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's alert dialog under the name the screens' callbacks take. TseAlertDialog, and so every
 * dialog the app shows, is one.
 */
public class DefaultAlertDialog extends AlertDialog {
    public DefaultAlertDialog(Context context) {
        super(context);
    }

    public DefaultAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public DefaultAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
