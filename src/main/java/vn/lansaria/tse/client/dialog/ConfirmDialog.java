/*
 * Shows a two-button confirmation dialog on the UI thread. OK calls failureCallback.fire(null) and
 * then cancels the dialog, while Cancel only cancels it, so the callback fires only on OK.
 */
package vn.lansaria.tse.client.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources;

public class ConfirmDialog extends DefaultTaskDialog {
    public static TseLogger logger = new TseLogger("LoginDialog");

    public ConfirmDialog(Activity activity) {
        super(activity);
    }

    public static ConfirmDialog create(Activity activity) {
        return new ConfirmDialog(activity);
    }

    @Override
    public void doTask() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The whole build runs inside a try, so a failure while inflating or binding is
                // logged and no dialog is shown.
                try {
                    // The dialog is kept in the inherited listener field, which both button
                    // handlers cancel.
                    listener = new BaseDialog(activity);
                    listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    listener.setContentView(AppResources.LayoutIds.dialog_confirm);
                    View convertView = LayoutInflater.from(activity).inflate(AppResources.LayoutIds.dialog_confirm, null);
                    onViewReady(convertView);

                    Button cancelButton = convertView.findViewById(AppResources.ViewIds.confirm_cancel_button);
                    Button okButton = convertView.findViewById(AppResources.ViewIds.confirm_ok_button);

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.cancel();
                        }
                    });

                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The callback fires before cancel, so it runs while the dialog is
                            // still showing, and it receives null rather than a dialog.
                            failureCallback.fire(null);
                            listener.cancel();
                        }
                    });
                    listener.setView(convertView);
                    // Do not dismiss dialog when press outside box
                    listener.setCancelable(false);
                    listener.show();
                }
                catch (Exception exception) {
                    logger.error(exception.getMessage(), exception);
                }
            }
        });
    }

    @Override
    public void onViewReady(View convertView) {
        // super runs first, then the title, the message and the OK button are bound to their
        // string resources.
        super.onViewReady(convertView);
        applyLayout(convertView, AppResources.ViewIds.confirm_title_text, AppResources.StringIds.confirm_title);
        applyLayout(convertView, AppResources.ViewIds.confirm_message_text, AppResources.StringIds.confirm_message);
        applyLayout(convertView, AppResources.ViewIds.confirm_ok_button, AppResources.StringIds.confirm_text);
    }
}
