package vn.lansaria.tse.client.dialog;

import android.app.Activity;

/**
 * The dialog window of the notification, security and certificate dialogs.
 */
public class AppDialog extends BaseDialog {
    public AppDialog(Activity activity) {
        super(activity);
    }
}
