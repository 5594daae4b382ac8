/*
 * Runs a dialog that resets a certificate's passphrase by one-time code. doTask builds and wires
 * the view on the UI thread, shows it, and then hands the stored OTP settings to handleResponse.
 * handleResponse either resumes a countdown still running or calls requestPassphraseReset to ask
 * the server for a new code. Both paths fill the shared fields maskEnabled, hint, mask and
 * requestToken, and submitPassphraseChange refuses to send until requestToken is non-empty.
 * Submitting checks that the two passphrase fields match and validates the new passphrase
 * asynchronously before sending it with the code and token.
 */
package vn.lansaria.tse.client.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Date;

import app.common.FeatureFlags;
import app.common.OneClickListener;
import app.countrypicker.OtpConfig;
import app.storage.OtpDelayStore;
import app.storage.PassphraseRulesLoader;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.client.SmsReceiver;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.PassphraseComplexity;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.utils.Callback;
import vn.lansaria.tse.utils.Utils;

public class CertificateForgetPassphraseDialog extends DefaultTaskDialog {
    /**
     * Static, so every instance of the dialog writes through this one logger and its tag.
     */
    public static TseLogger logger = new TseLogger("LoginDialog");

    /**
     * Sent with both server requests and used as the key for the OTP preferences that
     * requestPassphraseReset saves and the countdown deletes when it finishes.
     */
    public final String certificateSerial;
    public final int requestCode;
    /**
     * Holds the view found by the otpInput id and stays null until doTask assigns it, so
     * handleResponse, the reset result and setSmsCode all need doTask to have run first.
     */
    public EditText passphraseInput;

    public Button resendButton;

    /**
     * Stays null until a stored OTP config or a server response supplies it, and it is passed
     * as-is into the masking helpers.
     */
    public Boolean maskEnabled = null;
    /**
     * Separator text taken from the OTP config or the response, passed with maskEnabled to
     * Utils.maskText and Utils.applyMask.
     */
    public String hint = "";
    /**
     * Empty until an OTP is requested or resumed, and submitPassphraseChange shows an error
     * instead of sending while it is null or empty.
     */
    public String requestToken = "";
    public TextView countDownText;
    /**
     * Only one timer is kept, because startCountDown cancels any previous timer before replacing
     * this reference.
     */
    public CountDownTimer countDownTimer;
    /**
     * Only its length is used, as the maximum length of the OTP field; the default gives 6 until a
     * config or response replaces it.
     */
    public String mask = "######";

    /**
     * Stays a default instance unless the rules loader succeeds or the flag branch in doTask sets
     * 6 to 128, and it is read only by the complexity check on submit.
     */
    public PassphraseComplexity complexity = new PassphraseComplexity();

    public CertificateForgetPassphraseDialog(Activity activity, int requestCode, String certificateSerial) {
        super(activity);
        this.requestCode = requestCode;
        this.certificateSerial = certificateSerial;
    }

    public static CertificateForgetPassphraseDialog create(Activity activity, int requestCode, String certificateSerial) {
        return new CertificateForgetPassphraseDialog(activity, requestCode, certificateSerial);
    }

    /**
     * Hands the shown dialog to the failure callback, and it is reached only after a passphrase
     * change succeeds.
     */
    private void closeDialog() {
        failureCallback.fire(listener);
    }

