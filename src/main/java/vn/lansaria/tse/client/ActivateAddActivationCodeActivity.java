/*
 * Runs the activation-code step of account activation: it gets a code sent by SMS, lets the user
 * type it into one field or six digit fields, submits it, and on success opens
 * ActivateCreatePin6Activity. onCreate wires the views and SMS autofill, then applyOtpConfig
 * either resumes a saved resend countdown or calls resendActivationCode. Server responses and
 * saved state fill shared fields (deviceUuid, otpType, otpChallenge, codeMask, changeDevice),
 * which the input formatter, the send-button check and SMS extraction all read. Network calls go
 * through AsyncExecutor: the process step does the request and reports failures through
 * runOnUiThread, and the callback updates the screen.
 */
package vn.lansaria.tse.client;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.common.FeatureFlags;
import app.common.OneClickListener;
import app.countrypicker.OtpConfig;
import app.storage.OtpDelayStore;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.utils.Utils;

/**
 * logger, language, getActivity, showErrorMessage, checkResponseError and the localization setters
 * are not declared here, so they come from ActivateModuleActivity or its ancestors.
 */
public class ActivateAddActivationCodeActivity extends ActivateModuleActivity {
    /**
     * Child 0 of this container only has its background swapped between the enabled and disabled
     * colours, while child 1 is the send control that gets enabled and receives the click
     * listener.
     */
    public FrameLayout buttonContainer;
    /**
     * Always carries the full code that is validated and sent; in split mode it is hidden and
     * rewritten by combineCodeInputs from the six digit fields.
     */
    public EditText codeInput;
    /**
     * Starts from the "changeDevice" extra and may be overwritten by a resend response; when
     * false, the resend callback sets up the recovery-code option.
     */
    public boolean changeDevice;
    /**
     * Filled in order by setupSplitInputs, so index 0 is the first digit; stays empty unless split
     * mode is on.
     */
    public List<EditText> codeInputs = new ArrayList();
    public TextView countdownText;
    public TextView messageView;
    /**
     * Sent to the PIN screen as "createRecoveryCode"; stays 1 unless the recovery switch is turned
     * off.
     */
    public int recoveryCodeFlag = 1;
    public Button resendButton;
    /**
     * Only one countdown is kept, because startResendTimer cancels the previous one before
     * replacing it.
     */
    public CountDownTimer resendTimer;
    /**
     * While this is empty, the codeInput watcher skips enabling the send button; onCreate
     * overwrites it from the "deviceUUID" extra, and a resend response may replace it.
     */
    public String deviceUuid = "";
    public String hintText = "";
    /**
     * Its length caps input and, outside split mode, is the exact length needed to enable sending;
     * for example "######" allows and requires 6 characters.
     */
    public String codeMask = "######";
    /**
     * Null until a saved config or a resend response supplies the separator flag; it is passed
     * with otpChallenge to both the input formatter and the SMS extractor.
     */
    public Boolean otpType = null;
    public String otpChallenge = "";
    /**
     * When true, onCreate builds the six-field entry and the send check requires exactly 6
     * characters instead of the mask length.
     */
    public boolean useSplitInputs = false;
    public IntentFilter smsFilter;

    public SmsConsentReceiver smsReceiver;
    public SmsRetrieverClient smsRetrieverClient;

    /**
     * Matches the requestCode checked in onActivityResult, so the result of the SMS consent dialog
     * can be recognised.
     */
    public static final int SMS_CONSENT_REQUEST_CODE = 200;



