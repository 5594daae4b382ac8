/*
 * Runs the four-digit PIN creation step of device activation: the user types a PIN on an on-screen
 * keypad, types it again to confirm, and a match sends the flow down one of three paths. A
 * TextWatcher on pinDisplay drives the flow. When the text reaches four characters it starts
 * ConfirmPinTask on the first entry, which stores firstPin and flips pinConfirming, or
 * CheckPinTask on the second, which compares the two entries. Both tasks empty pinDisplay when
 * done, so the watcher resets the dots for the next entry. Routing reads the serialized Response
 * and the createRecoveryCode extra from the launching intent and forwards the username, PIN,
 * device UUID and language to the chosen screen.
 */
package vn.lansaria.tse.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.common.util.Base64Utils;

import java.security.KeyPair;

import app.storage.KeyStore;
import vn.lansaria.tse.client.AppResources.ColorIds;
import vn.lansaria.tse.client.AppResources.LayoutIds;
import vn.lansaria.tse.client.AppResources.StringIds;
import vn.lansaria.tse.client.AppResources.ViewIds;
import vn.lansaria.tse.client.dialog.ActionDialogBuilder;
import vn.lansaria.tse.client.dialog.LoadingDialog;
import vn.lansaria.tse.client.dialog.TseAlertDialog;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.cryptography.CryptoUtils;

public class ActivateCreatePin4Activity extends ActivateModuleActivity {

    /**
     * Holds the first four-digit entry. It stays null until that entry completes and is reset to
     * null when the user cancels confirmation; CheckPinTask calls equals on it, so a null here
     * ends in the general error text.
     */
    public String firstPin;
    /**
     * False while the first PIN is typed, true once ConfirmPinTask has run. afterTextChanged reads
     * it at four characters to choose which task to start.
     */
    public boolean pinConfirming = false;
    public TextView pinDisplay, pinStatus;
    public TextView titleView;
    public Button cancelButton;

    /**
     * Switches the screen from entering to confirming the PIN without checking anything. View
     * changes are posted with runOnUiThread because doInBackground runs off the UI thread and
     * Android views may only be touched on the UI thread.
     */
    public class ConfirmPinTask extends AsyncTask<Void, Void, Void> {
        public LoadingDialog dialog;

        /**
         * Builds and shows the loading dialog on the UI thread, then stores it in dialog for
         * onPostExecute to dismiss.
         */
        public final void showProgressDialog() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog = new LoadingDialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialog.setContentView(LayoutIds.dialogLoading);
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    View dialogView = inflater.inflate(LayoutIds.dialogLoading, null);
                    dialog.setView(dialogView);
                    // Non-cancelable, so the back key cannot dismiss the dialog while the task is
                    // running.
                    dialog.setCancelable(false);
                    dialog.show();

