/*
 * Base for task dialogs that run against one Activity. Both constructors settle the language and
 * apply it to the activity's resources through initLocale. Subclasses put their work in doTask,
 * which start, execute and show all call. The class also offers shared helpers for biometric and
 * device security checks, reading and saving the access token, wiping stored activation state,
 * localized lookups and messages. Callbacks live in public fields that start as no-ops and are
 * swapped through chainable setters; WaitingTask wraps an AsyncTask with a loading dialog shown
 * before its background step and dismissed after it.
 */
package vn.lansaria.tse.client.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricManager.Authenticators;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.taldezo.v2.face.FaceException;

import app.storage.ActivationData;
import app.storage.KeyStore;
import app.storage.LoginStore;
import app.storage.NetworkUtils2;

import java.util.Locale;

import tse.uicc.UiccData2;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.client.CompleteActivity;
import vn.lansaria.tse.client.DefaultActivity;
import vn.lansaria.tse.client.Messages;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.database.SettingData;
import vn.lansaria.tse.ex.LoginException;
import vn.lansaria.tse.utils.Utils;
import vn.lansaria.tse.utils.Localization;
import vn.lansaria.tse.utils.ViewUtils;

public abstract class DefaultTaskDialog {

    /**
     * Each constant carries an int from 0 to 3 in declaration order; allValues builds a new array
     * on every call, so a caller can change it without touching any other caller's copy.
     */
    public enum AppSecurity {
        NONE(0), PIN(1), FINGERPRINT(2), IDENTITY(3);
        int value;

        AppSecurity(int value) {
            this.value = value;
        }

        public static AppSecurity[] allValues() {
            return new AppSecurity[]{NONE, PIN, FINGERPRINT, IDENTITY};
        }
    }

    /**
     * Single no-argument hook kept in actionCallback; the default instance does nothing until
     * setActionCallback replaces it.
     */
    public interface ActionCallback {
        void process();
    }

    public Activity activity;
    public BaseDialog listener;
    public String language;

    /**
     * The language stays null here, so initLocale falls back to the locale code from AwsRequest.
     */
    public DefaultTaskDialog(Activity activity) {
        this.activity = activity;
        this.initLocale();

    }

    /**
     * No setter exists for this field, so callers that want a result hook assign it directly;
     * being a ResultCallback it also inherits fire.
     */
    public ResultCallback resultCallback = new ResultCallback() {

        @Override
        public void onResult(TseAlertDialog dialog) {

        }
    };

    /**
     * setFailureCallback, setTaskCallback and setCallback all write this one field, so whichever
     * runs last wins.
     */
    public FailureCallback failureCallback = new FailureCallback() {

        @Override
        public void onFailure(TseAlertDialog dialog) {

        }
    };

    public ActionCallback actionCallback = new ActionCallback() {

        @Override
        public void process() {

        }
    };

    /**
     * The language is stored before initLocale runs, so a non-null, non-empty code here takes
     * priority over the AwsRequest locale.
     */
    public DefaultTaskDialog(Activity activity, String language) {
        this.activity = activity;
        this.language = language;
        this.initLocale();
    }