    // Resumes a still running OTP countdown, otherwise requests a new OTP
    public final void handleResponse(OtpConfig otpConfig) {
        if (otpConfig != null) {
            // The stored period is an absolute time in epoch milliseconds, saved as now plus the
            // delay; for example, a deadline 30000 ms ahead read 10 s later gives diff 20000 and a
            // 20 s countdown.
            Date delay = new Date(otpConfig.getPeriod());
            Date now = new Date();
            long diff = delay.getTime() - now.getTime();
            if (diff > 0) {
                // Restores the mask settings and token saved with the earlier request, so a code
                // that arrives during the resumed countdown can still be submitted.
                maskEnabled = otpConfig.hasSeparator();
                hint = otpConfig.getSeparatorChar();
                requestToken = otpConfig.getData();
                mask = otpConfig.getOtpFormat();

                // Replaces any existing filters on the OTP field; the mask "######" caps input at
                // 6 characters.
                passphraseInput.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(mask.length())
                });

                // startCountDown only builds the timer, so start() must be called here.
                startCountDown(diff).start();
            } else {
                // An expired config is removed under its own name before a fresh code is
                // requested.
                OtpDelayStore.deleteOtpPreferences(activity, otpConfig.getName());
                requestPassphraseReset();
            }
        } else {
            requestPassphraseReset();
        }
    }

    /**
     * Disables resend and hides the second child of its FrameLayout parent, which assumes that
     * parent is a FrameLayout with at least two children. Ticks every second; integer division
     * shows whole seconds, so 29999 ms displays "29".
     */
    private CountDownTimer startCountDown(long diff) {
        resendButton.setEnabled(false);
        FrameLayout frameLayout = (FrameLayout) resendButton.getParent();
        View v = frameLayout.getChildAt(1);
        v.setVisibility(View.GONE);

        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(diff, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                FrameLayout frameLayout = (FrameLayout) countDownText.getParent();
                frameLayout.setVisibility(View.VISIBLE);
                countDownText.setText("" + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                FrameLayout frameLayout = (FrameLayout) countDownText.getParent();
                frameLayout.setVisibility(View.GONE);

                resendButton.setEnabled(true);
                FrameLayout frameLayout1 = (FrameLayout) resendButton.getParent();
                View v1 = frameLayout1.getChildAt(1);
                v1.setVisibility(View.VISIBLE);

                OtpDelayStore.deleteOtpPreferences(activity, certificateSerial);
                countDownTimer.cancel();
            }
        };
        return countDownTimer;
    }

    /**
     * Asks the server to send a code. An exception is logged, shown on the UI thread and turned
     * into a null response, which Utils.isSuccess then judges; any unsuccessful result cancels the
     * dialog.
     */
    public final void requestPassphraseReset() {
        AsyncExecutor.forActivity(activity)
                .withRequest(new AsyncExecutor.RequestProcessor() {
                    @Override
                    public Response process() {
                        try {
                            logger.info("<forgetPassphraseRequest><AsyncRequest>");
                            return AwsRequest.forgetPassphraseRequest(activity, certificateSerial, getToken());
                        } catch (Exception e) {
                            logger.error("<forgetPassphraseRequest><AsyncRequest>");
                            logger.error(e.getMessage(), e);
                            activity.runOnUiThread(() -> showError(e.getMessage()));
                            return null;
                        }
                    }
                })
                .withResult(new AsyncExecutor.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Response response) {
                        if (Utils.isSuccess(success, response)) {
                            maskEnabled = response.getHasSeparator();
                            hint = response.getSeparatorChar();

                            // Saves an absolute deadline of now plus the delay in milliseconds,
                            // for example a delay of 60 gives now + 60000; handleResponse later
                            // reads this back as the period.
                            Utils.saveOtpPreferences(activity,
                                    certificateSerial,
                                    new Date().getTime() + response.getNextOtpDelay() * 1000,
                                    maskEnabled, hint, response.getOtpFormat(), response.getResponseID());
                            mask = response.getOtpFormat();
                            passphraseInput.setFilters(new InputFilter[]{
                                    new InputFilter.LengthFilter(mask.length())
                            });
                            // The same delay, in milliseconds, drives the on-screen countdown that
                            // keeps resend disabled.
                            startCountDown(response.getNextOtpDelay() * 1000).start();

                            logger.info("<forgetPassphraseRequest><AsyncGetResponse>");
                            // This token is what the submit button later passes into
                            // submitPassphraseChange.
                            requestToken = response.getResponseID();
                            // The confirmation that a code was sent is shown through the same
                            // showError path used for errors.
                            showError(getLocalizedString(AppResources.StringIds.otpSentMessage));
                        } else listener.cancel();
                    }
                })
                .execute();
    }

    /**
     * The guard checks the requestToken field while the token argument is what gets sent; the only
     * caller here passes requestToken for it. Only success closes the dialog, and a failed result
     * leaves it open.
     */
    public final void submitPassphraseChange(String smsCode, String newPassphrase, String token) {
        if (requestToken != null && !requestToken.equals("")) {
            AsyncExecutor.forActivity(activity)
                    .withRequest(new AsyncExecutor.RequestProcessor() {
                        @Override
                        public Response process() {
                            try {
                                logger.info("<forgetPassphraseResponse><AsyncRequest>");
                                return AwsRequest.forgetPassphraseResponse(activity, certificateSerial, smsCode, newPassphrase, token, getToken());
                            } catch (Exception e) {
                                logger.error("<forgetPassphraseResponse><AsyncRequest>");
                                logger.error(e.getMessage(), e);
                                activity.runOnUiThread(() -> showError(e.getMessage()));
                                return null;
                            }
                        }
                    })
                    .withResult(new AsyncExecutor.ResultCallback() {
                        @Override
                        public void onResult(boolean success, Response response) {
                            if (Utils.isSuccess(success, response)) {
                                logger.info("<forgetPassphraseResponse><AsyncGetResponse>");
                                closeDialog();
                            }
                        }
                    })
                    .execute();
        } else {
            showError(getLocalizedString(AppResources.StringIds.otpNotRequestedMessage));
        }
    }

    /**
     * Posts to the UI thread and writes the code formatted by Utils.maskText with the current
     * maskEnabled and hint; exceptions are logged and not rethrown.
     */
    public void setSmsCode(final String smsCode) {
        activity.runOnUiThread(() -> {
            try {
                passphraseInput.setText(Utils.maskText(smsCode, maskEnabled, hint));
            } catch (Exception e) {
                logger.error("SmsReceiver error ", e);
            }
        });
    }

    @Override
    public void doTask() {
        // Everything below runs on the UI thread. Listeners are attached to customView, the
        // separately inflated copy that setView installs below.
        activity.runOnUiThread(() -> {
            listener = new AppDialog(activity);
            listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
            listener.setContentView(AppResources.LayoutIds.dialogForgetPassphrase);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View customView = inflater.inflate(AppResources.LayoutIds.dialogForgetPassphrase, null);
            // Labels and hints are applied before the views are looked up and wired.
            onViewReady(customView);
            passphraseInput = customView.findViewById(AppResources.ViewIds.otpInput);
            TextView complexityText = customView.findViewById(AppResources.ViewIds.complexityText);
            EditText passphrase = customView.findViewById(AppResources.ViewIds.newPassphraseInput);
            EditText passphrase2 = customView.findViewById(AppResources.ViewIds.confirmPassphraseInput);
            FrameLayout button = customView.findViewById(AppResources.ViewIds.submitFrame);
            Button cancelButton = customView.findViewById(AppResources.ViewIds.cancelButton);
            resendButton = customView.findViewById(AppResources.ViewIds.resendButton);
            countDownText = customView.findViewById(AppResources.ViewIds.countDownText);
            // When neither OTP nor face is required, the hint text and the complexity rules load
            // asynchronously, and a failure to load either is ignored, keeping the defaults.
            // Otherwise a fixed centered message and a 6 to 128 length rule are used.
            if (!FeatureFlags.getOtpRequired() && !FeatureFlags.getFaceRequired()) {
                Utils.loadPassphraseHint(activity, new Callback<String>() {
                    @Override
                    public void onSuccess(String hint) {
                        activity.runOnUiThread(() -> {
                            complexityText.setText(hint);
                        });
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                });
                PassphraseRulesLoader.load(activity, new Callback<PassphraseComplexity>() {
                    @Override
                    public void onSuccess(PassphraseComplexity result) {
                        activity.runOnUiThread(() -> {
                            complexity = result;
                            // Both passphrase fields get the same maximum length from the loaded
                            // rules.
                            passphrase.setFilters(new InputFilter[]{new InputFilter.LengthFilter(complexity.getMaxLength())});
                            passphrase2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(complexity.getMaxLength())});
                        });
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                });
            } else {
                complexityText.setGravity(Gravity.CENTER_HORIZONTAL);
                complexityText.setText(getLocalizedString(AppResources.StringIds.passphraseRuleMessage));
                PassphraseComplexity c = new PassphraseComplexity();
                c.setMinLength(6);
                c.setMaxLength(128);
                complexity = c;
            }


            cancelButton.setOnClickListener(new OneClickListener() {
                @Override
                public void onSingleClick(View v) {
                    listener.cancel();
                }
            });

            // Watches the OTP field: it applies the mask, then enables submit only when the OTP
            // has at least 4 characters and both passphrases have at least 6. For example, "1234"
            // with two 6-character passphrases enables it, while a 5-character confirmation
            // disables it. Child 1 of the submit frame is the clickable view and child 0 shows the
            // background.
            final TextWatcher textChanger = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Utils.applyMask(passphraseInput, s, start, before, count, maskEnabled, hint);
                    if (passphraseInput.getText().toString().length() >= 4
                            && passphrase.getText().toString().length() >= 6
                            && passphrase2.getText().toString().length() >= 6) {
                        button.getChildAt(1).setEnabled(true);
                        button.getChildAt(0).setBackgroundResource(AppResources.ColorIds.submitEnabledBackground);
                    } else {
                        button.getChildAt(1).setEnabled(false);
                        button.getChildAt(0).setBackgroundResource(AppResources.ColorIds.submitDisabledBackground);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            passphraseInput.addTextChangedListener(textChanger);
            if (!FeatureFlags.isSignEnabled()) {
                // SMS auto-fill is registered only when signing is disabled; setText triggers
                // textChanger on the received code.
                SmsReceiver.register(new SmsReceiver.SmsListener() {
                    @Override
                    public void onSmsReceived(String smsCode) {
                        activity.runOnUiThread(() -> {
                            try {
                                passphraseInput.setText(smsCode);
                            } catch (Exception e) {
                                logger.error("SmsReceiver error ", e);
                            }
                        });
                    }
                });
            }
            // Same enabling rule as textChanger but without masking, shared by both passphrase
            // fields so the button follows whichever field changed last.
            final TextWatcher level1Validator = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (passphraseInput.getText().toString().length() >= 4
                            && passphrase.getText().toString().length() >= 6
                            && passphrase2.getText().toString().length() >= 6) {
                        button.getChildAt(1).setEnabled(true);
                        button.getChildAt(0).setBackgroundResource(AppResources.ColorIds.submitEnabledBackground);
                    } else {
                        button.getChildAt(1).setEnabled(false);
                        button.getChildAt(0).setBackgroundResource(AppResources.ColorIds.submitDisabledBackground);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            passphrase.addTextChangedListener(level1Validator);
            passphrase2.addTextChangedListener(level1Validator);
            button.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Equality is checked on the untrimmed texts, while the trimmed value is what
                    // gets validated and sent.
                    if (passphrase.getText().toString().equals(passphrase2.getText().toString())) {
                        // When OTP or face is required, the new passphrase is checked against the
                        // complexity rules; otherwise it goes through the strength check. In both
                        // cases it is submitted only when the check returns true, and a failure
                        // shows its message on the UI thread.
                        if (FeatureFlags.getOtpRequired() || FeatureFlags.getFaceRequired()) {
                            Utils.checkPassphraseComplexity(activity, complexity, passphrase.getText().toString().trim(), new Callback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean result) {
                                    if (result)
                                        submitPassphraseChange(passphraseInput.getText().toString(),
                                                passphrase.getText().toString().trim(), requestToken);
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    activity.runOnUiThread(() -> showError(e.getMessage()));
                                }
                            });
                        } else {
                            Utils.checkPassphraseStrength(activity, passphrase.getText().toString().trim(), new Callback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean result) {
                                    if (result)
                                        submitPassphraseChange(passphraseInput.getText().toString(),
                                                passphrase.getText().toString().trim(), requestToken);
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    activity.runOnUiThread(() -> showError(e.getMessage()));
                                }
                            });
                        }
                    } else {
                        showToast(getLocalizedString(AppResources.StringIds.passphraseMismatchMessage));
                    }
                }
            });

            // Shows child 1 of the resend button's parent again and requests a new code; a
            // successful response restarts the countdown, which hides it again.
            resendButton.setOnClickListener(new OneClickListener() {
                @Override
                public void onSingleClick(View v) {
                    FrameLayout frameLayout = (FrameLayout) resendButton.getParent();
                    View v1 = frameLayout.getChildAt(1);
                    v1.setVisibility(View.VISIBLE);
                    requestPassphraseReset();
                }
            });

            listener.setView(customView);
            // Not cancelable, so the dialog closes only through the cancel button, a failed reset
            // request or closeDialog.
            listener.setCancelable(false);
            listener.show();
            // Runs once after the dialog is shown: the stored config decides between resuming a
            // countdown and requesting a new code.
            handleResponse(Utils.loadOtpConfig(activity, certificateSerial));
        });
    }

    /**
     * Runs the base setup first, then sets the header, the three input hints, and the resend and
     * submit labels.
     */
    @Override
    public void onViewReady(View v) {
        super.onViewReady(v);
        applyLayout(v, AppResources.ViewIds.headerLabel, AppResources.StringIds.forgetPassphraseHeader);
        applyStyle(v, AppResources.ViewIds.otpInput, AppResources.StringIds.otpHint);
        applyStyle(v, AppResources.ViewIds.newPassphraseInput, AppResources.StringIds.newPassphraseHint);
        applyStyle(v, AppResources.ViewIds.confirmPassphraseInput, AppResources.StringIds.confirmPassphraseHint);
        applyLayout(v, AppResources.ViewIds.resendButton, AppResources.StringIds.resendLabel);
        applyLayout(v, AppResources.ViewIds.submitLabel, AppResources.StringIds.submitLabel);
    }
}
