/*
 * Shows a six-dot PIN pad dialog in one of three flows picked by mode: 0 and 1 both check the
 * typed PIN with VerifyPinTask and differ only in their texts, while 2 runs a two-step create flow
 * of CheckPinTask then ConfirmPinTask. doTask dispatches to a show method that builds a BaseDialog
 * on the UI thread, wires the keypad and dots through initViews, and attaches a PinTextWatcher
 * whose callback fires when the sixth character lands. The tasks consult ActivationData and
 * SettingData, write outcomes to messageText and clear pinInput for the next entry. The verify and
 * change flows also raise the static pinDialogShowing flags on FMService and DefaultActivity while
 * shown, and drop them on cancel.
 */
package vn.lansaria.tse.client.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.FeatureFlags;
import app.storage.ActivationData;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.client.DefaultActivity;
import vn.lansaria.tse.config.FMService;
import vn.lansaria.tse.database.SettingData;
import vn.lansaria.tse.utils.Utils;

public class PinDialog2 extends DefaultTaskDialog {

    /**
     * One logger shared by every instance; getLogger exposes it so the inner task classes log
     * under the same tag.
     */
    private static TseLogger logger = new TseLogger("PinDialog");

    /**
     * When true the back button cancels the dialog and then calls actionCallback.process; when
     * false initViews hides the button.
     */
    public final boolean allowCancel;
    /**
     * Read only by doTask: 0, 1 and 2 pick a flow, and any other value shows nothing.
     */
    public final int mode;

    private TextView backButton;
    private EditText pinInput;
    private TextView messageText;
    private TextView pinDigit1;
    private TextView pinDigit2;
    private TextView pinDigit3;
    private TextView pinDigit4;
    private TextView pinDigit5;
    private TextView pinDigit6;

    private TextView titleText;
    /**
     * Create flow only: false while the first PIN is typed, set true once CheckPinTask accepts it
     * so the next six digits go to ConfirmPinTask, and reset by the back button in that step.
     */
    private boolean confirmMode = false;
    /**
     * First PIN typed in the create flow; ConfirmPinTask compares the second entry against it and
     * saves it on a match.
     */
    private String enteredPin;
    /**
     * At most one countdown is kept here; restartCountdown cancels the previous one before
     * replacing it.
     */
    private CountDownTimer countdownTimer;
    /**
     * Wall-clock lock end in milliseconds from SettingData.getLockTime, set only when verifyPin
     * finds the PIN already locked; -1 until then.
     */
    private long lockUntil = -1;

    public CountDownTimer elapsedTimer;

    /**
     * Incremented on every tick and on the finish of elapsedTimer.
     */
    public int failedAttempts = 0;

    public static boolean enabled = false;

    public PinDialog2(Activity activity, boolean allowCancel, int mode) {
        super(activity);
        this.allowCancel = allowCancel;
        this.mode = mode;
    }

    /**
     * Only builds elapsedTimer; it is not started here. CountDownTimer takes both arguments in
     * milliseconds, so durationSecond is the tick interval in ms. startTime is fixed when the
     * timer is created, so each tick shows the same value: with lockUntil 90 000 ms after
     * creation, every tick formats 90 seconds.
     */
    public final void startElapsedTimer(long futureTime, long durationSecond) {
        elapsedTimer = new CountDownTimer(futureTime, durationSecond) {
            private long startTime = System.currentTimeMillis();
            @Override
            public void onTick(long millisUntilFinished) {
                failedAttempts++;
                messageText.setText(Utils.formatCountdown(activity, (lockUntil - startTime) / 1000));
            }

            @Override
            public void onFinish() {
                failedAttempts++;
            }
        };
    }