    /**
     * Builds a countdown but does not start it; callers call start(). It disables resend and hides
     * the second child of the resend container for the wait, and it cancels any running timer so
     * two countdowns never tick into the same views.
     */
    public final CountDownTimer startResendTimer(long waitTime) {
        this.resendButton.setEnabled(false);
        ((FrameLayout) this.resendButton.getParent()).getChildAt(1).setVisibility(View.GONE);
        CountDownTimer countDownTimer = this.resendTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        resendTimer = new CountDownTimer(waitTime, 1000L) {
            // On expiry the saved OTP state for the username is deleted, so a restart no longer
            // resumes this countdown and applyOtpConfig requests a fresh code instead.
            public void onFinish() {
                ((FrameLayout) countdownText.getParent()).setVisibility(View.GONE);
                resendButton.setEnabled(true);
                ((FrameLayout) resendButton.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
                OtpDelayStore.deleteOtpPreferences(ActivateAddActivationCodeActivity.this.getActivity(), getIntent().getStringExtra("username"));
                resendTimer.cancel();
            }

            public void onTick(long millisUntilFinished) {
                ((FrameLayout) countdownText.getParent()).setVisibility(View.VISIBLE);
                // Integer division truncates, so 59400 ms left shows "59".
                countdownText.setText("" + (millisUntilFinished / 1000));
            }
        };
        return resendTimer;
    }

    /**
     * Recombines the split digits into codeInput first, so validation sees every change. It then
     * tells the caller which way to move focus: false only for a one-character deletion (before 1,
     * count 0), and true for a typed character or any other edit, such as a paste.
     */
    public final boolean handleCodeChange2(int before, int count) {
        combineCodeInputs();
        if (before == 0 && count == 1) {
            return true;
        }
        else if (before == 1 && count == 0) {
            return false;
        }
        return true;
    }

    /**
     * Asks the server for a new code using the "loginToken" extra. On failure the process step
     * logs the error, shows the exception message on the UI thread and returns null as the
     * response, and Utils.checkResponse then gates every update in the callback.
     */
    public final void resendActivationCode() {
        AsyncExecutor.getInstance(getActivity()).submit(new AsyncExecutor.RequestProcessor() {
            public Response process() {
                try {
                    logger.info("<resendActivationCode><AsyncRequest>");
                    Activity activity = getActivity();
                    String str = language;
                    return AwsRequest.resendActivationCode(activity, str, getIntent().getStringExtra("loginToken"));
                } catch (final Exception e) {
                    logger.error("<resendActivationCode><AsyncRequest>");
                    logger.error(e.getMessage(), e);
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            showErrorMessage(e.getMessage());
                        }
                    });
                    return null;
                }
            }
        }).setCallback(new AsyncExecutor.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, Response response) {
                if (Utils.checkResponse(isSuccess, response)) {
                    logger.info("<resendActivationCode><AsyncResponse>");
                    // Each field below keeps its current value when the response omits it (null),
                    // so a partial response does not wipe a format restored by applyOtpConfig.
                    deviceUuid = response.getDeviceUuid() != null ? response.getDeviceUuid() : deviceUuid;
                    changeDevice = response.getChangeDevice() != null ? response.getChangeDevice() : changeDevice;
                    otpType = response.getHasSeparator() != null ? response.getHasSeparator() : otpType;
                    otpChallenge = response.getSeparatorChar() != null ? response.getSeparatorChar() : otpChallenge;
                    codeMask = response.getOtpFormat() != null ? response.getOtpFormat() : codeMask;
                    // Input length is capped to the possibly new mask; a six-character mask stops
                    // typing at 6 characters.
                    codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeMask.length())});
                    if (response.getNextOtpDelay() != null) {
                        // The deadline is stored as an absolute time in milliseconds so
                        // applyOtpConfig can resume the countdown after a restart; a delay of 60
                        // gives now + 60000 and a 60000 ms timer.
                        Utils.saveOtpState(getActivity(), getIntent().getStringExtra("username"), new Date().getTime() + (response.getNextOtpDelay() * 1000), otpType, otpChallenge, codeMask, "");
                        startResendTimer(response.getNextOtpDelay().intValue() * 1000).start();
                    }
                    if (!changeDevice) {
                        // This runs only when the device is not being changed. When an upgrade is
                        // needed, the option is not shown by this code and the flag is forced to
                        // 1; otherwise the option is shown and the switch sets the flag to 1 or 0.
                        FrameLayout frameLayout = findViewById(AppResources.ViewIds.recoveryCodeOption);
                        boolean isUpgradeNeeded = FeatureFlags.isUpgradeNeeded();
                        if (isUpgradeNeeded) {
                            recoveryCodeFlag = 1;
                        } else {
                            frameLayout.setVisibility(View.VISIBLE);
                            ((SwitchCompat) findViewById(AppResources.ViewIds.recoveryCodeSwitch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                    if (isChecked) {
                                        recoveryCodeFlag = 1;
                                    } else {
                                        recoveryCodeFlag = 0;
                                    }
                                }
                            });
                        }
                    }
                    // The localized code-sent hint is shown through the same message display used
                    // for errors.
                    showErrorMessage(hintText);
                    // Start listening for SMS User Consent broadcasts using the SmsRetriever API.
                    startSmsConsent2();
                }
            }
        }).execute();
    }

    /**
     * Posts the trimmed code together with the "loginToken" extra and the current deviceUuid.
     * checkResponseError runs inside the try, so any exception it throws is shown like a network
     * failure and the screen stays open.
     */
    public final void sendActivationCode(final String code) {
        AsyncExecutor.getInstance(getActivity()).submit(new AsyncExecutor.RequestProcessor() {
            public Response process() {
                try {
                    logger.info("<sendActivationCode><AsyncRequest>");
                    Activity activity = getActivity();
                    String str = language;
                    String stringExtra = getIntent().getStringExtra("loginToken");
                    Response response = AwsRequest.sendActivationCode(activity, str, stringExtra, code.trim(), deviceUuid);
                    checkResponseError(response);
                    return response;
                } catch (final Exception e) {
                    logger.error("<sendActivationCode><AsyncRequest>");
                    logger.error(e.getMessage(), e);
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            showErrorMessage(e.getMessage());
                        }
                    });
                    return null;
                }
            }
        }).setCallback(new AsyncExecutor.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, Response response) {
                if (Utils.checkResponse(isSuccess, response)) {
                    logger.info("<sendActivationCode><AsyncRequest>");
                    // On success the PIN creation screen gets the username, device id, full
                    // response, language, recovery flag and the incoming recover_account and isSSO
                    // extras; this screen then finishes, so Back does not return to code entry.
                    Intent intent = new Intent(getApplicationContext(), ActivateCreatePin6Activity.class);
                    intent.putExtra("createRecoveryCode", recoveryCodeFlag);
                    intent.putExtra("username", getIntent().getStringExtra("username"));
                    intent.putExtra("deviceUUID", deviceUuid);
                    intent.putExtra("response", response);
                    intent.putExtra("language", language);
                    intent.putExtra("recover_account", getIntent().getBooleanExtra("recover_account", false));
                    intent.putExtra("isSSO", getIntent().getIntExtra("isSSO", 0));
                    startActivity(intent);
                    finish();
                }
            }
        }).execute();
    }

    /**
     * Must run once, after codeInput is found, because it hides codeInput and appends six fields
     * to codeInputs; a second call would append them again and the combined code would repeat
     * digits. Each field's watcher moves focus forward after a typed digit and back after a
     * deletion.
     */
    public final void setupSplitInputs() {
        codeInputs.add((EditText) findViewById(AppResources.ViewIds.codeDigit1));
        codeInputs.add((EditText) findViewById(AppResources.ViewIds.codeDigit2));
        codeInputs.add((EditText) findViewById(AppResources.ViewIds.codeDigit3));
        codeInputs.add((EditText) findViewById(AppResources.ViewIds.codeDigit4));
        codeInputs.add((EditText) findViewById(AppResources.ViewIds.codeDigit5));
        codeInputs.add((EditText) findViewById(AppResources.ViewIds.codeDigit6));

        // The hidden codeInput still holds the combined value, so its watcher keeps formatting the
        // code and enabling the send button.
        findViewById(AppResources.ViewIds.splitCodeLabel).setVisibility(View.VISIBLE);
        ((LinearLayout) codeInputs.get(0).getParent()).setVisibility(View.VISIBLE);
        codeInput.setVisibility(View.GONE);
        // 1->2
        this.codeInputs.get(0).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The first field has no predecessor, so a deletion here leaves focus where it is.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (handleCodeChange2 (before, count)) {
                    requestFocusOn ( codeInputs.get(1));
                }
            }
        });

        // 2
        this.codeInputs.get(1).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ( handleCodeChange2(before, count) ) {
                    requestFocusOn (codeInputs.get(2));
                }
                else  {
                    requestFocusOn (codeInputs.get(0));
                }

            }
        });

        // 3
        this.codeInputs.get(2).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ( handleCodeChange2(before, count) ) {
                    requestFocusOn (codeInputs.get(3));
                } else  {
                    requestFocusOn (codeInputs.get(1));
                }

            }
        });
        // 4
        this.codeInputs.get(3).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ( handleCodeChange2(before, count) ) {
                    requestFocusOn (codeInputs.get(4));
                } else  {
                    requestFocusOn (codeInputs.get(2));
                }

            }
        });
        // 5
        this.codeInputs.get(4).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ( handleCodeChange2(before, count) ) {
                    requestFocusOn (codeInputs.get(5));
                } else  {
                    requestFocusOn (codeInputs.get(3));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 6
        this.codeInputs.get(5).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The last field has no successor, so a typed digit keeps focus here while
                // handleCodeChange2 still recombines the code.
                if ( handleCodeChange2(before, count) ) {
                } else  {
                    requestFocusOn (codeInputs.get(4));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public final void requestFocusOn(EditText input) {
        input.requestFocus();
    }
    /**
     * Concatenates the fields in list order, so "1", "2", "", "4" gives "124"; setText fires the
     * codeInput watcher, so the send button follows every split edit.
     */
    public final void combineCodeInputs() {
        String code = "";
        for(EditText edittext: codeInputs) {
            code += edittext.getText().toString();
        }
        codeInput.setText(code);
    }

    /**
     * Registers a fresh consent receiver whose listener opens the consent dialog under
     * SMS_CONSENT_REQUEST_CODE; a timeout is ignored, so this code does not restart listening
     * after one.
     */
    public final void startSmsConsent2() {
        // Drop a receiver left over from an earlier consent request before registering a new one.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        smsReceiver = new SmsConsentReceiver();
        smsReceiver.listener = new SmsConsentReceiver.SmsConsentListener() {
            @Override
            public void onIntentReady(Intent intent) {
                startActivityForResult(intent, SMS_CONSENT_REQUEST_CODE);
            }

            @Override
            public void onTimeout() {
            }
        };
        smsFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // The SEND_PERMISSION argument limits delivery to broadcasters holding the SmsRetriever
        // permission; the receiver is exported because those broadcasts come from Google Play
        // services.
        registerReceiver(smsReceiver, smsFilter, SmsRetriever.SEND_PERMISSION, null, RECEIVER_EXPORTED);

        // Start listening for SMS User Consent broadcasts from any sender using the SmsRetriever API.
        smsRetrieverClient = SmsRetriever.getClient(this);
        smsRetrieverClient.startSmsUserConsent(null);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests are ignored. A granted consent yields the SMS text, and
        // Utils.extractOtp pulls the code from it using the current separator settings; setting
        // codeInput runs its watcher. A refusal, a cancel or missing data restarts listening, so a
        // later SMS can still be offered.
        if (requestCode == SMS_CONSENT_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                String otpCode = Utils.extractOtp(message, this.otpType, this.otpChallenge);
                codeInput.setText(otpCode);
            } else {
                startSmsConsent2();
            }
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layouts.activateAddActivationCode);
        applyLocalizedText();

        buttonContainer = (FrameLayout) findViewById(AppResources.ViewIds.sendButtonContainer);
        codeInput = (EditText) findViewById(AppResources.ViewIds.activationCodeInput);
        messageView = (TextView) findViewById(AppResources.ViewIds.activationCodeMessage);
        hintText = this.getLocalizedString(AppResources.StringIds.activationCodeSent);

        if (useSplitInputs) {
            this.setupSplitInputs();
        }

        // With the flag on, SMS User Consent is used; otherwise the static SmsReceiver listener
        // receives a code and fills the fields on the UI thread.
        if (FeatureFlags.getSignEnabled()) {
                    startSmsConsent2();
        } else {
            SmsReceiver.setListener(new SmsReceiver.SmsListener() {
                @Override
                public void onSmsReceived(final String code) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // codeInput is set before the digit loop. If the code is shorter
                                // than the six fields, charAt throws, the error is logged and the
                                // fields filled so far remain.
                                codeInput.setText(code);
                                for (int i = 0; i < codeInputs.size(); i++) {
                                    codeInputs.get(i).setText(String.valueOf(code.charAt(i)));
                                }
                            } catch (Exception e) {
                                logger.error("SmsReceiver error ", e);
                            }
                        }
                    });
                }
            });
        }

        codeInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Formatting runs first, so the length check sees the text as
                // Utils.formatCodeInput left it.
                Utils.formatCodeInput(codeInput, s, start, before, count, otpType, otpChallenge);

                if (!deviceUuid.equals("")) {
                    // With mask "###-###" the text must reach 7 characters; in split mode exactly
                    // 6 are needed whatever the mask.
                    boolean isCodeValid = useSplitInputs ? (codeInput.getText().toString().length() == 6) : codeInput.getText().toString().length() == codeMask.length();
                    if (isCodeValid) {
                        buttonContainer.getChildAt(1).setEnabled(true);
                        buttonContainer.getChildAt(0).setBackgroundResource(AppResources.ColorIds.buttonEnabledBackground);
                        return;
                    }
                    buttonContainer.getChildAt(1).setEnabled(false);
                    buttonContainer.getChildAt(0).setBackgroundResource(AppResources.ColorIds.buttonDisabledBackground);
                }
            }
        });
        codeInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Action 0 and key code 66 are KeyEvent.ACTION_DOWN and KEYCODE_ENTER, so Enter
                // hides the keyboard on key down and the event is consumed.
                if (keyEvent.getAction() == 0 && keyCode == 66) {
                    Utils.hideKeyboard(ActivateAddActivationCodeActivity.this.getActivity());
                    return true;
                }
                return false;
            }
        });

        buttonContainer.getChildAt(1).setOnClickListener(new OneClickListener() {
            public void onSingleClick(View view) {
                // The text is trimmed here, so surrounding whitespace never reaches the request.
                sendActivationCode(codeInput.getText().toString().trim());
            }
        });

        ((Button) findViewById(AppResources.ViewIds.cancelButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0 is Activity.RESULT_CANCELED, so the caller sees a cancellation.
                setResult(0);
                finish();
            }
        });

        if (getIntent().getBooleanExtra("recover_account", false)) {
            messageView.setText(getLocalizedString(AppResources.StringIds.recoverAccountMessage));
        }

        countdownText = (TextView) findViewById(AppResources.ViewIds.resendCountdown);
        resendButton = (Button) findViewById(AppResources.ViewIds.resendButton);
        resendButton.setOnClickListener(new OneClickListener() {
            @Override
            public void onSingleClick(View view) {
                ((FrameLayout) resendButton.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
                resendActivationCode();
            }
        });

        // These are read after the listeners are attached but before applyOtpConfig, so the first
        // resend callback and the send check see the intent values.
        deviceUuid = getIntent().getStringExtra("deviceUUID");
        changeDevice = getIntent().getBooleanExtra("changeDevice", false);

        // Saved OTP state is looked up per username.
        OtpConfig config = Utils.loadOtpConfig(this, getIntent().getStringExtra("username"));
        applyOtpConfig(config);
    }

    /**
     * Resumes a pending countdown when the saved deadline is still ahead, and otherwise requests a
     * new code. For example, a period 45000 ms in the future restores the separator flag,
     * separator and mask and runs a 45000 ms timer without contacting the server. A past deadline
     * deletes the saved state first, and a null config goes straight to the request.
     */
    public final void applyOtpConfig(final OtpConfig config) {
        if (config != null) {
            Date lastDate = new Date(config.getPeriod());
            Date now = new Date();
            long diff = lastDate.getTime() - now.getTime();
            if (diff > 0) {
                // Unlike in the resend callback, these two are copied even when null; only the
                // mask keeps its current value when the config has none.
                otpType = config.hasSeparator();
                otpChallenge = config.getSeparatorChar();
                codeMask = config.getOtpFormat() != null ? config.getOtpFormat() : codeMask;
                codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeMask.length())});
                startResendTimer(diff).start();
                return;
            }
            OtpDelayStore.deleteOtpPreferences(this.getActivity(), config.getName());
            resendActivationCode();
        } else {
            resendActivationCode();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static SMS listener so it no longer refers to this screen.
        SmsReceiver.setListener(null);
        // The consent receiver is unregistered and the countdown cancelled, so neither calls back
        // into a destroyed screen.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        if (this.resendTimer != null) {
            this.resendTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void applyLocalizedText() {
        super.applyLocalizedText();
        this.setLocalizedText(AppResources.ViewIds.activationCodeMessage, AppResources.StringIds.activationCodeMessage);
        this.setLocalizedText(AppResources.ViewIds.splitCodeLabel, AppResources.StringIds.splitCodeLabel);
        this.setLocalizedText(AppResources.ViewIds.activationTitle, AppResources.StringIds.activationTitle);
        this.setLocalizedHint(AppResources.ViewIds.activationCodeInput, AppResources.StringIds.activationCodeHint);
        this.setLocalizedText(AppResources.ViewIds.resendButton, AppResources.StringIds.resendCode);
        this.setLocalizedText(AppResources.ViewIds.activationSubtitle, AppResources.StringIds.activationSubtitle);

        if (!FeatureFlags.getOtpRequired() && !FeatureFlags.getFaceRequired()) {
            return;
        }

        findViewById(AppResources.ViewIds.extraNotice).setVisibility(View.VISIBLE);
        this.setLocalizedText(AppResources.ViewIds.extraNotice, AppResources.StringIds.extraNotice);
    }
}
