/*
 * Handles the executor's result. Only when status is true does it post SendResponseRunnable to
 * show the response and cancel the dialog's listener. When status is false it does nothing.
 */
package vn.lansaria.tse.client.dialog;

import vn.lansaria.tse.connector.Response;

public class SendResponseCallback implements AsyncExecutor.ResultCallback {

    public final SendClickListener clickListener;

    public SendResponseCallback(final SendClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(boolean status, Response response) {
        if(status) {
            clickListener.setup.dialog.activity.runOnUiThread(new SendResponseRunnable(this, response));
            // cancel runs right after posting, so it may happen before the runnable has shown its
            // text.
            clickListener.setup.dialog.listener.cancel();
        }
    }

}
