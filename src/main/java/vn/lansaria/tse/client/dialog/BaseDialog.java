package vn.lansaria.tse.client.dialog;

import android.app.Activity;

/**
 * The dialog window that every DefaultTaskDialog builds and shows.
 */
public class BaseDialog extends TseAlertDialog {
    public BaseDialog(Activity activity) {
        super(activity);
    }
}
