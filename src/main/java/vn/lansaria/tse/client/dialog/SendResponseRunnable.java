/*
 * Runs on the UI thread and shows the response's getErrorDescription through the dialog's
 * showError. SendResponseCallback posts it after a send that reports a true status.
 */
package vn.lansaria.tse.client.dialog;

import vn.lansaria.tse.connector.Response;

public class SendResponseRunnable implements Runnable {

    public final SendResponseCallback callback;
    public final Response response;

    public SendResponseRunnable(final SendResponseCallback callback, final Response response){
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.clickListener.setup.dialog.showError(this.response.getErrorDescription());
    }

}
