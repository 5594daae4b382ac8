/*
 * Runs a two-step email change for a session: a first dialog collects a new address, and after the
 * server accepts it a second dialog collects two codes and confirms the change. The flow goes
 * doTask, then sendChangeEmailRequest, then showVerifyDialog, then submitChangeCredentials; each
 * network call runs through AsyncExecutor and reports back in onResult. The successful
 * change-email Response is kept in a field because its response ID is needed for the confirm call.
 * The resend countdown deadline is stored under the key "CertificateChangeEmailDialog", so
 * restoreTimer can resume the wait when the screen is shown again. Two separate CountDownTimer
 * fields drive the countdown shown on each screen.
 */
package vn.lansaria.tse.client.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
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

import java.util.Date;

import app.common.OneClickListener;
import app.countrypicker.OtpConfig;
import app.storage.OtpDelayStore;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.utils.Utils;

public class CertificateChangeEmailDialog extends DefaultTaskDialog {

    public final int mode;
    public static TseLogger logger = new TseLogger("CertificateChangeEmailDialog");

    public final String sessionId;
    /**
     * First screen, where the new address is typed; it is also the dialog handed to
     * failureCallback when the flow ends.
     */
    public BaseDialog dialog;
    public EditText emailInput;
    public Button regButton;
    public Button closeButton;
    public TextView statusText;
    /**
     * Second screen for the two codes; it is opened only after a successful change-email response.
     */
    public BaseDialog verifyDialog;
    public EditText pass1;
    public EditText pass2;
    public Button resendBtn;
    /**
     * Latest successful change-email response; submitChangeCredentials reads its response ID, so
     * it must be set before the codes can be confirmed.
     */
    public Response response;
    public FrameLayout submitBar;
    public Button cancelBtn;
    public TextView timeLeftText;
    public FrameLayout regContainer;
    /**
     * Countdown for the resend button on the verify screen; startResendTimer cancels the old one
     * first, so only one runs.
     */
    public CountDownTimer countDownTimer;
    /**
     * Countdown for the first screen, started by resumeTimer from a stored deadline and kept apart
     * from countDownTimer.
     */
    public CountDownTimer timer;
    /**
     * Resend delay in seconds from the server's nextOtpDelay; while it is null, no countdown is
     * started or saved.
     */
    public Integer timeout;
    /**
     * Passed with maskedFormat to Utils.validateInput for both code fields; taken from the server
     * response or from the stored OTP config.
     */
    public Boolean authFormat = Boolean.FALSE;
    /**
     * Kept only so it can be saved with the OTP preferences.
     */
    public String pass2Format = "";
    public String maskedFormat ="";
    public CertificateChangeEmailDialog(Activity activity, int mode, String sessionId) {
        super(activity);
        this.mode = mode;
        this.sessionId = sessionId;
    }

    public static CertificateChangeEmailDialog newInstance(Activity activity, int mode, String sessionId) {
        return new CertificateChangeEmailDialog(activity, mode, sessionId);
    }

