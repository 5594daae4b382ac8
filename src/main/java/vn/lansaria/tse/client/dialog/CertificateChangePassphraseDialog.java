/*
 * Shows a dialog that changes the passphrase of the certificate identified by its serial. doTask
 * builds the dialog on the UI thread, sets the passphrase length bounds and shows the rules text,
 * and wires a text watcher that enables the confirm control only while all three fields hold
 * lengths inside those bounds. Pressing confirm runs local checks, then an asynchronous
 * validation. On success it calls submitChangeRequest, which sends the change in the background
 * and fires failureCallback with the dialog once the response counts as successful.
 */
package vn.lansaria.tse.client.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.common.FeatureFlags;
import app.common.OneClickListener;
import app.storage.PassphraseRulesLoader;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.PassphraseComplexity;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.utils.Callback;
import vn.lansaria.tse.utils.Utils;

public class CertificateChangePassphraseDialog extends DefaultTaskDialog {
    public static TseLogger logger = new TseLogger("LoginDialog");
    /**
     * Length bounds read by the text watcher and the complexity validator; doTask replaces this
     * instance either with the loaded rules or with fixed 6 to 128 bounds.
     */
    public PassphraseComplexity complexity = new PassphraseComplexity();
    /**
     * Serial sent with the change request to select which certificate's passphrase changes.
     */
    public final String certificateSerial;
    public final int slotId;


    public CertificateChangePassphraseDialog(Activity activity, int slotId, String certificateSerial) {
        super(activity);
        this.slotId = slotId;
        this.certificateSerial = certificateSerial;
    }

    /**
     * Factory that only forwards to the constructor; the dialog is built and shown later by
     * doTask.
     */
    public static CertificateChangePassphraseDialog create(Activity activity, int slotId, String certificateSerial) {
        return new CertificateChangePassphraseDialog(activity, slotId, certificateSerial);
    }

    /**
     * Fires failureCallback with the current dialog; it is reached only from a successful change
     * response.
     */
    private void dismissAlert() {
        failureCallback.fire(listener);
    }