                    // Set after show(), when the dialog window is in place; the transparent
                    // background leaves only the inflated layout visible.
                    dialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                }
            });
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        public Void doInBackground(Void... params) {
            logger.info("[CheckPinTask] doInBackground");

            try {
                // Set before the UI changes are posted, so the next four-character entry is routed
                // to CheckPinTask rather than overwriting firstPin.
                pinConfirming = true;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleView.setText(getLocalizedString(StringIds.titleConfirmPin));

                        // Cancelling the confirmation step returns to entering the first PIN
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Clearing firstPin and pinConfirming puts the watcher back into
                                // first-entry mode, so the next four digits become a new firstPin.
                                ActivateCreatePin4Activity.this.firstPin = null;

                                pinStatus.setText("");
                                titleView.setText(getLocalizedString(StringIds.titleCreatePin));

                                pinConfirming = false;

                                // Restores the listener that initViews installed, so a second
                                // cancel press closes the screen instead of resetting again.
                                cancelButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ActivateCreatePin4Activity.this.finish();
                                    }
                                });
                            }
                        });
                    }
                });
            } catch (Exception ex) {
                logger.error(ex.toString(), ex);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pinStatus.setText(getLocalizedString(StringIds.errorGeneral));
                    }
                });
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            logger.info("[CheckPinTask] onPostExecute");
            // dialog is assigned by the runnable posted in onPreExecute. Since onPreExecute runs
            // on the UI thread, runOnUiThread executes that runnable at once, so dialog is set
            // before this point.
            dialog.hide();
            dialog.cancel();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Emptying the display fires the watcher with length 0, which blanks all four
                    // dots before the confirmation entry.
                    pinDisplay.setText("");
                }
            });
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Compares the second entry with firstPin. On a match it picks the next step from the
     * launching intent; on a mismatch it shows an error and leaves the screen in confirmation
     * mode.
     */
    public class CheckPinTask extends AsyncTask<Void, Void, Void> {
        public LoadingDialog dialog;
        public String pin;

        public CheckPinTask(String pin) {
            this.pin = pin;
        }

        public final void showProgressDialog() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog = new LoadingDialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialog.setContentView(LayoutIds.dialogLoading);
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    View dialogView = inflater.inflate(LayoutIds.dialogLoading, null);
                    dialog.setView(dialogView);
                    dialog.setCancelable(false);
                    dialog.show();

                    dialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                }
            });
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        public Void doInBackground(Void... params) {
            logger.info("[CheckPinTask] doInBackground");

            try {
                // Example: first entry "1234", second "1243" gives errorPinMismatch. pinConfirming
                // stays true, so the next four digits are compared with "1234" again.
                if (firstPin.equals(pin)) {
                    Response enrollResponse = (Response) getIntent().getSerializableExtra("response");

                    // Routing: a non-null encrypted KAK in the Response leads to recovery.
                    // Otherwise a createRecoveryCode extra of 0, which is also the default when
                    // the extra is absent, activates the device directly, and any other value
                    // opens recovery-code creation first.
                    if (enrollResponse.getKakPrivateEncrypted() == null) {
                        if (getIntent().getIntExtra("createRecoveryCode", 0) == 0) {
                            activateDevice(pin);
                        } else {
                            startCreateRecoveryCodeActivity(pin);
                        }
                    } else {
                        navigateToRecover(pin);
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pinStatus.setText(getLocalizedString(StringIds.errorPinMismatch));
                        }
                    });
                }
            } catch (Exception ex) {
                logger.error(ex.toString(), ex);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pinStatus.setText(getLocalizedString(StringIds.errorGeneral));
                    }
                });
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            logger.info("[CheckPinTask] onPostExecute");
            dialog.hide();
            dialog.cancel();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs after both a match and a mismatch; after a mismatch this empties the
                    // display and, through the watcher, the dots for another attempt.
                    pinDisplay.setText("");
                }
            });
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Forwards the enrollment response, username, confirmed PIN, device UUID and language to
     * ActivateRecoverActivity. finish() removes this screen from the back stack.
     */
    public final void navigateToRecover(String pin) {
        Intent recoverIntent = new Intent(getApplicationContext(), ActivateRecoverActivity.class);
        recoverIntent.putExtra("response", getIntent().getSerializableExtra("response"));
        recoverIntent.putExtra("username", getIntent().getStringExtra("username"));
        recoverIntent.putExtra("pin", pin);
        recoverIntent.putExtra("deviceUUID", getIntent().getStringExtra("deviceUUID"));
        recoverIntent.putExtra("language", language);

        startActivity(recoverIntent);
        finish();
    }

    /**
     * Shows an action dialog whose ready callback creates and stores a device key pair, signs the
     * enrollment authData with the private key, and then opens ActivateCompleteActivity with the
     * signature and activation token. A failure at any of these steps reaches the user only as
     * errorGeneral; the more specific messages go to the log.
     */
    public final void activateDevice(final String pin) {
        final Response enrollResponse = (Response) getIntent().getSerializableExtra("response");

        ActionDialogBuilder.create(getActivity()).setCallback(new ActionDialogBuilder.DialogCallback() {
            @Override
            public void onDialogReady(TseAlertDialog dialog) {
                try {
                    String signature;
                    // Any failure while preparing the keys is reported with a generic message
                    try {
                        KeyPair kpair = generateRsaKeyPair();
                        byte[] privateKeyBytes = kpair.getPrivate().getEncoded();
                        // The Base64 output has its newlines removed, so each key is stored as a
                        // single-line string.
                        String privateKey = Base64Utils.encode(privateKeyBytes).replace("\n", "");
                        String publicKey = Base64Utils.encode(kpair.getPublic().getEncoded()).replace("\n", "");

                        // A false result from the store is turned into an exception, so the
                        // signing step never runs with unsaved keys.
                        if(!KeyStore.createKeys(getActivity(), publicKey, privateKey)) {
                            throw new Exception(getLocalizedString(StringIds.errorSaveKeys));
                        }

                        // Signs with the raw encoded private key bytes, not with the Base64 string
                        // stored above.
                        signature = CryptoUtils.sign(privateKeyBytes, enrollResponse.getAuthData());
                    } catch (Exception ex) {
                        logger.error(ex.toString(), ex);
                        // Every failure in the block above, including the errorSaveKeys case, is
                        // replaced here by an exception carrying errorCreateKeys.
                        throw new Exception(getLocalizedString(StringIds.errorCreateKeys));
                    }

                    // Covers a sign call that returns null instead of throwing.
                    if (signature == null) {
                        throw new Exception(getLocalizedString(StringIds.errorCreateSignature));
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent activateIntent = new Intent(getApplicationContext(), ActivateCompleteActivity.class);
                            Response enrollResponse = (Response) getIntent().getSerializableExtra("response");
                            activateIntent.putExtra("response", enrollResponse);
                            activateIntent.putExtra("username", getIntent().getStringExtra("username"));
                            activateIntent.putExtra("pin", pin);
                            activateIntent.putExtra("deviceUUID", getIntent().getStringExtra("deviceUUID"));
                            activateIntent.putExtra("activationToken", enrollResponse.getActivationToken());
                            activateIntent.putExtra("signature", signature);
                            activateIntent.putExtra("sendDeviceMode", 1);

                            // CLEAR_TASK together with NEW_TASK clears the current task before the
                            // completion screen starts, so the back key cannot return to PIN
                            // entry. CLEAR_TASK has effect only when NEW_TASK is also set.
                            activateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            activateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            activateIntent.putExtra("language", language);
                            startActivity(activateIntent);
                        }
                    });
                } catch (Exception ex) {
                    // Catches the rethrown key, save and signature errors alike and shows only the
                    // general message.
                    logger.error(ex.toString(), ex);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorMessage(getLocalizedString(StringIds.errorGeneral));
                        }
                    });
                }
            }
        }).show();
    }

    /**
     * Passes the same extras as navigateToRecover, but the target is
     * ActivateCreateRecoveryCodeActivity. finish() removes this screen from the back stack.
     */
    public final void startCreateRecoveryCodeActivity(final String pin) {
        Intent createRecoveryCodeIntent = new Intent(getApplicationContext(), ActivateCreateRecoveryCodeActivity.class);
        createRecoveryCodeIntent.putExtra("response", getIntent().getSerializableExtra("response"));
        createRecoveryCodeIntent.putExtra("username", getIntent().getStringExtra("username"));
        createRecoveryCodeIntent.putExtra("pin", pin);
        createRecoveryCodeIntent.putExtra("deviceUUID", getIntent().getStringExtra("deviceUUID"));
        createRecoveryCodeIntent.putExtra("language", language);

        startActivity(createRecoveryCodeIntent);
        finish();
    }

    /**
     * Inflates the layout and wires the keypad, backspace, cancel and the watcher that drives the
     * two-step entry. If any lookup or setup throws, the screen shows the message, sets
     * RESULT_CANCELED and closes.
     */
    public final void initViews() {
        setContentView(LayoutIds.activityCreatePin);

        try {
            // Runs after setContentView, so the localized texts are applied to the layout that was
            // just set.
            applyLocalizedText();

            titleView = findViewById(ViewIds.pinTitle);
            titleView.setText(getLocalizedString(StringIds.titleCreatePin));

            cancelButton = findViewById(ViewIds.cancelButton);

            pinStatus = (TextView) findViewById(ViewIds.pinStatus);
            pinDisplay = (TextView) findViewById(ViewIds.pinInput);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivateCreatePin4Activity.this.finish();
                }
            });

            final TextView dot1 = findViewById(ViewIds.pinDot1);
            final TextView dot2 = findViewById(ViewIds.pinDot2);
            final TextView dot3 = findViewById(ViewIds.pinDot3);
            final TextView dot4 = findViewById(ViewIds.pinDot4);

            final TextView one = findViewById(ViewIds.key1);
            final TextView two = findViewById(ViewIds.key2);
            final TextView three = findViewById(ViewIds.key3);
            final TextView four = findViewById(ViewIds.key4);
            final TextView five = findViewById(ViewIds.key5);
            final TextView six = findViewById(ViewIds.key6);
            final TextView seven = findViewById(ViewIds.key7);
            final TextView eight = findViewById(ViewIds.key8);
            final TextView nine = findViewById(ViewIds.key9);
            final TextView zero = findViewById(ViewIds.key0);

            // Each digit key appends its own label to the display. There is no length cap here;
            // the watcher acts only on exact lengths from 0 to 4.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String pinInput = ActivateCreatePin4Activity.this.pinDisplay.getText().toString();
                    pinInput += ((TextView) view).getText().toString();
                    ActivateCreatePin4Activity.this.pinDisplay.setText(pinInput);
                }
            };

            one.setOnClickListener(clickListener);
            two.setOnClickListener(clickListener);
            three.setOnClickListener(clickListener);
            four.setOnClickListener(clickListener);
            five.setOnClickListener(clickListener);
            six.setOnClickListener(clickListener);
            seven.setOnClickListener(clickListener);
            eight.setOnClickListener(clickListener);
            nine.setOnClickListener(clickListener);
            zero.setOnClickListener(clickListener);

            final TextView backspace = findViewById(ViewIds.keyBackspace);
            backspace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String str = ActivateCreatePin4Activity.this.pinDisplay.getText().toString();

                    // Backspace trims one character only when the text has one to four characters.
                    // Empty text is written back unchanged, and longer text is left alone.
                    if (str.length() <= 4) {
                        if (str.length() != 0) {
                            str = str.substring(0, str.length() - 1);
                        }

                        ActivateCreatePin4Activity.this.pinDisplay.setText(str);
                    }
                }
            });

            final TextView fingerprint = findViewById(ViewIds.keyFingerprint);
            // The fingerprint key has an empty handler, so pressing it changes nothing.
            fingerprint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Sets the dots for the new length and empties those past it. Example:
                    // backspace from "123" to "12" fills dot2 and empties dot3 and dot4, while
                    // dot1 keeps its current state.
                    String str = ActivateCreatePin4Activity.this.pinDisplay.getText().toString();
                    switch (str.length()) {
                        case 0:
                            dot1.setBackgroundResource(ColorIds.pinDotEmpty);
                            dot2.setBackgroundResource(ColorIds.pinDotEmpty);
                            dot3.setBackgroundResource(ColorIds.pinDotEmpty);
                            dot4.setBackgroundResource(ColorIds.pinDotEmpty);
                            break;
                        case 1:
                            dot1.setBackgroundResource(ColorIds.pinDotFilled);
                            dot2.setBackgroundResource(ColorIds.pinDotEmpty);
                            dot3.setBackgroundResource(ColorIds.pinDotEmpty);
                            dot4.setBackgroundResource(ColorIds.pinDotEmpty);
                            break;
                        case 2:
                            dot2.setBackgroundResource(ColorIds.pinDotFilled);
                            dot3.setBackgroundResource(ColorIds.pinDotEmpty);
                            dot4.setBackgroundResource(ColorIds.pinDotEmpty);
                            break;
                        case 3:
                            dot3.setBackgroundResource(ColorIds.pinDotFilled);
                            dot4.setBackgroundResource(ColorIds.pinDotEmpty);
                            break;
                        case 4:
                            dot4.setBackgroundResource(ColorIds.pinDotFilled);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Fills the dot for the current length again and, at exactly four characters,
                    // starts the task for the current step. Lengths above four match no case and
                    // start nothing.
                    String str = ActivateCreatePin4Activity.this.pinDisplay.getText().toString();

                    switch (str.length()) {
                        case 0:
                            break;
                        case 1:
                            dot1.setBackgroundResource(ColorIds.pinDotFilled);
                            break;
                        case 2:
                            dot2.setBackgroundResource(ColorIds.pinDotFilled);
                            break;
                        case 3:
                            dot3.setBackgroundResource(ColorIds.pinDotFilled);
                            break;
                        case 4:
                            dot4.setBackgroundResource(ColorIds.pinDotFilled);

                            // First entry is stored, second entry is checked against it
                            if (!pinConfirming) {
                                pinStatus.setText("");
                                // The full four-character text becomes firstPin; ConfirmPinTask
                                // then empties the display for the second entry.
                                firstPin = pinDisplay.getText().toString();

                                ConfirmPinTask checkPin = new ConfirmPinTask();
                                checkPin.execute();
                            } else {
                                pinStatus.setText("");

                                // In confirmation mode the second entry goes to CheckPinTask,
                                // which compares it with firstPin off the UI thread.
                                CheckPinTask checkPin = new CheckPinTask(pinDisplay.getText().toString());
                                checkPin.execute();
                            }

                            break;
                        default:
                            break;
                    }
                }
            };

            // Until the watcher is registered, text changes update no dots and start no task.
            pinDisplay.addTextChangedListener(watcher);
        } catch (Exception ex) {
            logger.error(ex.toString(), ex);
            showErrorMessage(ex.getMessage());
            // An empty Intent goes with RESULT_CANCELED, so a caller waiting for a result sees the
            // step as cancelled.
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates; this screen handles no results itself.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    public void applyLocalizedText() {
        super.applyLocalizedText();
        // Sets the header title after the base class has applied its own localized texts.
        setLocalizedText(ViewIds.headerTitle, StringIds.titleActivation);
    }
}
