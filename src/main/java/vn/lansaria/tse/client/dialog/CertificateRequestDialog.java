/*
 * Asks for the activation code and sends it. doTask builds and shows, on the UI thread, a
 * non-cancelable input dialog held in the inherited listener field. OK sends the trimmed input to
 * sendActivationCode, which runs AwsRequest.sendActivationCode through AsyncExecutor with
 * uiccEnabled, iccid and getToken(). When a response comes back, resultListener receives that
 * dialog and the response. The dialog is not dismissed here, so closing it after success is the
 * listener's job.
 */
package vn.lansaria.tse.client.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import app.common.OneClickListener;
import app.ui.binding.DialogInputBinding;
import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.R;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Response;

/**
 * Asks for the activation code that the certificate authority sent the owner for a new certificate
 * and sends it, with the PKI-SIM's ICCID when the key is to be made on a SIM. The server answers
 * with the certificate request, which goes to the result listener together with this dialog.
 */
public class CertificateRequestDialog extends DefaultTaskDialog {
    public interface RequestResultListener {
        void onResult(TseAlertDialog dialog, Response response);
    }

    public static TseLogger logger = new TseLogger("CertificateRequestDialog");
    public final boolean uiccEnabled;
    public final String iccid;
    /**
     * The no-op default lets sendActivationCode call the listener without a null check when none
     * was set.
     */
    public RequestResultListener resultListener = (dialog, response) -> {
    };

    public CertificateRequestDialog(Activity activity, boolean uiccEnabled, String iccid) {
        super(activity);
        this.uiccEnabled = uiccEnabled;
        this.iccid = iccid;
    }

    public static CertificateRequestDialog create(Activity activity, boolean uiccEnabled, String iccid) {
        return new CertificateRequestDialog(activity, uiccEnabled, iccid);
    }

    public CertificateRequestDialog setResultListener(RequestResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    @Override
    public void doTask() {
        // Building the view on the UI thread lets doTask be called from any thread.
        activity.runOnUiThread(() -> {
            DialogInputBinding view = DialogInputBinding.inflate(LayoutInflater.from(activity));
            listener = new BaseDialog(activity);
            listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
            view.titleText.setText(getLocalizedString(R.string.certificate_request_title));
            view.captionText.setText(getLocalizedString(R.string.certificate_request_code));
            view.cancelButton.setText(getLocalizedString(R.string.cancel));
            view.okButton.setText(getLocalizedString(R.string.confirm));
            // Only OK and cancel are used. The layout's submit button is hidden.
            view.submitButton.setVisibility(View.GONE);
            view.cancelButton.setOnClickListener(v -> listener.cancel());
            view.okButton.setOnClickListener(new OneClickListener() {
                @Override
                public void onSingleClick(View v) {
                    sendActivationCode(view.inputField.getText().toString().trim());
                }
            });
            listener.setView(view.getRoot());
            // Back and outside taps do not close the dialog. Only the cancel button's cancel(), or
            // the result listener, can.
            listener.setCancelable(false);
            listener.show();
        });
    }

    public final void sendActivationCode(String activationCode) {
        AsyncExecutor.create(activity).setProcessor(() -> {
            try {
                logger.info("<sendActivationCode><AsyncRequest>");
                return AwsRequest.sendActivationCode(activity, activationCode, uiccEnabled, iccid, null, getToken());
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                // The error is shown on the UI thread. Returning null makes success false, so the
                // listener is not called and the dialog stays open for another try.
                activity.runOnUiThread(() -> showError(e.getMessage()));
                return null;
            }
        }).setCallback((success, response) -> {
            if (success) {
                // listener is the dialog built in doTask. It is null if sendActivationCode runs
                // without doTask having run first.
                resultListener.onResult(listener, response);
            }
        }).execute();
    }
}