    /**
     * Returns true on API 30 and above as soon as either the weak or the strong authenticator
     * class reports success; otherwise it logs the status of both classes and returns false.
     */
    @SuppressLint("WrongConstant")
    public boolean canUseBiometric() {
        try {
            TseLogger logger = new TseLogger(activity.getLocalClassName());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                BiometricManager biometricManager = (BiometricManager) activity.getSystemService(Context.BIOMETRIC_SERVICE);
                // for baseline BIOMETRIC_WEAK or BIOMETRIC_STRONG
                if (biometricManager.canAuthenticate(Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS) {
                    return true;
                } else if (biometricManager.canAuthenticate(Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {
                    return true;
                }

                // Each status also logs the ones listed below it
                switch (biometricManager.canAuthenticate(Authenticators.BIOMETRIC_STRONG)) {
                    case BiometricManager.BIOMETRIC_SUCCESS:
                        logger.error("<BiometricManager.BIOMETRIC_STRONG BIOMETRIC_SUCCESS>");
                    case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                        logger.error("<BiometricManager.BIOMETRIC_STRONG BIOMETRIC_ERROR_NO_HARDWARE>");
                    case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                        logger.error("<BiometricManager.BIOMETRIC_STRONG BIOMETRIC_ERROR_HW_UNAVAILABLE>");
                    case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                        logger.error("<BiometricManager.BIOMETRIC_STRONG BIOMETRIC_ERROR_NONE_ENROLLED>");
                        break;
                }

                switch (biometricManager.canAuthenticate(Authenticators.BIOMETRIC_WEAK)) {
                    case BiometricManager.BIOMETRIC_SUCCESS:
                        logger.error("<BiometricManager.BIOMETRIC_WEAK BIOMETRIC_SUCCESS>");
                    case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                        logger.error("<BiometricManager.BIOMETRIC_WEAK BIOMETRIC_ERROR_NO_HARDWARE>");
                    case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                        logger.error("<BiometricManager.BIOMETRIC_WEAK BIOMETRIC_ERROR_HW_UNAVAILABLE>");
                    case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                        logger.error("<BiometricManager.BIOMETRIC_WEAK BIOMETRIC_ERROR_NONE_ENROLLED>");
                        break;
                }
            }
        } catch (Exception e) {

        }

        // Reached below API 30, when neither authenticator class succeeds, or when any exception
        // in the block above was swallowed.
        return false;
    }

    /**
     * Biometric support is checked first, and the device check only runs when that fails, so this
     * is a short-circuit OR of the two.
     */
    public boolean isSecurityAvailable() {
        boolean result = false;

        if (canUseBiometric()) {
            return true;
        }

        if (checkDeviceSecurity()) {
            result = true;
        }

        return result;
    }

    /**
     * Only API level 28 is examined, through the androidx BiometricManager, whose result is
     * compared with the platform's success constant; every other level, and any exception, logs
     * the false marker and returns false.
     */
    public boolean checkDeviceSecurity() {
        TseLogger logger = new TseLogger(activity.getLocalClassName());

        try {
            if (android.os.Build.VERSION.SDK_INT == 28) {
                if (androidx.biometric.BiometricManager.from(activity).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
                    logger.error("<BiometricManager.BIOMETRIC_SUCCESS>");
                    return true;
                }
            }
        } catch (Exception e) {

        }

        logger.error("<BiometricManager.BIOMETRIC_FALSE>");
        return false;
    }

    public int dpToPx(final int dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    public abstract void doTask();

    /**
     * A null, empty or literal "null" token each throws a LoginException that the catch below
     * absorbs, so callers get either a usable non-empty string or null, with the localized
     * TOKEN_ERROR logged.
     */
    public String getToken() {
        TseLogger logger = new TseLogger(activity.getLocalClassName());
        String token = LoginStore.getAccessToken(activity);

        try {
            if (token == null) {
                throw new LoginException("TOKEN IS NULL");
            } else if (token.isEmpty()) {
                throw new LoginException("TOKEN IS EMPTY");
            } else if (token.equals("null")) {
                throw new LoginException("TOKEN IS NULL");
            }

        } catch (Exception e) {
            token = null;
            logger.error(getLocalizedString(AppResources.StringIds.TOKEN_ERROR));
        }

        return token;
    }

    public BaseDialog getListener() {
        return listener;
    }

    /**
     * Resolves a resource name for the current language code; getStringByName is a plain alias for
     * this.
     */
    public int getResourceId(String name) {
        return Localization.getResourceId(activity, language, name);
    }

    public String getLocalizedString(int id) {
        return Localization.getString(activity, language, id);
    }

    /**
     * The message text comes from the activity's resources, which initLocale reconfigured, and the
     * code is passed as the request code, so the activity sees it again in its result callback;
     * the successful extra is always true.
     */
    public void showCompleteMessage(@StringRes int resId, int code) {
        Intent intent = new Intent(activity, CompleteActivity.class);
        intent.putExtra("message", activity.getResources().getString(resId));
        intent.putExtra("successful", true);
        activity.startActivityForResult(intent, code);
    }

    public void showToast(String message) {
        Utils.showToast(activity, message);
    }

    /**
     * The cast throws ClassCastException if the activity is not a DefaultActivity.
     */
    public void registerActivityListener(DefaultActivity.ActivityListener listener) {
        ((DefaultActivity) activity).registerActivityListener(listener);
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onViewReady(View v) {

    }

    /**
     * Uses the activity parameter, not the field. All six stores are cleared in order whatever
     * earlier steps return, and result is overwritten each time, so the returned value reflects
     * only the UICC data clear.
     */
    public boolean clearActivation(Activity activity, String serialNumber) {
        TseLogger logger = new TseLogger(activity.getLocalClassName());
        boolean result = false;

        result = ActivationData.destroy(activity, serialNumber);
        logger.info("ActivationData.destroy" + Boolean.valueOf(result).toString());

        result = LoginStore.destroyLogin(activity);
        logger.info("ActivationData.destroy" + Boolean.valueOf(result).toString());

        result = SettingData.destroy(activity);
        logger.info("ActivationData.destroy" + Boolean.valueOf(result).toString());

        result = KeyStore.clearKeys(activity);
        logger.info("ActivationData.destroy" + Boolean.valueOf(result).toString());

        result = NetworkUtils2.clear(activity);
        logger.info("ActivationData.destroy" + Boolean.valueOf(result).toString());

        result = UiccData2.clearUiccData(activity);
        logger.info("ActivationData.destroy" + Boolean.valueOf(result).toString());

        return result;
    }

    /**
     * Null or empty tokens are rejected by throwing locally and logged as a database error; true
     * comes back only when updateAccessToken returns without throwing. expireIn is passed on
     * unchecked and may be null.
     */
    public boolean saveToken(String token, Integer expireIn) {
        boolean result = false;
        TseLogger logger = new TseLogger(activity.getLocalClassName());

        try {
            if (token == null) {
                throw new LoginException("token is null");
            }

            if (token.isEmpty()) {
                throw new LoginException("token is empty");
            }

            LoginStore.updateAccessToken(activity, token, expireIn);
            result = true;
        } catch (Exception e) {
            logger.databaseError(e.toString());
        }

        return result;
    }

    /**
     * Only runs when value is longer than MAXLENGTH. Width and duration come from the stored full
     * name, not from value: a 12-character name at density 2 gives dpToPx(12) = 24, times 8 = 192
     * px wide, and 150 × 12 = 1800 ms. The parent must be a FrameLayout or the cast throws.
     */
    public void animateText(TextView etPin, String value, int MAXLENGTH) {
        if (value.length() > MAXLENGTH) {
            final Animation slide_in = AnimationUtils.loadAnimation(activity, AppResources.AnimIds.ANIM_IN);

            ((FrameLayout) etPin.getParent()).setLayoutParams(new FrameLayout.LayoutParams(this.dpToPx(LoginStore.getFullName(activity).length()) * 8, FrameLayout.LayoutParams.MATCH_PARENT));


            slide_in.setDuration(150 * new Long(LoginStore.getFullName(activity).length()));

            etPin.setLines(1);
            etPin.startAnimation(slide_in);
        }
    }

    /**
     * A set language field wins; otherwise the AwsRequest code is lowercased. The switch maps only
     * "vn" to "vi", and other codes pass through, so "vn" becomes "vi" while "EN" stays "EN" in
     * the field and only becomes "en" for the Locale.
     */
    public void initLocale() {
        String lang = "en";

        if (this.language == null || this.language.equals("")) {
            lang = AwsRequest.getLocaleCode(activity).toLowerCase();
        } else {
            lang = language;
        }

        switch (lang) {
            case "vn":
                lang = "vi";
                break;
            case "en":
                lang = "en";
                break;
            default:
                break;
        }

        // Storing the mapped code back keeps getLocalizedString, applyStyle and applyLayout on the
        // same language as the resources.
        this.language = lang;

        Resources res = activity.getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.setLocale(new Locale(lang.toLowerCase()));
        // Updates the activity's own Resources, so later getString calls on them, as in
        // showCompleteMessage, use this locale.
        res.updateConfiguration(conf, dm);

    }

    /**
     * Setters return this so calls can be chained.
     */
    public DefaultTaskDialog setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
        return this;
    }

    /**
     * applyStyle and applyLayout both pass the current language to ViewUtils.
     */
    public void applyStyle(View v, int parent, int child) {
        ViewUtils.applyStyle(activity, this.language, v, parent, child);
    }

    /**
     * The result of a dialog. Callers implement the one name they know; the dialog hands its
     * result to all of them through fire.
     */
    public interface FailureCallback {
        default void onFailure(TseAlertDialog dialog) {
        }

        default void onComplete(TseAlertDialog dialog) {
        }

        default void onConfirm(TseAlertDialog dialog) {
        }

        default void onClose(TseAlertDialog dialog) {
        }

        default void onSingleClick(TseAlertDialog dialog) {
        }

        default void onResult(TseAlertDialog dialog) {
        }

        default void onResult(DefaultAlertDialog dialog) {
        }

        default void onTaskFinished(TseAlertDialog dialog) {
        }

        default void onDialogReady(TseAlertDialog dialog) {
        }

        /**
         * Calls every hook in this fixed order; each default is empty, so an implementer only
         * overrides the ones it needs. The cast for the second onResult throws ClassCastException
         * when the dialog is not a DefaultAlertDialog, after the first six hooks have already run.
         */
        default void fire(TseAlertDialog dialog) {
            onFailure(dialog);
            onComplete(dialog);
            onConfirm(dialog);
            onClose(dialog);
            onSingleClick(dialog);
            onResult(dialog);
            onResult((DefaultAlertDialog) dialog);
            onTaskFinished(dialog);
            onDialogReady(dialog);
        }
    }

    /**
     * Both subinterfaces add nothing, so either can be passed wherever a FailureCallback is
     * expected.
     */
    public interface TaskDialogListener extends FailureCallback {
    }

    public interface ResultCallback extends FailureCallback {
    }

    public DefaultTaskDialog setFailureCallback(FailureCallback failureCallback) {
        this.failureCallback = failureCallback;
        return this;
    }

    public DefaultTaskDialog setTaskCallback(FailureCallback failureCallback) {
        return setFailureCallback(failureCallback);
    }

    public DefaultTaskDialog setCallback(FailureCallback failureCallback) {
        return setFailureCallback(failureCallback);
    }

    /**
     * start, execute and show are interchangeable; each simply runs doTask.
     */
    public void start() {
        doTask();
    }

    public void execute() {
        doTask();
    }

    public void show() {
        doTask();
    }

    /**
     * Returns the same listener field as getListener; this class never assigns it, so it stays
     * null unless a subclass or caller sets it.
     */
    public BaseDialog getDialog() {
        return listener;
    }

    public int getStringByName(String name) {
        return getResourceId(name);
    }

    public void applyLayout(View v, int parent, int child) {
        ViewUtils.applyLayout(activity, this.language, v, parent, child);
    }

    /**
     * Delegates to the hosting DefaultActivity; the cast fails for any other activity type.
     */
    public void handleFaceException(TseLogger logger, FaceException fe) {
        ((DefaultActivity) activity).handleFaceException(logger, fe);
    }

    /**
     * Inner class bound to the enclosing activity: onPreExecute shows the loading dialog,
     * doInBackground as shown returns null at once, and onPostExecute removes the dialog.
     */
    public class WaitingTask extends AsyncTask<Void, Integer, Void> {
        public LoadingDialog dialog;

        @Override
        public Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        public void onPostExecute(Void dummy) {
            super.onPostExecute(dummy);

            // Skipped while the activity is finishing. Because onPreExecute runs on the UI thread,
            // runOnUiThread runs the setup at once, so dialog is assigned before this point unless
            // its construction threw.
            if (!activity.isFinishing()) {
                dialog.dismiss();
                dialog.cancel();
            }
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.showWaitingDialog();
        }

        public void showWaitingDialog() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        dialog = new LoadingDialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(AppResources.LayoutIds.LOADING_DIALOG);

                        View v = LayoutInflater.from(activity).inflate(AppResources.LayoutIds.LOADING_DIALOG, null);
                        dialog.setView(v);

                        dialog.setCancelable(false);

                        if (!activity.isFinishing()) {
                            dialog.show();
                        }

                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    } catch (Exception e) {

                        // A failure while logging is also swallowed, so showWaitingDialog never
                        // throws to its caller.
                        try {
                            TseLogger logger = new TseLogger("WaitingTask");
                            logger.error(e.getMessage());
                        } catch (Exception e2) {

                        }
                    }
                }
            });
        }


    }

    /**
     * These message helpers forward to Messages with the activity, adding no behaviour of their
     * own.
     */
    public void showMessage(@StringRes int id) {
        Messages.showMessage(activity, id);
    }

    public void showMessageWithDuration(@StringRes int id, int duration) {
        Messages.showMessageWithDuration(activity, id, duration);
    }

    public void showError(String error) {
        Messages.showError(activity, error);
    }

    public void showErrorWithCode(String error, int duration) {
        Messages.showErrorWithCode(activity, error, duration);
    }
}