    /**
     * Returns the new timer unstarted so callers chain start(). futureTime is an absolute time in
     * ms, so the duration is futureTime minus now; if that is zero or negative, CountDownTimer
     * calls onFinish at once when started and the message is blanked.
     */
    private CountDownTimer restartCountdown(long futureTime) {
        long startTime = System.currentTimeMillis();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // A one-element array because the anonymous subclass can only capture effectively final
        // locals, yet the tick handler must decrement the remaining seconds.
        long[] count = new long[1];
        // Integer division truncates: a lock ending 30 500 ms from now starts the display at 30
        // seconds.
        count[0] = (futureTime - startTime) / 1000;
        countdownTimer = new CountDownTimer (futureTime - startTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Post-decrement shows the current value before lowering it, so ticks read 30, 29,
                // 28 and so on.
                messageText.setText(Utils.formatCountdown(activity, count[0]--));
            }
            @Override
            public void onFinish() {
                messageText.setText("");
                countdownTimer.cancel();
            }
        };
        return countdownTimer;
    }

    /**
     * Single callback that PinTextWatcher invokes from afterTextChanged when the input length
     * reaches six.
     */
    public interface PinEntryListener {
        void start();
    }

    /**
     * Keeps the six dot views in step with the length of pinInput and fires the callback at six
     * characters. The keypad and backspace replace the whole text with setText, so in
     * onTextChanged before is the old length and count the new one.
     */
    private class PinTextWatcher implements TextWatcher {

        private final PinEntryListener callback;

        PinTextWatcher(PinEntryListener callback) {
            this.callback = callback;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch ((pinInput.getText().toString()).length()) {
                case 0:
                    pinDigit1.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    pinDigit2.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    pinDigit3.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    pinDigit4.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    pinDigit5.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    pinDigit6.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    break;
                case 1:
                    if((count - before) == 1){
                        pulseView(pinDigit1);
                    } else {
                        pulseView(pinDigit2);
                    }
                    pinDigit1.setBackgroundResource(AppResources.ColorIds.pin_dot_filled);
                    pinDigit2.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    pinDigit3.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    pinDigit4.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    pinDigit5.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    pinDigit6.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);

                    break;
                case 2:
                    if((count - before) == 1){
                        pulseView(pinDigit2);
                    } else {
                        pulseView(pinDigit3);
                    }
                    pinDigit2.setBackgroundResource(AppResources.ColorIds.pin_dot_filled);
                    pinDigit3.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    pinDigit4.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    pinDigit5.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    pinDigit6.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);

                    break;
                case 3:
                    if((count - before) == 1){
                        pulseView(pinDigit3);
                    } else {
                        pulseView(pinDigit4);
                    }
                    pinDigit3.setBackgroundResource(AppResources.ColorIds.pin_dot_filled);
                    pinDigit4.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    pinDigit5.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    pinDigit6.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    break;
                case 4:
                    if((count - before) == 1){
                        pulseView(pinDigit4);
                    } else {
                        pulseView(pinDigit5);
                    }
                    pinDigit4.setBackgroundResource(AppResources.ColorIds.pin_dot_filled);
                    pinDigit5.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    pinDigit6.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    break;
                case 5:
                    if((count - before) == 1){
                        pulseView(pinDigit5);
                    } else {
                        pulseView(pinDigit6);
                    }
                    // At lengths 5 and 6 the dot for that position is set empty here and then
                    // filled in afterTextChanged, which runs after this method for the same edit.
                    pinDigit5.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    pinDigit6.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    break;
                case 6:
                    pulseView(pinDigit6);
                    pinDigit6.setBackgroundResource(AppResources.ColorIds.pin_dot_empty);
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch ((pinInput.getText().toString()).length()) {
                case 1:
                    pinDigit1.setBackgroundResource(AppResources.ColorIds.pin_dot_filled);
                    break;
                case 2:
                    pinDigit2.setBackgroundResource(AppResources.ColorIds.pin_dot_filled);
                    break;
                case 3:
                    pinDigit3.setBackgroundResource(AppResources.ColorIds.pin_dot_filled);
                    break;
                case 4:
                    pinDigit4.setBackgroundResource(AppResources.ColorIds.pin_dot_filled);
                    break;
                case 5:
                    pinDigit5.setBackgroundResource(AppResources.ColorIds.pin_dot_filled);
                    break;
                case 6:
                    pinDigit6.setBackgroundResource(AppResources.ColorIds.pin_dot_filled);

                    callback.start();
                    break;
            }
        }
    }

    @Override
    public void doTask() {
        // Modes 0 and 1 both end in VerifyPinTask; mode 2 is the two-step create flow.
        switch (mode) {
            case 0:
                showChangePinDialog();
                break;
            case 1:
                showVerifyPinDialog();
                break;
            case 2:
                showCreatePinDialog();
                break;
        }
    }

    /**
     * Grows the view from scale 1 to 1.3 over 100 ms, and the single reverse repeat brings it back
     * to 1, so one pulse lasts about 200 ms.
     */
    public void pulseView(View view) {
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1f, 1.3f);
        scaleAnimator.setDuration(100);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setScaleX((Float) animation.getAnimatedValue());
                view.setScaleY((Float) animation.getAnimatedValue());
            }
        });
        scaleAnimator.setRepeatCount(1);
        scaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scaleAnimator.start();
    }

    private void showVerifyPinDialog() {
        logger.info("createPinAuthorizeDialog");
        // The whole build is posted to the UI thread because it creates and shows views, whatever
        // thread doTask is called on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener = new BaseDialog(activity);
                listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
                listener.setContentView(AppResources.LayoutIds.dialog_pin);
                LayoutInflater inflater = LayoutInflater.from(activity);
                // initViews and the title and description lookups all act on this separately
                // inflated view, which is the one passed to listener.setView below.
                View view = inflater.inflate(AppResources.LayoutIds.dialog_pin, null);
                initViews(view);
                TextView v = view.findViewById(AppResources.ViewIds.tv_pin_description);
                v.setText(getLocalizedString(AppResources.StringIds.pin_enter_description));
                titleText = view.findViewById(AppResources.ViewIds.tv_pin_title);
                titleText.setText(getLocalizedString(AppResources.StringIds.pin_verify_title));

                PinTextWatcher pinTextWatcher = new PinTextWatcher(new PinEntryListener() {
                    @Override
                    public void start() {
                        // Passes a snapshot of the six characters, so clearing pinInput later does
                        // not change what is checked.
                        new VerifyPinTask(pinInput.getText().toString()).execute();
                    }
                });
                pinInput.addTextChangedListener(pinTextWatcher);
                listener.setView(view);
                // Because the dialog is not cancelable by the user, the cancel listener below runs
                // only on explicit listener.cancel() calls, from the back button or after a
                // correct PIN, and each of those resets both shared flags.
                listener.setCancelable(false);
                listener.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        FMService.pinDialogShowing = false;
                        DefaultActivity.pinDialogShowing = false;
                    }
                });
                listener.show();
                // The flags are raised only after show() returns, so they stay false if building
                // the dialog throws.
                FMService.pinDialogShowing = true;
                DefaultActivity.pinDialogShowing = true;
            }
        });

    }

    /**
     * Hands the PIN check to the UI thread and then publishes progress so onProgressUpdate clears
     * pinInput for the next attempt.
     */
    public class VerifyPinTask extends WaitingTask {

        private String pinValue;

        public VerifyPinTask(String pinValue) {
            super();
            this.pinValue = pinValue;
        }

        @Override
        public Void doInBackground(final Void... params) {
            PinDialog2.getLogger().info("[VerifyPinTask] doInBackground");
            try {
                // verifyPin runs on the UI thread; this matters because it may create
                // CountDownTimers, which deliver their callbacks through a Handler bound to the
                // creating thread's Looper.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        verifyPin(pinValue);
                    }
                });
                publishProgress(0);
            } catch (Exception ignored) {
                ;
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            pinInput.setText("");
        }

        /**
         * Thrown exceptions carry the user-facing messages (empty PIN, attempts left), and the
         * catch block shows them on messageText.
         */
        private void verifyPin(String pin) {
            String msg;
            try {
                logger.info("checkPin");
                if (pin == null) {
                    throw new Exception(getLocalizedString(AppResources.StringIds.pin_empty));
                }
                SettingData settingData = SettingData.getPinData(activity);
                boolean isPinValid = ActivationData.checkPin(activity, pin);
                int nextToLockTime;
                // lockState 0 means not locked, so the PIN result decides. A non-zero lockState
                // rejects the entry whatever isPinValid is and only restarts the countdown to the
                // stored lock time.
                if (settingData.lockState == 0) {
                    if (isPinValid) {
                        SettingData.unlockPin(activity);
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                // A correct PIN clears the lock state, fires failureCallback with
                                // the dialog and cancels it; the cancel also resets the
                                // pinDialogShowing flags.
                                failureCallback.fire(listener);
                                listener.cancel();
                            }
                        });
                        return;
                    } else {
                        // The count used is tryCount as read before updateLockPin stores it.
                        // Remaining is 4 minus that value: tryCount 0 shows 4, tryCount 3 shows 1,
                        // and tryCount 4 or more shows no message but starts the countdown to
                        // SettingData.getLockTime.
                        nextToLockTime = settingData.tryCount;
                        SettingData.updateLockPin(activity, nextToLockTime);
                        msg = getLocalizedString(AppResources.StringIds.pin_wrong_remaining);
                        nextToLockTime = 4 - nextToLockTime;
                        if (nextToLockTime >= 1) {
                            // The localized text holds a "[text]" placeholder that receives the
                            // number of attempts left.
                            msg = msg.replace("[text]", nextToLockTime + "");
                            throw new Exception(msg);
                        } else {
                            long lockedTimeToUntilTime = SettingData.getLockTime(activity);
                            restartCountdown(lockedTimeToUntilTime).start();
                        }
                    }
                } else {
                    long lockedTimeToUntilTime = SettingData.getLockTime(activity);
                    // lockUntil is stored before startElapsedTimer because that timer's ticks read
                    // it.
                    lockUntil = lockedTimeToUntilTime;
                    long startTime = System.currentTimeMillis();
                    startElapsedTimer(lockUntil - startTime, 1000);
                    restartCountdown(lockedTimeToUntilTime).start();
                    return;
                }
            } catch (final Exception ex) {
                PinDialog2.getLogger().error("Pin error ", ex);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        messageText.setText(ex.getMessage());
                    }
                });
            }
        }
    }

    /*
    SHOW CHANGE PIN DIALOG
     */

    private void showChangePinDialog() {
        // Same dialog as the verify flow and the same VerifyPinTask on six digits; only the
        // description text differs, and the title is left as the layout has it.
        logger.info("createPinAuthorizeDialog");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener = new BaseDialog(activity);
                listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
                listener.setContentView(AppResources.LayoutIds.dialog_pin);
                LayoutInflater inflater = LayoutInflater.from(activity);
                View view = inflater.inflate(AppResources.LayoutIds.dialog_pin, null);
                initViews(view);

                TextView v = view.findViewById(AppResources.ViewIds.tv_pin_description);
                v.setText(getLocalizedString(AppResources.StringIds.pin_change_description));
                PinTextWatcher pinTextWatcher = new PinTextWatcher(new PinEntryListener() {
                    @Override
                    public void start() {
                        new VerifyPinTask(pinInput.getText().toString()).execute();
                    }
                });
                pinInput.addTextChangedListener(pinTextWatcher);
                listener.setView(view);
                listener.setCancelable(false);
                listener.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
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

    /*
    SHOW CREATE PIN DIALOG
     */

    private void showCreatePinDialog() {
        // Two-step create flow; unlike the other flows it sets no cancel listener and leaves the
        // pinDialogShowing flags untouched.
        logger.info("createPinAuthorizeDialog");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                listener = new BaseDialog(activity);
                listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
                listener.setContentView(AppResources.LayoutIds.dialog_pin);
                LayoutInflater inflater = LayoutInflater.from(activity);
                View view = inflater.inflate(AppResources.LayoutIds.dialog_pin, null);
                initViews(view);

                titleText = view.findViewById(AppResources.ViewIds.tv_pin_title);
                titleText.setText(getLocalizedString(AppResources.StringIds.pin_create_title));
                TextView description = view.findViewById(AppResources.ViewIds.tv_pin_description);
                description.setText(getLocalizedString(AppResources.StringIds.pin_enter_description));

                PinTextWatcher pinTextWatcher = new PinTextWatcher(new PinEntryListener() {
                    @Override
                    public void start() {
                        // The first six digits are stored in enteredPin and vetted by
                        // CheckPinTask, which may switch confirmMode on; after that, the next six
                        // go to ConfirmPinTask for comparison.
                        if (!confirmMode) {
                            messageText.setText("");
                            enteredPin = pinInput.getText().toString();
                            new CheckPinTask().execute();
                        } else {
                            messageText.setText("");
                            new ConfirmPinTask(pinInput.getText().toString()).execute(); // Xác nhận PIN
                        }
                    }
                });
                pinInput.addTextChangedListener(pinTextWatcher);
                listener.setView(view);
                listener.setCancelable(false);
                listener.show();
            }
        });

    }

    /**
     * Must run before any PinTextWatcher is attached, since the watcher and the tasks use the
     * pinInput, messageText and dot fields filled in here. Each show method calls it again on a
     * newly inflated view, replacing the fields.
     */
    private void initViews(View view) {
        backButton = view.findViewById(AppResources.ViewIds.tv_pin_back);
        ImageView sessionIndicator = view.findViewById(AppResources.ViewIds.iv_pin_indicator);
        // The indicator follows FeatureFlags.isSessionActive when the dialog is built; it is not
        // refreshed afterwards.
        if (FeatureFlags.isSessionActive()) {
            sessionIndicator.setVisibility(View.VISIBLE);
        } else {
            sessionIndicator.setVisibility(View.INVISIBLE);
        }

        if (allowCancel) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.cancel();
                    actionCallback.process();
                }
            });
        } else {
            // INVISIBLE keeps the button's space in the layout, so the pad does not shift when
            // cancelling is not allowed.
            backButton.setVisibility(View.INVISIBLE);
        }

        pinInput = view.findViewById(AppResources.ViewIds.et_pin_input);
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v;
        // Falls back to a fresh View when nothing has focus, so getWindowToken is always called on
        // a non-null view.
        if ((v = activity.getCurrentFocus()) == null) {
            v = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0); // ẩn bàn phím ảo

        messageText = view.findViewById(AppResources.ViewIds.tv_pin_message);
        pinDigit1 = view.findViewById(AppResources.ViewIds.tv_pin_digit_1);
        pinDigit2 = view.findViewById(AppResources.ViewIds.tv_pin_digit_2);
        pinDigit3 = view.findViewById(AppResources.ViewIds.tv_pin_digit_3);
        pinDigit4 = view.findViewById(AppResources.ViewIds.tv_pin_digit_4);
        pinDigit5 = view.findViewById(AppResources.ViewIds.tv_pin_digit_5);
        pinDigit6 = view.findViewById(AppResources.ViewIds.tv_pin_digit_6);

        TextView button1 = view.findViewById(AppResources.ViewIds.tv_pin_key_1);
        TextView button2 = view.findViewById(AppResources.ViewIds.tv_pin_key_2);
        TextView button3 = view.findViewById(AppResources.ViewIds.tv_pin_key_3);
        TextView button4 = view.findViewById(AppResources.ViewIds.tv_pin_key_4);
        TextView button5 = view.findViewById(AppResources.ViewIds.tv_pin_key_5);
        TextView button6 = view.findViewById(AppResources.ViewIds.tv_pin_key_6);
        TextView button7 = view.findViewById(AppResources.ViewIds.tv_pin_key_7);
        TextView button8 = view.findViewById(AppResources.ViewIds.tv_pin_key_8);
        TextView button9 = view.findViewById(AppResources.ViewIds.tv_pin_key_9);
        TextView button0 = view.findViewById(AppResources.ViewIds.tv_pin_key_0);

        // Appends the pressed key's label to the input, so each key's text must be exactly its
        // digit. There is no length check here, and the watcher does the rest.
        View.OnClickListener buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v;
                String current = pinInput.getText().toString();
                String newText = current + textView.getText().toString();
                pinInput.setText(newText);
            }
        };

        button1.setOnClickListener(buttonClickListener);
        button2.setOnClickListener(buttonClickListener);
        button3.setOnClickListener(buttonClickListener);
        button4.setOnClickListener(buttonClickListener);
        button5.setOnClickListener(buttonClickListener);
        button6.setOnClickListener(buttonClickListener);
        button7.setOnClickListener(buttonClickListener);
        button8.setOnClickListener(buttonClickListener);
        button9.setOnClickListener(buttonClickListener);
        button0.setOnClickListener(buttonClickListener);

        TextView backspaceButton = view.findViewById(AppResources.ViewIds.tv_pin_backspace);
        backspaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String current = pinInput.getText().toString();
                // Acts only while the input holds six characters or fewer. Setting an empty string
                // again still runs the watcher's length-0 case and re-empties every dot.
                if (current.length() <= 6) {
                    if (current.length() != 0) {
                        current = current.substring(0, current.length() - 1);
                    }
                    pinInput.setText(current);
                }
            }
        });

        TextView delete = view.findViewById(AppResources.ViewIds.tv_pin_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Create flow, first step. The new PIN is accepted only if ActivationData.checkPin says it is
     * not the PIN already stored. In that case the dialog switches to confirm mode and the back
     * button is rewired to return to the first step. A match with the stored PIN shows pin_invalid
     * and keeps the user on the first step.
     */
    public class CheckPinTask extends WaitingTask {
        public CheckPinTask() {
            super();
        }

        @Override
        public Void doInBackground(Void... params) {
            PinDialog2.getLogger().info("[CheckPinTask] doInBackground");
            try {
                final boolean pinInvalid = !ActivationData.checkPin(activity, enteredPin);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (pinInvalid) {
                                confirmMode = true;
                                // Pin invalid => confirm pin
                                titleText.setText(getLocalizedString(AppResources.StringIds.pin_confirm_title));
                                // This back handler clears the first PIN and the message, restores
                                // the create title, leaves confirm mode and then puts back the
                                // cancel-and-actionCallback handler. The restored handler is
                                // installed without checking allowCancel; the create factory
                                // always sets it true.
                                backButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        enteredPin = null;
                                        messageText.setText("");
                                        pinInput.setText("");
                                        titleText.setText(getLocalizedString(AppResources.StringIds.pin_create_title));
                                        confirmMode = false;

                                        backButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                listener.cancel();
                                                actionCallback.process();
                                            }
                                        });
                                    }
                                });
                            } else {
                                // Pin valid => return invalid pin message
                                messageText.setText(getLocalizedString(AppResources.StringIds.pin_invalid));
                            }
                        } catch (final Exception e) {
                            PinDialog2.getLogger().error(e.toString(), e);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    messageText.setText(getLocalizedString(AppResources.StringIds.pin_error));
                                }
                            });
                        }
                    }
                });
            } catch (Exception e) {
                PinDialog2.getLogger().error(e.toString(), e);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageText.setText(getLocalizedString(AppResources.StringIds.pin_error));
                    }
                });
            }
            // Reached on success and on error alike, so the input is always cleared after the
            // first step.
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
     * Create flow, second step. On a match the PIN is saved; if savePin returns true,
     * failureCallback fires with the dialog and the dialog is cancelled. A mismatch or a failed
     * save only sets a message and leaves confirmMode true, so the next six digits are compared
     * against the same enteredPin.
     */
    public class ConfirmPinTask extends WaitingTask {
        private String pinValue;

        public ConfirmPinTask(String pinValue) {
            super();
            this.pinValue = pinValue;
        }

        @Override
        public Void doInBackground(Void... params) {
            PinDialog2.getLogger().info("[ConfirmPinTask] doInBackground");

            try {
                if (enteredPin.equals(pinValue)) {
                    // First save
                    if (ActivationData.savePin(activity, enteredPin)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                failureCallback.fire(listener);
                                listener.cancel();
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messageText.setText(getLocalizedString(AppResources.StringIds.pin_save_failed));
                            }
                        });
                    }
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageText.setText(getLocalizedString(AppResources.StringIds.pin_not_match));
                        }
                    });
                }
            } catch (final Exception e) {
                // Any exception during the compare or the save, including a null enteredPin, shows
                // the generic pin_error text instead of the exception message.
                PinDialog2.getLogger().error(e.toString(), e);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageText.setText(getLocalizedString(AppResources.StringIds.pin_error));
                    }
                });
            }
            // Clears the input after every outcome, so a retry starts from an empty pad.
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
     * The create flow always allows cancelling through the back button.
     */
    public static PinDialog2 newCreatePinDialog(Activity activity) {
        return new PinDialog2(activity,true, 2);
    }

    /**
     * Verify flow (mode 1); the caller decides whether the back button may cancel.
     */
    public static PinDialog2 newVerifyPinDialog(Activity activity, boolean allowCancel) {
        return new PinDialog2(activity, allowCancel, 1);
    }

    /**
     * Change flow (mode 0); it checks the typed PIN with the same VerifyPinTask as the verify
     * flow.
     */
    public static PinDialog2 newChangePinDialog(Activity activity, boolean allowCancel) {
        return new PinDialog2(activity, allowCancel, 0);
    }

    /**
     * Lets the inner task classes reach the shared static logger through the outer class name.
     */
    public static TseLogger getLogger() {
        return logger;
    }

}
