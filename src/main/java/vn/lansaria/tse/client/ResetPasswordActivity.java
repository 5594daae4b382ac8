/*
 * Drives the two-step password reset for the owner named in the "username" extra. onCreate wires
 * the buttons and at once sends the "request" step. send runs AwsRequest.resetOwnerPassword off
 * the UI thread through AsyncExecutor. Its callback then does one of two things. After the request
 * step it stores the server's response ID in requestId and shows the code-sent text. After the
 * confirm step it notifies RESULT_CALLBACK, sets RESULT_OK and closes. Confirm can only be sent
 * once requestId has been filled.
 */
package vn.lansaria.tse.client;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import app.storage.ActivationData;
import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.utils.Callback;
import vn.lansaria.tse.utils.Utils;

/**
 * Resets a forgotten password (extras username, language). On opening, the server sends a code to
 * the owner's phone or e-mail (owners_resetPassword "request"); the code and the new password,
 * typed twice, go back with "confirm". A reset is told to RESULT_CALLBACK and closes the screen
 * with RESULT_OK.
 */
public class ResetPasswordActivity extends ActivateModuleActivity {
    /**
     * Static, so a callback set by the caller before this screen starts is seen by it, and it
     * stays set until replaced.
     */
    public static final ResultCallback RESULT_CALLBACK = new ResultCallback();

    /** Where the caller hears whether the password was changed. */
    public static class ResultCallback {
        public Callback<Boolean> callback;

        public void setCallback(Callback<Boolean> callback) {
            this.callback = callback;
        }
    }

    public String username, requestId;
    public EditText codeInput, passwordInput, confirmInput;
    public TextView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        username = getIntent().getStringExtra("username");
        messageView = findViewById(R.id.reset_message);
        codeInput = findViewById(R.id.reset_code);
        passwordInput = findViewById(R.id.reset_password);
        confirmInput = findViewById(R.id.reset_confirm);
        findViewById(R.id.reset_cancel).setOnClickListener(v -> finish());
        // Nothing is sent if the two password fields differ, which shows an error instead. Nothing
        // is sent either while requestId is still null, that is, before the request step has
        // succeeded.
        findViewById(R.id.reset_submit).setOnClickListener(v -> {
            if (!passwordInput.getText().toString().equals(confirmInput.getText().toString())) {
                showErrorMessage(getLocalizedString(R.string.passwordConfirmMismatch));
            } else if (requestId != null) {
                send("confirm", codeInput.getText().toString().trim(), passwordInput.getText().toString());
            }
        });
        send("request", null, null);
    }

    public final void send(String requestType, String code, String newPassword) {
        AsyncExecutor.with(getActivity()).setProcessor(() -> {
            try {
                Response response = AwsRequest.resetOwnerPassword(getActivity(), username, requestType, code,
                        newPassword, requestId, ActivationData.getClientUuid(getActivity()));
                // Any exception, from the request or from checkResponseError, is logged and shown
                // on the UI thread. Null is then returned, so the callback treats the step as
                // failed.
                checkResponseError(response);
                return response;
            } catch (Exception e) {
                logger.error("<resetPassword>", e);
                runOnUiThread(() -> showErrorMessage(e.getMessage()));
                return null;
            }
        }).setCallback((ok, response) -> {
            if (!Utils.isSuccess(ok, response)) return;
            // The step is told apart by code. It is null only for the "request" call from
            // onCreate. Confirm passes the trimmed input, which may be empty but is never null.
            if (code == null) {
                requestId = response.getResponseID();
                // The "[text]" placeholder in the localized text is replaced with the username.
                messageView.setText(getLocalizedString(R.string.reset_password_code_sent).replace("[text]", username));
            } else {
                // The caller is notified only if it registered a callback.
                if (RESULT_CALLBACK.callback != null) RESULT_CALLBACK.callback.onSuccess(true);
                showToast(getLocalizedString(R.string.reset_password_done));
                setResult(RESULT_OK);
                finish();
            }
        }).execute();
    }
}