    @Override
    public void doTask() {
        // Dialog and view setup must run on the UI thread, so it is posted to the activity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new BaseDialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(AppResources.LayoutIds.dialog_change_email);
                // This inflated view is the one whose children are looked up, wired up and passed
                // to setView below.
                View view = LayoutInflater.from(activity).inflate(AppResources.LayoutIds.dialog_change_email, null);
                onViewReady(view);
                emailInput = view.findViewById(AppResources.ViewIds.change_email_input);
                regContainer = view.findViewById(AppResources.ViewIds.change_email_submit_container);
                closeButton = view.findViewById(AppResources.ViewIds.change_email_close);
                statusText = view.findViewById(AppResources.ViewIds.change_email_time_left);
                // If a stored deadline from an earlier request has not passed yet, this disables
                // the first screen's submit button and shows the remaining seconds.
                restoreTimer();
                closeButton.setOnClickListener(new OneClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        dialog.cancel();
                    }
                });

                // Re-checks the whole field on every edit: child 1 of the submit container is the
                // button, which is enabled only for a valid address, and child 0 is recolored to
                // match.
                TextWatcher p0 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (Utils.isValidEmail(emailInput.getText().toString())) {
                            regContainer.getChildAt(1).setEnabled(true);
                            regContainer.getChildAt(0).setBackgroundResource(AppResources.ColorIds.button_enabled);
                        } else {
                            regContainer.getChildAt(1).setEnabled(false);
                            regContainer.getChildAt(0).setBackgroundResource(AppResources.ColorIds.button_disabled);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                };

                emailInput.addTextChangedListener(p0);

                regContainer.getChildAt(1).setOnClickListener(new OneClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        sendChangeEmailRequest(emailInput.getText().toString());
                    }
                });

                dialog.setView(view);
                // Back and outside taps do not dismiss the dialog; only the close button cancels
                // it.
                dialog.setCancelable(false);
                dialog.show();
            }
        });


    }
    public final void sendChangeEmailRequest(String email) {
        // Cleared so a response from an earlier attempt is never reused for confirmation if this
        // request fails.
        response = null;
        AsyncExecutor.getInstance(activity)
                .submit(new AsyncExecutor.RequestProcessor() {
                    @Override
                    public Response process() {
                        try {
                            logger.info("<changeEmailRequest><AsyncRequest>");
                            // Any exception is logged, shown to the user on the UI thread, and
                            // turned into a null return, so onResult receives no response.
                            return AwsRequest.changeEmail(
                                    activity,
                                    sessionId,
                                    email,
                                    getToken()
                            );
                        } catch (Exception e) {
                            logger.error("<changeEmailRequest><AsyncRequest>");
                            logger.error(e.getMessage(), e);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showError(e.getMessage());
                                }
                            });

                        }

                        return null;
                    }
                }).onComplete(new AsyncExecutor.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Response response) {
                        // Each format field keeps its old value when the server leaves it null;
                        // for example, a response with no nextOtpDelay leaves timeout unchanged.
                        if (Utils.isSuccessResponse(success, response)) {
                            logger.info("<changeEmailRequest><AsyncGetResponse>");
                            authFormat = response.getHasSeparator() != null ? response.getHasSeparator() : authFormat;
                            maskedFormat = response.getSeparatorChar() != null ? response.getSeparatorChar() : maskedFormat;
                            pass2Format = response.getOtpFormat() != null ? response.getOtpFormat() : pass2Format;
                            timeout = response.getNextOtpDelay() != null ? response.getNextOtpDelay() : timeout;
                            CertificateChangeEmailDialog.this.response = response;
                            // The verify screen is built only after the response is stored, since
                            // its submit depends on that response.
                            showVerifyDialog(email);
                        }
                    }
                }).execute();
    }
    /**
     * Sends the same change-email call again but stays on the verify screen. On success it
     * refreshes the formats and restarts the countdown instead of opening a new dialog.
     */
    public final void resendChangeEmailRequest(String email) {
        AsyncExecutor.getInstance(activity)
                .submit(new AsyncExecutor.RequestProcessor() {
                    @Override
                    public Response process() {
                        try {
                            logger.info("<changeEmailRequestResend><AsyncRequest>");
                            return AwsRequest.changeEmail(
                                    activity,
                                    sessionId,
                                    email,
                                    getToken()
                            );
                        } catch (Exception e) {
                            logger.error("<changeEmailRequestResend><AsyncRequest>");
                            logger.error(e.getMessage(), e);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showError(e.getMessage());
                                }
                            });

                        }

                        return null;
                    }
                }).onComplete(new AsyncExecutor.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Response response) {
                        if (Utils.isSuccessResponse(success, response)) {
                            logger.info("<changeEmailRequestResend><AsyncGetResponse>");
                            authFormat = response.getHasSeparator() != null ? response.getHasSeparator() : authFormat;
                            maskedFormat = response.getSeparatorChar() != null ? response.getSeparatorChar() : maskedFormat;
                            pass2Format = response.getOtpFormat() != null ? response.getOtpFormat() : pass2Format;
                            timeout = response.getNextOtpDelay() != null ? response.getNextOtpDelay() : timeout;
                            CertificateChangeEmailDialog.this.response = response;
                            // The deadline is saved as epoch milliseconds: a timeout of 60 gives
                            // now plus 60000, and the same 60000 ms starts the resend countdown.
                            if (timeout != null) {
                                Utils.saveOtpPreferences(activity, "CertificateChangeEmailDialog", new Date().getTime() + timeout* 1000, authFormat, maskedFormat, pass2Format, "");
                                startResendTimer(timeout * 1000).start();
                            }
                            // Also resumes the first screen's countdown from the deadline just
                            // saved.
                            restoreTimer();
                        }
                    }
                }).execute();
    }

    /**
     * Sets the localized texts and styles of the first screen; doTask calls it before looking up
     * the views.
     */
    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        applyLayout(view, AppResources.ViewIds.change_email_title, AppResources.StringIds.change_email_title);
        applyStyle(view, AppResources.ViewIds.change_email_input, AppResources.StringIds.change_email_hint);
        applyLayout(view, AppResources.ViewIds.change_email_submit, AppResources.StringIds.confirm);
    }


    public final void showVerifyDialog(String email) {
        verifyDialog = new BaseDialog(activity);
        verifyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        verifyDialog.setContentView(AppResources.LayoutIds.dialog_change_email_verify);
        View dView = LayoutInflater.from(activity).inflate(AppResources.LayoutIds.dialog_change_email_verify, null);
        pass1 = dView.findViewById(AppResources.ViewIds.change_email_first_code);
        pass2 = dView.findViewById(AppResources.ViewIds.change_email_second_code);
        submitBar = dView.findViewById(AppResources.ViewIds.change_email_verify_container);
        resendBtn = dView.findViewById(AppResources.ViewIds.change_email_resend);
        cancelBtn = dView.findViewById(AppResources.ViewIds.change_email_cancel);
        timeLeftText = dView.findViewById(AppResources.ViewIds.change_email_verify_time_left);

        applyLayout(dView, AppResources.ViewIds.change_email_verify_title, AppResources.StringIds.change_email_title);
        applyStyle(dView, AppResources.ViewIds.change_email_first_code, AppResources.StringIds.first_code_hint);
        applyStyle(dView, AppResources.ViewIds.change_email_second_code, AppResources.StringIds.second_code_hint);
        applyLayout(dView, AppResources.ViewIds.change_email_resend, AppResources.StringIds.resend_code);

        // Child 1 of the verify container is the confirm button and child 0 is its background,
        // matching the first screen's layout.
        Button btn = (Button) submitBar.getChildAt(1);
        btn.setText(getLocalizedString(AppResources.StringIds.confirm));

        cancelBtn.setOnClickListener(new OneClickListener() {
            @Override
            public void onSingleClick(View view) {
                verifyDialog.cancel();
            }
        });

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each watcher validates only its own field, then enables confirm when both fields
                // hold at least 4 characters, for example 4 and 6, but not 3 and 9.
                Utils.validateInput(pass1, charSequence, i, i1, i2, authFormat, maskedFormat);
                if (pass1.getText().toString().length() >= 4 &&
                        pass2.getText().toString().length() >= 4) {
                    submitBar.getChildAt(1).setEnabled(true);
                    submitBar.getChildAt(0).setBackgroundResource(AppResources.ColorIds.button_enabled);
                } else {
                    submitBar.getChildAt(1).setEnabled(false);
                    submitBar.getChildAt(0).setBackgroundResource(AppResources.ColorIds.button_disabled);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        pass1.addTextChangedListener(watcher);

        // Caps each code field at 9 characters; together with the watchers, each code must be 4 to
        // 9 characters long.
        pass1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});


        TextWatcher watcher2 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Utils.validateInput(pass2, charSequence, i, i1, i2, authFormat, maskedFormat);
                if (pass1.getText().toString().length() >= 4 &&
                        pass2.getText().toString().length() >= 4) {
                    submitBar.getChildAt(1).setEnabled(true);
                    submitBar.getChildAt(0).setBackgroundResource(AppResources.ColorIds.button_enabled);
                } else {
                    submitBar.getChildAt(1).setEnabled(false);
                    submitBar.getChildAt(0).setBackgroundResource(AppResources.ColorIds.button_disabled);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        pass2.addTextChangedListener(watcher2);
        pass2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

        // The confirm click sends both raw field texts.
        submitBar.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitChangeCredentials(pass1.getText().toString(), pass2.getText().toString());

            }
        });

        resendBtn.setOnClickListener(new OneClickListener() {
            @Override
            public void onSingleClick(View view1) {
                resendChangeEmailRequest(email);
            }
        });
        verifyDialog.setView(dView);
        verifyDialog.setCancelable(false);
        verifyDialog.show();
        // Starts the resend countdown right after the dialog is shown and saves its deadline, so
        // it can be restored if the screen is recreated.
        if (timeout != null) {
            Utils.saveOtpPreferences(activity, "CertificateChangeEmailDialog", new Date().getTime() + timeout* 1000, authFormat, maskedFormat, pass2Format, "");

            startResendTimer(timeout * 1000).start();
        }
        restoreTimer();
    }
    // Resumes the countdown on the first screen from a previously stored OTP delay
    public final void restoreTimer() {
        OtpConfig config = Utils.getConfigValue(activity, "CertificateChangeEmailDialog");
        // Uses the first screen's submit button, its background view and statusText, so
        // regContainer must already be set by doTask.
        resumeTimer(config, (Button) regContainer.getChildAt(1), regContainer.getChildAt(0), statusText);

    }

    /**
     * Builds but does not start the verify screen's countdown; callers call start() on the result.
     * While it runs, the resend button is disabled and the sibling at index 1 of its parent is
     * hidden.
     */
    public final CountDownTimer startResendTimer(long millis) {
        resendBtn.setEnabled(false);
        ((FrameLayout) resendBtn.getParent()).getChildAt(1).setVisibility(View.GONE);

        if (countDownTimer != null)
            countDownTimer.cancel();

        // Ticks every 1000 ms and shows whole seconds by integer division, so 59999 ms left shows
        // 59.
        countDownTimer = new CountDownTimer(millis, 1000) {

            public void onTick(long millisUntilFinished) {
                ((FrameLayout) timeLeftText.getParent()).setVisibility(View.VISIBLE);
                timeLeftText.setText(millisUntilFinished / 1000 + "");

            }

            // At the end it shows the resend controls again and deletes the stored deadline, so
            // restoreTimer will not resume an expired wait.
            public void onFinish() {
                ((FrameLayout) timeLeftText.getParent()).setVisibility(View.GONE);
                resendBtn.setEnabled(true);
                ((FrameLayout) resendBtn.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
                OtpDelayStore.deleteOtpPreferences(activity, "CertificateChangeEmailDialog");
                countDownTimer.cancel();
            }
        };

        return countDownTimer;
    }

    /**
     * Confirms the change with both codes and the stored response ID; it needs a successful
     * sendChangeEmailRequest first, because response is read here.
     */
    public final void submitChangeCredentials(String p1, String p2) {
        AsyncExecutor.getInstance(activity)
                .submit(new AsyncExecutor.RequestProcessor() {
                    @Override
                    public Response process() {
                        try {
                            logger.info("<tse_credentials_change_email_response><AsyncRequest>");
                            return AwsRequest.confirmEmailChange(
                                    activity,
                                    sessionId,
                                    p1, p2, response.getResponseID(),
                                    getToken()
                            );
                        } catch (Exception e) {
                            logger.error("<tse_credentials_change_email_response><AsyncRequest>");
                            logger.error(e.getMessage(), e);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showError(e.getMessage());
                                }
                            });

                        }

                        return null;
                    }
                }).onComplete(new AsyncExecutor.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Response response) {
                        if (Utils.isSuccessResponse(success, response)) {
                            logger.info("<changeEmailResponse><AsyncGetResponse>");
                            // On success both screens are closed: the verify dialog directly, and
                            // the first one through dismissDialog.
                            verifyDialog.cancel();
                            dismissDialog();
                        }
                    }
                }).execute();
    }

    /**
     * Treats config.getPeriod() as an absolute deadline in epoch milliseconds. A null config does
     * nothing. If the deadline is 30000 ms away, the separator settings are restored and a
     * 30-second countdown starts. If the deadline has passed, the stored entry is deleted.
     */
    public final void resumeTimer(OtpConfig config, Button btn, View viewById, TextView textView) {
        if (config != null) {
            Date date = new Date(config.getPeriod());
            Date currentDate = new Date();
            long diff = date.getTime() - currentDate.getTime();
            if (diff > 0) {
                authFormat = config.hasSeparator();
                maskedFormat = config.getSeparatorChar();
                createTimer(diff, btn, viewById, textView).start();
            } else {
                OtpDelayStore.deleteOtpPreferences(activity, "CertificateChangeEmailDialog");
            }
        }
    }

    /**
     * Works like startResendTimer but on the views passed in and the timer field. It cancels any
     * earlier first-screen countdown so that two never update the same label.
     */
    public final CountDownTimer createTimer(long millis, Button resendBtn, View viewById, TextView timeLeftText) {
        resendBtn.setEnabled(false);
        viewById.setVisibility(View.GONE);

        if (timer != null)
            timer.cancel();

        timer = new CountDownTimer(millis, 1000) {

            public void onTick(long millisUntilFinished) {
                ((FrameLayout) timeLeftText.getParent()).setVisibility(View.VISIBLE);
                timeLeftText.setText(millisUntilFinished / 1000 + "");

            }

            public void onFinish() {
                ((FrameLayout) timeLeftText.getParent()).setVisibility(View.GONE);
                resendBtn.setEnabled(true);
                viewById.setVisibility(View.VISIBLE);
                OtpDelayStore.deleteOtpPreferences(activity, "CertificateChangeEmailDialog");
                timer.cancel();
            }
        };
        return timer;
    }

    public final void dismissDialog(){
        // Passes the first screen's dialog to the inherited failureCallback.
        failureCallback.fire(dialog);
    }
}
