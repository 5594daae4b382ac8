package vn.lansaria.tse.client.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The waiting dialog shown while a task runs; its content is set by the caller.
 */
public class LoadingDialog extends AlertDialog {
    public LoadingDialog(Activity activity) {
        super(activity);
    }
}
