/*
 * Drives a four-dot numeric PIN dialog in one of three modes: setting a new PIN, retrying a PIN,
 * or verifying a PIN. doTask picks the mode and builds the dialog on the UI thread, and bindViews
 * wires the keypad so that each key press edits the hidden input field. PinTextWatcher fills the
 * dots as the text changes and fires a mode-specific callback when exactly four digits are
 * present. That callback starts CheckPinTask, ConfirmPinTask or VerifyPinTask, and each task shows
 * its result in the status text and then clears the input for the next attempt.
 */
package vn.lansaria.tse.client.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.storage.ActivationData;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.client.AppResources.LayoutIds;
import vn.lansaria.tse.client.AppResources.StringIds;
import vn.lansaria.tse.client.AppResources.ViewIds;
import vn.lansaria.tse.client.DefaultActivity;
import vn.lansaria.tse.config.FMService;
import vn.lansaria.tse.database.SettingData;

/**
 * The view fields are reassigned every time a dialog is built, and the watcher, tasks and click
 * handlers all read them. They therefore always refer to the most recently shown dialog.
 */
public class PinDialog extends DefaultTaskDialog {
    /**
     * 0 selects verify, 1 selects retry and 2 selects setup, as the factory methods and doTask use
     * them; any other value makes doTask show nothing.
     */
    public final int mode;
    public EditText pinInput;
    public TextView cancelButton;
    /**
     * When false, the cancel button is hidden. The setup flow's rewired cancel handlers then
     * cannot be reached by a click.
     */
    public final boolean showCancel;
    public TextView titleText;
    /**
     * Setup phase flag. When false, a four-digit entry is checked against the stored PIN; when
     * true, it is compared with firstPin to confirm the new PIN.
     */
    public boolean isSettingNewPin = false;
    /**
     * Holds the first entry of the setup flow. CheckPinTask reads it as the candidate new PIN, and
     * ConfirmPinTask compares the second entry against it.
     */
    public String firstPin;
    /**
     * Receives every result and error message from the three tasks and is blanked before each
     * setup attempt.
     */
    public TextView statusText;
    /**
     * The four dots mirror the input length; PinTextWatcher sets each one to the filled or the
     * empty colour resource.
     */
    public TextView pinDot1;
    public TextView pinDot2;
    public TextView pinDot3;
    public TextView pinDot4;
    public static TseLogger LOGGER = new TseLogger("PinDialog");

    public PinDialog(Activity activity, boolean showCancel, int mode) {
        super(activity);
        this.showCancel = showCancel;
        this.mode = mode;
    }

    /**
     * Builds a dialog in mode 2; doTask then shows the two-step set-and-confirm flow.
     */
    public static PinDialog createSetupPinDialog(Activity activity, boolean showCancel) {
        PinDialog pinDialog = new PinDialog(activity, showCancel, 2);
        return pinDialog;
    }

    /**
     * Builds a dialog in mode 1, a verify dialog that carries the retry title.
     */
    public static PinDialog createRetryPinDialog(Activity activity, boolean showCancel) {
        PinDialog pinDialog = new PinDialog(activity, showCancel, 1);
        return pinDialog;
    }
    /**
     * Builds a dialog in mode 0, a verify dialog that keeps the layout's default title.
     */
    public static PinDialog createVerifyPinDialog(Activity activity, boolean showCancel) {
        PinDialog pinDialog = new PinDialog(activity, showCancel, 0);
        return pinDialog;
    }

