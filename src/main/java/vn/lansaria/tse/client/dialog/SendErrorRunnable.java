/*
 * Reports a failed upload. It writes the exception message to the shared logger and shows the same
 * text with the dialog's showError. SendLogTask posts it to the UI thread.
 */
package vn.lansaria.tse.client.dialog;

public class SendErrorRunnable implements Runnable {

    public final SendLogTask sendLog;
    public final Exception exception;

    public SendErrorRunnable(final SendLogTask sendLog, final Exception exception) {
        this.sendLog = sendLog;
        this.exception = exception;
    }

    @Override
    public void run() {
        SendSupportDialog.logger.error(exception.getMessage());
        sendLog.clickListener.setup.dialog.showError(exception.getMessage());
    }

}
