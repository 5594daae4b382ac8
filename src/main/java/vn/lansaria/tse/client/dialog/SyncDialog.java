package vn.lansaria.tse.client.dialog;

import android.app.Activity;

import vn.lansaria.tse.connector.Response;

/**
 * OtpConfirmDialog under the name the request screen opens it by for a SYNC request.
 */
public class SyncDialog extends OtpConfirmDialog {
    public SyncDialog(Activity activity, String transactionId, String requestId, Response response, String initialCode) {
        super(activity, transactionId, requestId, response, initialCode);
    }
}
