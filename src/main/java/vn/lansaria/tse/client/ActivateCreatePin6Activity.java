/*
 * Runs the six-digit PIN creation step of device activation. Keypad buttons append digits to a
 * text view, and a text watcher mirrors the length of that text on six dot views. On the sixth
 * digit the watcher either stores the entry as the first PIN or checks it as the confirmation. The
 * first full entry starts PinEntryTask, which puts the screen into confirm mode through the shared
 * confirming flag and then clears the input. The second full entry starts CheckPinTask, which
 * compares it with firstPin and, on a match, goes on to account recovery, to recovery-code
 * creation or to activateDevice; each path passes on the extras this screen was started with.
 */
package vn.lansaria.tse.client;

import static vn.lansaria.tse.client.AppResources.DrawableIds.PIN_DOT_OFF;
import static vn.lansaria.tse.client.AppResources.DrawableIds.PIN_DOT_ON;
import static vn.lansaria.tse.client.AppResources.StringIds.CONFIRM_PIN;
import static vn.lansaria.tse.client.AppResources.StringIds.ENTER_PIN;
import static vn.lansaria.tse.client.AppResources.StringIds.GENERIC_ERROR;
import static vn.lansaria.tse.client.AppResources.StringIds.PIN_MISMATCH;
import static vn.lansaria.tse.client.AppResources.StringIds.RECOVER_ACCOUNT;
import static vn.lansaria.tse.client.AppResources.StringIds.TITLE_CREATE_PIN;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.common.util.Base64Utils;

import java.security.KeyPair;

import app.common.FeatureFlags;
import app.storage.KeyStore;
import app.ui.binding.MainScreenBinding;
import app.ui.binding.RelativeContainerBinding;

import vn.lansaria.tse.client.dialog.ActionDialogBuilder;
import vn.lansaria.tse.client.dialog.LoadingDialog;
import vn.lansaria.tse.client.dialog.TseAlertDialog;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.cryptography.CryptoUtils;

/**
 * Screen state lives in these public fields, which the keypad listeners, the text watcher and both
 * inner AsyncTask classes share.
 */
public class ActivateCreatePin6Activity extends ActivateModuleActivity {
    public TextView titleView;
    /**
     * First full six-digit entry. It is set when the sixth digit arrives while confirming is
     * false, CheckPinTask compares against it, and the confirm-mode action button resets it to
     * null.
     */
    public String firstPin;
    /**
     * False while the first PIN is being entered and true once PinEntryTask has run; the text
     * watcher reads it to decide whether a six-digit entry is stored or checked.
     */
    public boolean confirming = false;
    /**
     * At first this button closes the screen; in confirm mode it is rewired to restart PIN entry.
     */
    public Button actionButton;
    /**
     * Shows the mismatch or error text, and is cleared each time a full six-digit entry is
     * submitted.
     */
    public TextView messageView;
    /**
     * Holds the typed digits as plain text. Every change to it, including the clears done by the
     * tasks, updates the dot indicators through the text watcher.
     */
    public TextView pinDisplay;
    public MainScreenBinding binding = null;

