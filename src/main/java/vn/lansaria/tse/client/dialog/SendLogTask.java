/*
 * Uploads the log file for the dialog's activity. The description is the selected option and the
 * typed message joined as "option : message", and the dialog's token is sent too. Any exception is
 * logged and reported through SendErrorRunnable.
 */
package vn.lansaria.tse.client.dialog;

import app.storage.ActivationData;

import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Response;

public class SendLogTask implements AsyncExecutor.RequestProcessor {

    public final SendClickListener clickListener;

    public SendLogTask(final SendClickListener clickListener){
        this.clickListener = clickListener;
    }

    // Uploads the log file together with "<selected option> : <message>"
    @Override
    public Response process() {
        // Stays null if any step throws, so in that case the executor gets null back.
        Response response = null;
        try {
            String filePath = ActivationData.getLogFile(clickListener.setup.dialog.activity);
            SendSupportDialog.logger.info("<tse_report_sendLogFile>");
            // If no option was picked, selectedOption is null and the text begins "null : ". For
            // example, option "Login" and message "fails" give "Login : fails".
            response = AwsRequest.sendLogFile(clickListener.setup.dialog.activity, clickListener.setup.dialog.selectedOption + " : " + clickListener.setup.dialog.messageInput.getText().toString(), clickListener.setup.dialog.getToken(), filePath);
        } catch (Exception ignored) {
            SendSupportDialog.logger.error("<tse_report_sendLogFile>", ignored);
            // Posting with runOnUiThread updates the dialog on the UI thread, whichever thread
            // process runs on.
            clickListener.setup.dialog.activity.runOnUiThread(new SendErrorRunnable(this, ignored));
        }
        return response;
    }

}