    /**
     * Unlike the verify and retry dialogs, this one sets no cancel listener and does not raise the
     * pinDialogShowing flags.
     */
    public final void showSetupPinDialog() {
        LOGGER.info("createPinAuthorizeDialog");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                listener = new BaseDialog(activity);
                listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
                listener.setContentView(LayoutIds.dialog_pin4);
                View parent = LayoutInflater.from(activity).inflate(LayoutIds.dialog_pin4, null);
                // bindViews must run before the watcher is attached, because it assigns pinInput,
                // statusText and the dots that the watcher and callback use.
                bindViews(parent);

                titleText = parent.findViewById(ViewIds.pin_title);
                titleText.setText(getLocalizedString(StringIds.pin_setup_title));

                TextView pinGuide = parent.findViewById(ViewIds.pin_guide);
                pinGuide.setText(getLocalizedString(StringIds.pin_guide));


                // The first entry is checked; once a new PIN is required, the next entry confirms it
                TextWatcher textWatcher = new PinTextWatcher(new PinReadyCallback() {
                    @Override
                    public void start() {
                        if (!isSettingNewPin) {
                            statusText.setText("");
                            // The entry is stored in the field first because CheckPinTask takes no
                            // argument and reads firstPin.
                            firstPin = pinInput.getText().toString();
                            new CheckPinTask().execute();
                        } else {
                            statusText.setText("");
                            // The text is captured now because the task's progress update clears
                            // pinInput before the comparison result is shown.
                            new ConfirmPinTask(pinInput.getText().toString()).execute();

                        }
                    }
                });
                pinInput.addTextChangedListener(textWatcher);
                listener.setView(parent);
                // With cancelling disabled, the back key does not dismiss the dialog. It closes
                // only through listener.cancel(), from the cancel button or a successful task.
                listener.setCancelable(false);
                listener.show();
            }
        });
    }

    public final void showRetryPinDialog() {
        LOGGER.info("createPinAuthorizeDialog");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                listener = new BaseDialog(activity);
                listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
                listener.setContentView(LayoutIds.dialog_pin4);
                View parent = LayoutInflater.from(activity).inflate(LayoutIds.dialog_pin4, null);
                bindViews(parent);


                TextView pinGuide = parent.findViewById(ViewIds.pin_guide);
                pinGuide.setText(getLocalizedString(StringIds.pin_guide));

                titleText = parent.findViewById(ViewIds.pin_title);
                // This title is the only difference from the verify dialog, which also uses a
                // different guide string.
                titleText.setText(getLocalizedString(StringIds.pin_retry_title));

                TextWatcher textWatcher = new PinTextWatcher(new PinReadyCallback() {
                    @Override
                    public void start() {
                        new VerifyPinTask(pinInput.getText().toString()).execute();
                    }
                });
                pinInput.addTextChangedListener(textWatcher);
                listener.setView(parent);
                listener.setCancelable(false);
                // Both flags are cleared only here, so the dialog is counted as visible until some
                // path cancels it.
                listener.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        FMService.pinDialogShowing = false;
                        DefaultActivity.pinDialogShowing = false;
                    }
                });
                listener.show();
                // Mark the PIN dialog as on screen until it is cancelled
                FMService.pinDialogShowing = true;
                DefaultActivity.pinDialogShowing = true;
            }
        });
    }

    /**
     * Shows the verify dialog. Its title view is never set, so the title comes from the layout.
     */
    public final void showVerifyPinDialog() {
        LOGGER.info("createPinAuthorizeDialog");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                listener = new BaseDialog(activity);
                listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
                listener.setContentView(LayoutIds.dialog_pin4);
                View parent = LayoutInflater.from(activity).inflate(LayoutIds.dialog_pin4, null);
                bindViews(parent);

                TextView pinGuide = parent.findViewById(ViewIds.pin_guide);
                pinGuide.setText(getLocalizedString(StringIds.pin_verify_guide));

                TextWatcher textWatcher = new PinTextWatcher(new PinReadyCallback() {
                    @Override
                    public void start() {
                        new VerifyPinTask(pinInput.getText().toString()).execute();
                    }
                });
                pinInput.addTextChangedListener(textWatcher);
                listener.setView(parent);
                listener.setCancelable(false);
                listener.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        FMService.pinDialogShowing = false;
                        DefaultActivity.pinDialogShowing = false;
                    }
                });
                listener.show();
                FMService.pinDialogShowing = true;
                DefaultActivity.pinDialogShowing = true;
            }
        });
    }

    /**
     * Binds the cancel button, the dots, the status text and the on-screen keypad. All PIN entry
     * goes through these keys, and the soft keyboard is hidden.
     */
    public final void bindViews(View parent) {
        cancelButton = parent.findViewById(ViewIds.pin_cancel);
        if (showCancel) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling first and then running actionCallback lets the caller react after
                    // the dialog has closed.
                    listener.cancel();
                    actionCallback.process();
                }
            });
        } else {
            cancelButton.setVisibility(View.INVISIBLE);
        }
        pinInput = parent.findViewById(ViewIds.pin_input);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        // When nothing has focus, a new detached View is used only to obtain a window token for
        // the hide call.
        if (focusedView == null) {
            focusedView = new View(activity);
        }
        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);

        statusText = parent.findViewById(ViewIds.pin_status);
        pinDot1 = parent.findViewById(ViewIds.pin_dot_1);
        pinDot2 = parent.findViewById(ViewIds.pin_dot_2);
        pinDot3 = parent.findViewById(ViewIds.pin_dot_3);
        pinDot4 = parent.findViewById(ViewIds.pin_dot_4);

        TextView key1 = parent.findViewById(ViewIds.pin_key_1);
        TextView key2 = parent.findViewById(ViewIds.pin_key_2);
        TextView key3 = parent.findViewById(ViewIds.pin_key_3);
        TextView key4 = parent.findViewById(ViewIds.pin_key_4);
        TextView key5 = parent.findViewById(ViewIds.pin_key_5);
        TextView key6 = parent.findViewById(ViewIds.pin_key_6);
        TextView key7 = parent.findViewById(ViewIds.pin_key_7);
        TextView key8 = parent.findViewById(ViewIds.pin_key_8);
        TextView key9 = parent.findViewById(ViewIds.pin_key_9);
        TextView key0 = parent.findViewById(ViewIds.pin_key_0);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each digit key appends its own label. Input is not capped at four characters,
                // but the watcher only reacts to lengths from 0 to 4.
                String tempText = pinInput.getText().toString() + ((TextView) view).getText().toString();
                pinInput.setText(tempText);
            }
        };
        key1.setOnClickListener(onClickListener);
        key2.setOnClickListener(onClickListener);
        key3.setOnClickListener(onClickListener);
        key4.setOnClickListener(onClickListener);
        key5.setOnClickListener(onClickListener);
        key6.setOnClickListener(onClickListener);
        key7.setOnClickListener(onClickListener);
        key8.setOnClickListener(onClickListener);
        key9.setOnClickListener(onClickListener);
        key0.setOnClickListener(onClickListener);

        TextView keyDelete = parent.findViewById(ViewIds.pin_key_delete);
        keyDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String oldText = pinInput.getText().toString();
                String newText = oldText;
                // On empty input the text stays empty, but setText still runs, so the watcher sees
                // a change with length 0.
                if (oldText.length() != 0) {
                    newText = oldText.substring(0, oldText.length() - 1);
                }
                pinInput.setText(newText);
            }
        });

        TextView keyFingerprint = parent.findViewById(ViewIds.pin_key_fingerprint);
        keyFingerprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


    }
    /**
     * Chooses which dialog to build from mode. An unknown mode leaves the dialog unshown.
     */
    @Override
    public void doTask() {
        switch (mode) {
            case 2:
                showSetupPinDialog();
                break;
            case 1:
                showRetryPinDialog();
                break;
            case 0:
                showVerifyPinDialog();
                break;
            default:
                break;
        }
    }
    /**
     * Action run by PinTextWatcher once the input holds exactly four digits.
     */
    public interface PinReadyCallback {
        public void start();
    }
    /**
     * Keeps the dots in step with the input and triggers the PIN check when the length reaches
     * four.
     */
    public class PinTextWatcher implements TextWatcher {
        public final PinReadyCallback callback;

        public PinTextWatcher(PinReadyCallback callback) {
            this.callback = callback;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Each case repaints the dot for the current length and empties the dots after it. For
            // example, deleting from 3 characters to 2 fills dot 2 and empties dots 3 and 4.
            // Lengths above 4 change nothing.
            switch (pinInput.getText().toString().length()) {
                case 0: {
                    pinDot1.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    pinDot2.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    pinDot3.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    pinDot4.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    break;
                }
                case 1: {
                    pinDot1.setBackgroundResource(AppResources.ColorIds.pin_dot_filled);
                    pinDot2.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    pinDot3.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    pinDot4.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    break;
                }
                case 2: {
                    pinDot2.setBackgroundResource(AppResources.ColorIds.pin_dot_filled);
                    pinDot3.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    pinDot4.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    break;
                }
                case 3: {
                    pinDot3.setBackgroundResource(AppResources.ColorIds.pin_dot_filled);
                    pinDot4.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    break;
                }
                case 4: {
                    pinDot4.setBackgroundResource(AppResources.ColorIds.pin_dot_filled);
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

            // The callback fires only when a change leaves exactly four characters. Clearing the
            // text, or typing a fifth digit, does not start another check.
            switch (pinInput.getText().toString().length()) {
                case 1: {
                    pinDot1.setBackgroundResource(AppResources.ColorIds.pin_dot_filled);
                    break;
                }
                case 2: {
                    pinDot2.setBackgroundResource(AppResources.ColorIds.pin_dot_filled);
                    break;
                }
                case 3: {
                    pinDot3.setBackgroundResource(AppResources.ColorIds.pin_dot_filled);
                    break;
                }
                case 4: {
                    // A full four-digit PIN has been entered
                    pinDot4.setBackgroundResource(AppResources.ColorIds.pin_dot_filled);
                    callback.start();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Second setup step: saves the new PIN only if the confirming entry equals firstPin.
     */
    public class ConfirmPinTask extends WaitingTask {
        public String pin;

        public ConfirmPinTask(final String pin) {
            this.pin = pin;
        }
        @Override
        public Void doInBackground(final Void... voids) {
            LOGGER.info("[ConfirmPinTask] doInBackground");
            try {
                if (firstPin.equals(pin)) {
                    // On a successful save, failureCallback receives the dialog and the dialog is
                    // then cancelled, in that order, on the UI thread.
                    if (ActivationData.savePin(activity, firstPin)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                failureCallback.onComplete(listener);
                                listener.cancel();
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusText.setText(getLocalizedString(StringIds.pin_save_failed));
                            }
                        });
                    }
                } else {
                    // isSettingNewPin stays true after a mismatch, so the next four digits are
                    // again compared with the same firstPin.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            statusText.setText(getLocalizedString(StringIds.pin_mismatch));
                        }
                    });
                }
            } catch (Exception e) {
                LOGGER.error(e.toString(), e);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText(getLocalizedString(StringIds.pin_error));
                    }
                });
            }
            // Runs for every outcome, including errors. The progress update empties the input, and
            // with length 0 the watcher resets all four dots.
            publishProgress(0);
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            pinInput.setText("");
        }

    }

    /**
     * First setup step: decides whether firstPin can become the new PIN by checking it against the
     * stored one.
     */
    public class CheckPinTask extends WaitingTask {

        @Override
        public Void doInBackground(Void... voids) {
            LOGGER.info("[CheckPinTask] doInBackground");
            try {
                // A PIN that fails verification differs from the current one, so it is accepted as
                // the candidate for the new PIN.
                final boolean needsNewPin = !ActivationData.verifyPin(activity, firstPin);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (needsNewPin) {
                                isSettingNewPin = true;
                                titleText.setText(getLocalizedString(StringIds.pin_confirm_title));
                                // While the flow is confirming, the cancel button returns it to
                                // the first step instead of closing the dialog.
                                cancelButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        firstPin = null;
                                        statusText.setText("");
                                        titleText.setText(getLocalizedString(StringIds.pin_setup_title));
                                        isSettingNewPin = false;
                                        // Restores the original cancel behaviour, so a second
                                        // press closes the dialog as bindViews set it up.
                                        cancelButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                listener.cancel();
                                                actionCallback.process();
                                            }
                                        });
                                    }
                                });
                            } else {
                                // Entering the current PIN is rejected, and isSettingNewPin stays
                                // false, so the next entry is checked again.
                                statusText.setText(getLocalizedString(StringIds.pin_same_as_current));
                            }
                        } catch (Exception e) {
                            LOGGER.error(e.toString(), e);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    statusText.setText(getLocalizedString(StringIds.pin_error));
                                }
                            });
                        }
                    }
                });
            } catch (Exception e) {
                LOGGER.error(e.toString(), e);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText(getLocalizedString(StringIds.pin_error));
                    }
                });
            }
            publishProgress(0);
            return null;
        }
        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The input is cleared so the user can start the confirming entry, or a new first
            // entry, from an empty field.
            pinInput.setText("");
        }
    }

    /**
     * Used by both the verify and the retry dialogs. It applies the try counter and lock state
     * kept in SettingData.
     */
    public class VerifyPinTask extends WaitingTask {
        public String pin;

        public VerifyPinTask(final String pin) {
            this.pin = pin;
        }

        @Override
        public Void doInBackground(Void... voids) {
            LOGGER.info("[VerifyPinTask] doInBackground");
            try {
                // checkPin runs on the UI thread, not in the background. The pin was captured in
                // the constructor, so clearing the input cannot affect the check.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkPin(pin);
                    }
                });
                publishProgress(0);
            } catch (Exception ignored) {
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            pinInput.setText("");
        }

        /**
         * Failures are reported by throwing an Exception whose message is the localized text. The
         * catch at the end shows that message in statusText.
         */
        public final void checkPin(String pin) {
            try {

                LOGGER.info("checkPin");
                if (pin == null) {
                    throw new Exception(getLocalizedString(StringIds.pin_empty));
                }
                SettingData pinData = SettingData.getPinData(activity);
                boolean isMatch = ActivationData.verifyPin(activity, pin);
                // Only lock state 0 allows a PIN to be accepted.
                switch (pinData.lockState) {
                    case 0: {
                        if (isMatch) {
                            SettingData.unlockPin(activity);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    failureCallback.onComplete(listener);
                                    listener.cancel();
                                }
                            });
                        } else {
                            // tryCount is read before updateLockPin, so the message uses the count
                            // from before this failure. With tryCount 1 the text shows 3 attempts
                            // left; with tryCount 4 or more the locked branch is taken.
                            int tryCount = pinData.tryCount;
                            SettingData.updateLockPin(activity, tryCount);
                            String attemptsLeftText = getLocalizedString(StringIds.pin_attempts_left);
                            // Out of attempts: report the remaining lock time in seconds
                            if (4 - tryCount < 1) {
                                // The wait is the stored lock time minus the current time, divided
                                // by 1000 and truncated. For example, a lock ending 30500 ms from
                                // now shows 30.
                                long cTime = SettingData.getLockTime(activity);
                                long nTime = System.currentTimeMillis();
                                long dif = (cTime - nTime) / 1000;
                                throw new Exception(getLocalizedString(StringIds.pin_locked).replace("[text]", "" + dif));
                            }
                            // Replaces the "[text]" placeholder in the localized string with the
                            // remaining count, 4 - tryCount.
                            throw new Exception(attemptsLeftText.replace("[text]", "" + (4 - tryCount)));
                        }
                        break;
                    }
                    // Any non-zero lock state reports the remaining lock time, even when isMatch
                    // is true.
                    default: {
                        long cTime = SettingData.getLockTime(activity);
                        long nTime = System.currentTimeMillis();
                        long dif = (cTime - nTime) / 1000;
                        throw new Exception(getLocalizedString(StringIds.pin_locked).replace("[text]", dif + ""));
                    }
                }
            } catch (final Exception e) {
                // This catch also receives the pin_empty, attempts-left and locked exceptions
                // thrown above, so each of them reaches the user as status text.
                LOGGER.error("Pin error ", e);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText(e.getMessage());
                    }
                });
            }
        }
    }
}