    /**
     * Runs the change off the UI thread through AsyncRequest, attaching the token from getToken,
     * and reports the outcome back through the result callback.
     */
    public final void submitChangeRequest(String oldPassphrase, String newPassphrase) {
        AsyncRequest.create(activity)
                .setRequestProcessor(new AsyncRequest.RequestProcessor() {
                    @Override
                    public Response process() {
                        try {
                            logger.info("<changePassphraseRequest><AsyncRequest>");
                            // Any exception here is caught below, so the request never throws out
                            // of the processor.
                            return AwsRequest.changePassphrase(activity, certificateSerial, oldPassphrase, newPassphrase, getToken());

                        } catch (Exception exception) {
                            logger.error("<changePassphraseRequest><AsyncRequest>");
                            logger.error(exception.getMessage(),  exception);
                            // The error dialog is posted to the UI thread because process runs in
                            // the background.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showError(exception.getMessage());
                                }
                            });
                            // Returning null hands the result callback a missing response, which
                            // the success check below is expected to reject.
                            return null;
                        }
                    }
                })
                .setResultCallback(new AsyncRequest.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Response response) {
                        // A failed or unsuccessful response returns silently here, so the dialog
                        // stays open and the user can retry.
                        if (!Utils.isSuccessful(success, response))
                            return;

                        logger.info("<changePassphraseRequest><AsyncGetResponse>");
                        dismissAlert();
                    }
                })
                .execute();
    }


    @Override
    public void doTask() {
        // All view work is posted to the UI thread so doTask may be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The content set here is replaced by the separately inflated view passed to
                // setView below, and every field lookup uses that inflated view.
                listener = new BaseDialog(activity);
                listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
                listener.setContentView(AppResources.LayoutIds.dialogChangePassphrase);
                View view = LayoutInflater.from(activity).inflate(AppResources.LayoutIds.dialogChangePassphrase, null);
                // Title, hints and the confirm label are applied before the fields are looked up
                // and wired.
                onViewReady(view);
                EditText currentPass = view.findViewById(AppResources.ViewIds.edtCurrentPass);
                EditText newPass = view.findViewById(AppResources.ViewIds.edtNewPass);
                EditText againPass = view.findViewById(AppResources.ViewIds.edtAgainPass);
                // Child 1 of this container is the clickable confirm control, and child 0 is the
                // view whose background shows the enabled or disabled state.
                FrameLayout methodSwitch = view.findViewById(AppResources.ViewIds.methodSwitch);
                TextView txtPassRules = view.findViewById(AppResources.ViewIds.txtPassRules);
                Button cancel = view.findViewById(AppResources.ViewIds.btnCancel);

                // Server-side rules are loaded only when neither OTP nor face verification is
                // required. Otherwise the rules text is hidden and fixed default bounds apply.
                if (!FeatureFlags.getOtpRequired() && !FeatureFlags.getFaceRequired()) {
                    // The loaded complexity arrives asynchronously. Until it does, the watcher
                    // uses whatever bounds a fresh PassphraseComplexity has, and a failure leaves
                    // those bounds in place.
                    PassphraseRulesLoader.loadComplexity(activity, new Callback<PassphraseComplexity>() {
                        @Override
                        public void onSuccess(PassphraseComplexity result) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    complexity = result;
                                    // The length filters cap typing at the loaded maximum in both
                                    // new-passphrase fields. The current-passphrase field gets no
                                    // filter.
                                    newPass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(complexity.getMaxLength())});
                                    againPass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(complexity.getMaxLength())});
                                }
                            });
                        }

                        @Override
                        public void onFailure(Exception exception) {
                        }
                    });

                    Utils.getPassphraseRules(activity, new Callback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The rules text is set on the UI thread because the callback
                                    // may arrive on another thread.
                                    txtPassRules.setText(result);
                                }
                            });
                        }

                        @Override
                        public void onFailure(Exception exception) {
                        }
                    });
                }
                else {
                    // Default length bounds
                    txtPassRules.setVisibility(View.GONE);
                    complexity = new PassphraseComplexity();
                    complexity.setMinLength(6);
                    complexity.setMaxLength(128);
                }

                // OneClickListener guards against repeated taps. Cancelling closes the dialog and
                // then runs actionCallback.
                cancel.setOnClickListener(new OneClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        listener.cancel();
                        actionCallback.process();
                    }
                });

                // One watcher is shared by all three fields, so any edit re-evaluates the whole
                // form. Bounds loaded later take effect only from the next edit.
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // For example, with bounds 6 to 128, a non-empty current passphrase, a new
                        // passphrase of length 5 and a confirmation of length 8 disable the
                        // control because 5 < 6. A new passphrase of length 7 would enable it.
                        if (currentPass.getText().toString().length() > 0
                                && newPass.getText().toString().length() >= complexity.getMinLength()
                                && newPass.getText().toString().length() <= complexity.getMaxLength()
                                && againPass.getText().toString().length() >= complexity.getMinLength()
                                && againPass.getText().toString().length() <= complexity.getMaxLength()) {
                            methodSwitch.getChildAt(1).setEnabled(true);
                            methodSwitch.getChildAt(0).setBackgroundResource(AppResources.ColorIds.buttonEnabled);
                        }
                        else {
                            methodSwitch.getChildAt(1).setEnabled(false);
                            methodSwitch.getChildAt(0).setBackgroundResource(AppResources.ColorIds.buttonDisabled);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                };
                currentPass.addTextChangedListener(watcher);
                newPass.addTextChangedListener(watcher);
                againPass.addTextChangedListener(watcher);

                methodSwitch.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checks run in order: the new passphrase must differ from the current
                        // one, then match the confirmation, before any validation. Each failed
                        // check shows its own toast.
                        if (!currentPass.getText().toString().equals(newPass.getText().toString())) {
                            if (newPass.getText().toString().equals(againPass.getText().toString())) {
                                // This mirrors the condition in which the rules were loaded. In
                                // that mode the passphrase is validated by
                                // Utils.validatePassphrase, and the return below skips the local
                                // complexity check.
                                if (!FeatureFlags.getOtpRequired() && !FeatureFlags.getFaceRequired()) {
                                    Utils.validatePassphrase(activity, newPass.getText().toString().trim(), new Callback<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean result) {
                                            // A false result submits nothing and shows nothing
                                            // from this callback.
                                            if (result)
                                                submitChangeRequest(currentPass.getText().toString(), newPass.getText().toString());
                                        }

                                        @Override
                                        public void onFailure(Exception exception) {
                                            // Validation failures are shown on the UI thread
                                            // because the callback may come from a background
                                            // thread.
                                            activity.runOnUiThread(() -> showError(exception.getMessage()));
                                        }
                                    });
                                    return;
                                }
                                // In the OTP or face mode, the new passphrase is checked against
                                // the current complexity, which here holds the 6 to 128 defaults.
                                Utils.validatePassphraseComplexity(activity, complexity, newPass.getText().toString().trim(), new Callback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean result) {
                                        if (result)
                                            submitChangeRequest(currentPass.getText().toString(), newPass.getText().toString());
                                    }

                                    @Override
                                    public void onFailure(Exception exception) {
                                        activity.runOnUiThread(() -> showError(exception.getMessage()));
                                    }
                                });
                            }
                            else {
                                showToast(getLocalizedString(AppResources.StringIds.passphraseNotMatch));
                            }
                        }
                        else {
                            showToast(getLocalizedString(AppResources.StringIds.passphraseSameAsOld));
                        }
                    }
                });

                listener.setView(view);
                // With the dialog not cancelable, back presses and outside touches do not close
                // it. It closes only through the cancel button or the success path.
                listener.setCancelable(false);
                listener.show();
            }
        });
    }

    @Override
    public void onViewReady(View contentView) {
        super.onViewReady(contentView);
        applyLayout(contentView, AppResources.ViewIds.txtTitle, AppResources.StringIds.changePassphraseTitle);
        applyStyle(contentView, AppResources.ViewIds.edtCurrentPass, AppResources.StringIds.currentPassphraseHint);
        applyStyle(contentView, AppResources.ViewIds.edtNewPass, AppResources.StringIds.newPassphraseHint);
        applyStyle(contentView, AppResources.ViewIds.edtAgainPass, AppResources.StringIds.confirmPassphraseHint);
        applyLayout(contentView, AppResources.ViewIds.txtConfirm, AppResources.StringIds.confirm);
    }
}