    /**
     * Reached only after both entries match, the response has no encrypted private key and
     * createRecoveryCode is 0. Nothing happens until the user confirms the dialog. Then the keys
     * are created, stored and used to sign the auth data before the completion screen opens.
     */
    private void activateDevice(final String pin) {
        // The activation response handed over by the launching screen supplies the auth data to
        // sign.
        final Response response = (Response) getIntent().getSerializableExtra("response");

        ActionDialogBuilder.create(getActivity()).setCallback(new ActionDialogBuilder.DialogCallback() {
            @Override
            public void onConfirm(TseAlertDialog dialog) {
                try {
                    String authDataSign;
                    // Every failure in key generation, storage or signing is turned into
                    // KEY_PROCESSING_FAILED here. The outer catch then replaces that with the
                    // generic error the user sees, so the specific text only reaches the log.
                    try {
                        KeyPair keyPair = generateRsaKeyPair();

                        byte[] privateKeyEncoded = keyPair.getPrivate().getEncoded();
                        // Line breaks that the Base64 encoder may insert are removed, so each key
                        // is stored as a single-line string.
                        String privateKeyBase64 = Base64Utils.encode(privateKeyEncoded).replace("\n", "");
                        String publicKeyBase64 = Base64Utils.encode(keyPair.getPublic().getEncoded()).replace("\n", "");

                        // Both keys are saved before signing, and a false result aborts the
                        // activation through the catch below.
                        boolean keysSaved = KeyStore.createKeys(getActivity(), publicKeyBase64, privateKeyBase64);

                        if (!keysSaved) {
                            throw new Exception(getLocalizedString(AppResources.StringIds.KEY_SAVE_FAILED));
                        }

                        // Signing uses the raw encoded private key bytes, not their Base64 text,
                        // over the response's auth data.
                        authDataSign = CryptoUtils.sign(privateKeyEncoded, response.getAuthData());
                    } catch (Exception exception) {
                        logger.error(exception.toString(), exception);
                        // Any failure while creating, storing or signing with the keys is reported as one error
                        throw new Exception(getLocalizedString(AppResources.StringIds.KEY_PROCESSING_FAILED));
                    }

                    // A null signature fails the same way as an exception and also ends in the
                    // generic error.
                    if (authDataSign == null)
                        throw new Exception(getLocalizedString(AppResources.StringIds.SIGNATURE_MISSING));

                    // Copied into a final local so the UI runnable below can capture it.
                    final String signature = authDataSign;

                    // Posted to the UI thread, so the screen change runs on the main thread
                    // whichever thread the confirm callback arrives on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(getApplicationContext(), ActivateCompleteActivity.class);
                            Response activateDeviceResponse = (Response) getIntent().getSerializableExtra("response");
                            intent.putExtra("response", activateDeviceResponse);
                            String username = getIntent().getStringExtra("username");
                            intent.putExtra("username", username);
                            intent.putExtra("pin", pin);
                            String deviceId = getIntent().getStringExtra("deviceUUID");
                            intent.putExtra("deviceUUID", deviceId);
                            // The activation token is read from the response object; the other
                            // values are copied from this screen's own intent extras.
                            intent.putExtra("activationToken", activateDeviceResponse.getActivationToken());
                            intent.putExtra("signature", signature);
                            intent.putExtra("sendDeviceMode", 1);
                            // CLEAR_TASK takes effect together with NEW_TASK: the completion
                            // screen replaces the whole task, so Back cannot return to the PIN
                            // screens.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("isSSO", getIntent().getIntExtra("isSSO", 0));
                            intent.putExtra("language", language);
                            startActivity(intent);
                        }
                    });

                } catch (Exception exception) {
                    // Catches every failure above, including the key-processing and
                    // missing-signature errors thrown here. The user is only shown GENERIC_ERROR.
                    logger.error(exception.toString(), exception);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorMessage(getLocalizedString(GENERIC_ERROR));
                        }
                    });

                }


            }
        }).show();
    }

    /**
     * Used when the response carries an encrypted private key. It passes the activation extras and
     * the confirmed PIN to the recovery screen, then finishes this one so it leaves the back
     * stack.
     */
    private void openRecoverAccount(final String pin) {
        Intent intent = new Intent(getApplicationContext(), ActivateRecoverActivity.class);
        intent.putExtra("response", getIntent().getSerializableExtra("response"));
        String username = getIntent().getStringExtra("username");
        intent.putExtra("username", username);
        intent.putExtra("pin", pin);

        String deviceId = getIntent().getStringExtra("deviceUUID");
        intent.putExtra("deviceUUID", deviceId);
        intent.putExtra("language", language);
        // Absent extras default to false and 0, so the next screen always receives a value for
        // these keys.
        intent.putExtra("recover_account",  getIntent().getBooleanExtra("recover_account", false));
        intent.putExtra("isSSO", getIntent().getIntExtra("isSSO", 0));
        startActivity(intent);
        finish();
    }

    /**
     * Used when the createRecoveryCode extra is not 0. It passes on the same extras as
     * openRecoverAccount and also finishes this screen.
     */
    private void openCreateRecoveryCode(final String pin) {
        Intent intent = new Intent(getApplicationContext(), ActivateCreateRecoveryCodeActivity.class);
        intent.putExtra("response", getIntent().getSerializableExtra("response"));
        String username = getIntent().getStringExtra("username");
        intent.putExtra("username", username);
        intent.putExtra("pin", pin);

        String deviceId = getIntent().getStringExtra("deviceUUID");
        intent.putExtra("deviceUUID", deviceId);
        intent.putExtra("language", language);
        intent.putExtra("recover_account", getIntent().getBooleanExtra("recover_account", false));
        intent.putExtra("isSSO", getIntent().getIntExtra("isSSO", 0));
        startActivity(intent);
        finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before applyLocalizedText runs, because that method writes into
        // binding.titleText.
        binding = MainScreenBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());
        applyLocalizedText();
        initViews();
    }

    @Override
    public void applyLocalizedText() {
        super.applyLocalizedText();
        binding.titleText.setText(getLocalizedString(TITLE_CREATE_PIN));
    }

    /**
     * Wires the keypad, the delete key, the action button and the text watcher that drives both
     * the dots and the two-step PIN flow. Any exception during wiring is logged and its message
     * shown; the screen then returns RESULT_CANCELED and finishes.
     */
    private void initViews() {
        setContentView(binding.getRoot());
        try{
            titleView = binding.quantityText;
            titleView.setText(getLocalizedString(ENTER_PIN));

            actionButton = binding.submitButton;
            messageView = binding.footerText;
            pinDisplay = binding.inputField;

            // The logo is visible only when FeatureFlags reports no active session; otherwise it
            // is made invisible but still takes its space.
            if (!FeatureFlags.isSessionActive()) {
                binding.logoImage.setVisibility(View.VISIBLE);
            } else {
                binding.logoImage.setVisibility(View.INVISIBLE);
            }

            // Initial behaviour closes the screen; PinEntryTask swaps this listener once the first
            // PIN is in.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            // In the recover-account flow, the first child of the button's FrameLayout parent has
            // its text replaced with the recover-account label.
            if (getIntent().getBooleanExtra("recover_account", false)) {
                ((TextView) ((FrameLayout) actionButton.getParent()).getChildAt(0)).setText(getLocalizedString(RECOVER_ACCOUNT));
            }

            // The six dots, in order, show how many digits have been typed.
            final TextView dot1 = binding.hintText;
            final TextView dot2 = binding.captionText;
            final TextView dot3 = binding.detailText;
            final TextView dot4 = binding.infoText;
            final TextView dot5 = binding.noteText;
            final TextView dot6 = binding.statusText;

            // Digit keys one to zero, followed by the delete and forget keys.
            final View one = binding.messageText;
            final View two = binding.amountText;
            final View three = binding.totalText;
            final View four = binding.dateText;
            final View five = binding.timeText;
            final View six = binding.codeText;
            final View seven = binding.nameText;
            final View eight = binding.addressText;
            final View nine = binding.phoneText;
            final View zero = binding.emailText;
            final View delete = binding.serialText;
            final View forget = binding.priceText;

            // Shared by all ten digit keys. It appends the tapped key's own text, so each key's
            // label must be its digit. No length limit is applied here; the watcher acts once the
            // length reaches six.
            View.OnClickListener numbers = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String buildPin = pinDisplay.getText().toString() + ((TextView) view).getText().toString();
                    pinDisplay.setText(buildPin);

                }
            };

            zero.setOnClickListener(numbers);
            one.setOnClickListener(numbers);

            two.setOnClickListener(numbers);

            three.setOnClickListener(numbers);

            four.setOnClickListener(numbers);

            five.setOnClickListener(numbers);

            six.setOnClickListener(numbers);

            seven.setOnClickListener(numbers);

            eight.setOnClickListener(numbers);

            nine.setOnClickListener(numbers);

            // Removes the last character. On an empty display it still resets the text, which
            // fires the watcher again with length 0. Text longer than six characters is left
            // unchanged.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String currentPin = pinDisplay.getText().toString();
                    if (!(currentPin.length() > 6)) {
                        if (currentPin.length() != 0) {
                            currentPin = currentPin.substring(0, currentPin.length() - 1);
                        }
                        pinDisplay.setText(currentPin);
                    }

                }
            });

            forget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // Each change passes through two steps. onTextChanged animates and clears dots;
            // afterTextChanged then lights the dot for the new length and, at six digits, submits
            // the PIN.
            TextWatcher tw = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    // setText replaces the whole text, so before is the old length and count the
                    // new one. Going from 2 to 3 digits gives count - before = 1 and animates
                    // dot3. Deleting from 3 to 2 gives -1 and also animates dot3, the dot just
                    // cleared.
                    switch (pinDisplay.getText().toString().length()) {
                        case 0:
                            dot1.setBackgroundResource(PIN_DOT_OFF);
                            dot2.setBackgroundResource(PIN_DOT_OFF);
                            dot3.setBackgroundResource(PIN_DOT_OFF);
                            dot4.setBackgroundResource(PIN_DOT_OFF);
                            dot5.setBackgroundResource(PIN_DOT_OFF);
                            dot6.setBackgroundResource(PIN_DOT_OFF);
                            break;
                        case 1:
                            if(count - before == 1){
                                animateView(dot1);
                            }else{
                                animateView(dot2);
                            }
                            dot1.setBackgroundResource(PIN_DOT_ON);
                            dot2.setBackgroundResource(PIN_DOT_OFF);
                            dot3.setBackgroundResource(PIN_DOT_OFF);
                            dot4.setBackgroundResource(PIN_DOT_OFF);
                            dot5.setBackgroundResource(PIN_DOT_OFF);
                            dot6.setBackgroundResource(PIN_DOT_OFF);
                            break;
                        case 2:
                            if(count - before == 1){
                                animateView(dot2);
                            }else{
                                animateView(dot3);
                            }

                            dot2.setBackgroundResource(PIN_DOT_ON);
                            dot3.setBackgroundResource(PIN_DOT_OFF);
                            dot4.setBackgroundResource(PIN_DOT_OFF);
                            dot5.setBackgroundResource(PIN_DOT_OFF);
                            dot6.setBackgroundResource(PIN_DOT_OFF);
                            break;
                        case 3:
                            if(count - before == 1){
                                animateView(dot3);
                            }else{
                                animateView(dot4);
                            }
                            dot3.setBackgroundResource(PIN_DOT_ON);
                            dot4.setBackgroundResource(PIN_DOT_OFF);
                            dot5.setBackgroundResource(PIN_DOT_OFF);
                            dot6.setBackgroundResource(PIN_DOT_OFF);
                            break;
                        case 4:
                            if(count - before == 1){
                                animateView(dot4);
                            }else{
                                animateView(dot5);
                            }
                            dot4.setBackgroundResource(PIN_DOT_ON);
                            dot5.setBackgroundResource(PIN_DOT_OFF);
                            dot6.setBackgroundResource(PIN_DOT_OFF);
                            break;
                        case 5:
                            if(count - before == 1){
                                animateView(dot5);
                            }else{
                                animateView(dot6);
                            }
                            // Here the fifth or sixth dot is first turned off; afterTextChanged
                            // then turns on the one that matches the new length.
                            dot5.setBackgroundResource(PIN_DOT_OFF);
                            dot6.setBackgroundResource(PIN_DOT_OFF);
                            break;
                        // Length six can only be reached by adding a digit, because delete does
                        // nothing above six, so dot6 is always animated here.
                        case 6:
                            animateView(dot6);
                            dot6.setBackgroundResource(PIN_DOT_OFF);
                            break;
                        default:

                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Runs after onTextChanged and lights only the dot for the current length.
                    // Lengths 0 and above six change no dot here.
                    switch (pinDisplay.getText().toString().length()) {
                        case 1:

                            dot1.setBackgroundResource(PIN_DOT_ON);
                            break;
                        case 2:

                            dot2.setBackgroundResource(PIN_DOT_ON);
                            break;
                        case 3:

                            dot3.setBackgroundResource(PIN_DOT_ON);
                            break;
                        case 4:

                            dot4.setBackgroundResource(PIN_DOT_ON);
                            break;
                        case 5:

                            dot5.setBackgroundResource(PIN_DOT_ON);
                            break;
                        case 6:

                            dot6.setBackgroundResource(PIN_DOT_ON);
                            // First entry: the PIN is stored and PinEntryTask switches to confirm
                            // mode. Its onPostExecute clears the display, which fires this watcher
                            // again with length 0.
                            if (!confirming) {

                                messageView.setText("");
                                firstPin = pinDisplay.getText().toString();
                                new PinEntryTask().execute();

                            } else {
                                messageView.setText("");
                                // The entered PIN is captured now, because the display is cleared
                                // when the task finishes.
                                new CheckPinTask(pinDisplay.getText().toString()).execute();
                            }
                            break;
                    }
                }
            };

            pinDisplay.addTextChangedListener(tw);
        }catch(Exception exception){
            logger.error(exception.toString(), exception);
            showErrorMessage(exception.getMessage());
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
        }

    }

    /**
     * Pulses a dot: it scales from 1 to 1.3 over 100 ms, then one reversed repeat brings it back
     * to 1, so each pulse takes about 200 ms.
     */
    public final void animateView(final View view) {
        ValueAnimator anim = ValueAnimator.ofFloat(1f, 1.3f);
        anim.setDuration(100);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                view.setScaleX((Float) valueAnimator.getAnimatedValue());
                view.setScaleY((Float) valueAnimator.getAnimatedValue());
            }

        });
        anim.setRepeatCount(1);
        anim.setRepeatMode(ValueAnimator.REVERSE);

        anim.start();
    }

    /**
     * Runs after the first six-digit entry. Its background step only sets confirming and posts the
     * confirm-mode UI changes; a loading dialog covers the switch, and the display is cleared at
     * the end.
     */
    public class PinEntryTask extends AsyncTask<Void, Void, Void> {
        public LoadingDialog progressDialog;

        /**
         * Builds a loading dialog with no title, no cancelling and a transparent window
         * background. The field is assigned inside the runnable, and onPostExecute expects it to
         * be set.
         */
        public final void showProgressDialog() {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    progressDialog = new LoadingDialog(getActivity());
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    RelativeContainerBinding content = RelativeContainerBinding.inflate(getLayoutInflater());
                    progressDialog.setContentView(content.getRoot());

                    progressDialog.setView(content.getRoot());
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                }
            });
        }

        @Override
        public Void doInBackground(Void... data) {

            logger.info("[CheckPinTask] doInBackground");

            try {
                // Set before the UI post, so the next six-digit entry is treated as the
                // confirmation.
                confirming = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleView.setText(getLocalizedString(CONFIRM_PIN));

                        // In confirm mode the button restarts entry: it drops firstPin, clears the
                        // message and input, restores the enter prompt and the confirming flag,
                        // then switches itself back to closing the screen.
                        actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                firstPin = null;
                                messageView.setText("");
                                pinDisplay.setText("");
                                titleView.setText(getLocalizedString(ENTER_PIN));
                                confirming = false;
                                actionButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                });
                            }
                        });
                    }
                });


            } catch (Exception exception) {
                logger.error(exception.toString(), exception);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageView.setText(getLocalizedString(GENERIC_ERROR));
                    }
                });
            }

            return null;
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            logger.info("[CheckPinTask] onPostExecute");

            // Runs on the UI thread after doInBackground. Clearing the display turns all dots off
            // through the watcher and readies the confirmation entry.
            progressDialog.hide();
            progressDialog.cancel();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pinDisplay.setText("");
                }
            });


        }
    }

    /**
     * Compares the confirmation with firstPin in the background and sends a match to one of three
     * next steps. A mismatch only shows PIN_MISMATCH and leaves confirm mode on, so the user
     * enters the confirmation again.
     */
    public class CheckPinTask extends AsyncTask<Void, Void, Void> {
        public String enteredPin;
        public LoadingDialog progressDialog;

        public CheckPinTask(String pin) {
            enteredPin = pin;
        }

        public final void showProgressDialog() {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    progressDialog = new LoadingDialog(getActivity());
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    progressDialog.setContentView(AppResources.LayoutIds.LOADING_DIALOG);

                    View layout = LayoutInflater.from(getActivity()).inflate(AppResources.LayoutIds.LOADING_DIALOG, null);
                    progressDialog.setView(layout);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                }
            });
        }

        @Override
        public Void doInBackground(Void... data) {
            logger.info("[CheckPinTask] doInBackground");

            try {

                // For example, a first PIN of 123456 confirmed with 123456 goes on to the branch
                // below, while 123465 shows the mismatch text. A null firstPin throws and ends in
                // the catch with GENERIC_ERROR.
                if (firstPin.equals(enteredPin)){
                    Response response = (Response) getIntent().getSerializableExtra("response");
                    // A response with an encrypted private key goes to account recovery. Otherwise
                    // a createRecoveryCode of 0, which is also the value when the extra is absent,
                    // activates directly, and any other value opens recovery-code creation.
                    if (response.getKakPrivateEncrypted() != null)
                        openRecoverAccount(enteredPin);
                    else {
                        int createRecoveryCode = getIntent().getIntExtra("createRecoveryCode",0);
                        if (createRecoveryCode == 0)
                            activateDevice(enteredPin);
                        else
                            openCreateRecoveryCode(enteredPin);
                    }
                }else
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageView.setText(getLocalizedString(PIN_MISMATCH));
                        }
                    });
            } catch (Exception exception) {
                logger.error(exception.toString(), exception);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageView.setText(getLocalizedString(GENERIC_ERROR));
                    }
                });
            }

            return null;
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            logger.info("[CheckPinTask] onPostExecute");

            // Dismisses the loading dialog and clears the input after both a match and a mismatch,
            // which turns every dot off through the watcher.
            progressDialog.hide();
            progressDialog.cancel();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pinDisplay.setText("");
                }
            });


        }
    }
}
