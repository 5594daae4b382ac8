package vn.lansaria.tse.client;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;

import com.taldezo.v2.face.FaceException;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.storage.ActivationData;
import app.storage.LoginStore;
import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.database.SettingData;
import vn.lansaria.tse.utils.Localization;

/**
 * Base of the app's screens: applies the stored language and gives every screen the shared
 * helpers. The screens call these helpers under several names; each alias is the same step.
 */
public class DefaultActivity extends AppCompatActivity {

    /**
     * Set while a security or PIN dialog is up, and while the first pending request is loading.
     */
    public static boolean dialogShowing = false;
    public static boolean pinDialogShowing = false;
    public static boolean transactionInProgress = false;

    public interface ProcessAction {
        void process();
    }

    /**
     * Told of an outside biometric flow.
     */
    public interface ActivityListener {
        void onStart();

        void onSuccess();

        void onFallback();

        void onResult(String result);
    }

    public TseLogger logger;
    public String language;
    public boolean inProgress = false;
    public boolean activityBusy = false;
    public boolean screenOff = false;
    public String clientUuid;
    public String clientStatus;
    public ActivityListener activityListener;
    private final List<ValueAnimator> textAnimators = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (logger == null) {
            logger = new TseLogger(getLocalClassName());
        }
        // The stored language, "vn" meaning "vi", sets the locale of every text on the screen.
        language = SettingData.getLanguage(this);
        if (language == null || language.equalsIgnoreCase("vn")) {
            language = "vi";
        }
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        conf.setLocale(new Locale(language.toLowerCase()));
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

    @Override
    protected void onDestroy() {
        for (ValueAnimator animator : textAnimators) {
            animator.cancel();
        }
        textAnimators.clear();
        super.onDestroy();
    }

    /* Steps the screens override; each screen calls its own once its layout is set. */

    public void initializeApp() {
    }

    public void initViews() {
    }

    public void setupButtons() {
    }

    public void setLabels() {
    }

    public void setupLabels() {
    }

    public void applyLabels() {
    }

    public void prepareContent() {
    }

    /**
     * The theme already styles the system bars.
     */
    public void initSystemUi() {
    }

    public Activity getActivity() {
        return this;
    }

    public Activity getHostActivity() { return this; }
    public Activity getAppContext() { return this; }

    /**
     * The access token of the logged-in owner, sent with each server request. None is held at a new
     * process's start, and a held one runs out: while the refresh token is good, a request (off the
     * UI thread) gets a new one with it, as LoginDialog's token path does. On the UI thread the
     * answer is then null, so MainActivity's start shows its security gate first.
     */
    public static synchronized String getClientInfo(Activity activity, TseLogger logger) {
        String token = LoginStore.getAccessToken(activity);
        if (!LoginStore.TOKEN_EXPIRED_MESSAGE.equals(token) || LoginStore.isTokenExpired(activity)) {
            return token;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        try {
            Response response = AwsRequest.loginWithToken(activity, null, LoginStore.getRefreshTokenUnchecked(activity),
                    ActivationData.getInstance(activity).getDeviceId());
            if (response.getCode() == 0) {
                LoginStore.updateAccessToken(activity, response.getAccessToken(), response.getExpiresIn());
                return response.getAccessToken();
            }
        } catch (Exception e) {
            logger.error("<getClientInfo>", e);
        }
        return token;
    }

    public static String resolveLanguage(Activity activity, TseLogger logger) { return getClientInfo(activity, logger); }
    public String getToken() { return getClientInfo(this, logger); }
    public String getSessionToken() { return getToken(); }
    public String getDeviceToken() { return getToken(); }
    public String getSession() { return getToken(); }
    public String getAccountId() { return getToken(); }
    public String getDeviceUuid() { return getToken(); }
    public String getRequestOptions() { return getToken(); }
    public String getRequestInfo() { return getToken(); }
    public String getRequestTag() { return getToken(); }
    public String getRequestData() { return getToken(); }

    /* Texts in the screen's language. */

    public String getLocalizedString(int id) {
        return Localization.getString(this, language, id);
    }

    public String getStringById(int id) { return getLocalizedString(id); }
    public String getResourceString(int id) { return getLocalizedString(id); }
    public String getLabel(int id) { return getLocalizedString(id); }

    /**
     * The id of the string resource of that name, 0 if there is none.
     */
    public int getStringByName(String name) {
        return Localization.getResourceId(this, language, name);
    }

    public int getStringByKey(String name) { return getStringByName(name); }
    public int getString(String name) { return getStringByName(name); }

    public void setLocalizedText(int viewId, int stringId) {
        ((TextView) findViewById(viewId)).setText(getLocalizedString(stringId));
    }

    public void setViewText(int viewId, int stringId) { setLocalizedText(viewId, stringId); }
    public void setTextById(int viewId, int stringId) { setLocalizedText(viewId, stringId); }
    public void applyLabel(int viewId, int stringId) { setLocalizedText(viewId, stringId); }
    public void setText(int viewId, int stringId) { setLocalizedText(viewId, stringId); }
    public void bindText(int viewId, int stringId) { setLocalizedText(viewId, stringId); }
    public void setLabel(int viewId, int stringId) { setLocalizedText(viewId, stringId); }

    public void setLocalizedHint(int viewId, int stringId) {
        ((EditText) findViewById(viewId)).setHint(getLocalizedString(stringId));
    }

    public void showError(String message) {
        Messages.showError(this, message);
    }

    public void showMessage(String message) {
        Messages.showError(this, message);
    }

    /* Face scan failures. */

    public void handleFaceException(TseLogger logger, FaceException exception) {
        logger.error("Face scan: " + exception);
        showError(getLocalizedString(R.string.faceScanError).replace("[text]", String.valueOf(exception)));
    }

    public void handleFaceError(TseLogger logger, FaceException exception) { handleFaceException(logger, exception); }
    public void handleException(TseLogger logger, FaceException exception) { handleFaceException(logger, exception); }
    public void showError(TseLogger logger, FaceException exception) { handleFaceException(logger, exception); }

    /**
     * Opens the result screen with the text of that string id, for the given request code.
     */
    public void showResultScreen(int stringId, int requestCode) {
        Intent intent = new Intent(this, CompleteActivity.class);
        intent.putExtra("message", getLocalizedString(stringId));
        intent.putExtra("successful", true);
        startActivityForResult(intent, requestCode);
    }

    public void showResult(int stringId, int requestCode) { showResultScreen(stringId, requestCode); }
    public void startActivityResult(int stringId, int requestCode) { showResultScreen(stringId, requestCode); }

    /**
     * Whether the device can confirm with biometrics.
     */
    public boolean isBiometricAvailable() {
        return BiometricManager.from(this).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }

    public boolean isSecurityChecked() { return isBiometricAvailable(); }
    public boolean isSecurityEnabled() { return isBiometricAvailable(); }

    public void registerActivityListener(ActivityListener listener) {
        this.activityListener = listener;
    }

    /**
     * Animates the text colour between the two colours, back and forth for ever; each round calls
     * the action, if any.
     */
    public void animateText(final TextView view, int durationMillis, final ProcessAction action, int colorFrom, int colorTo) {
        ValueAnimator animator = ValueAnimator.ofArgb(colorFrom, colorTo);
        animator.setDuration(durationMillis);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(animation -> view.setTextColor((Integer) animation.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                if (action != null) {
                    action.process();
                }
            }
        });
        textAnimators.add(animator);
        animator.start();
    }

    public void applyTextStyle(TextView view, int durationMillis, ProcessAction action, int colorFrom, int colorTo) {
        animateText(view, durationMillis, action, colorFrom, colorTo);
    }

    /* The client UUID and status of a device not yet activated. */

    public void storeClientInfo(Activity activity, String uuid, String status) {
        ActivationData.storeClientInfo(activity, uuid, status);
    }

    public void loadSavedState(Activity activity) {
        clientUuid = ActivationData.getClientUuid(activity);
        clientStatus = ActivationData.getClientStatus(activity);
    }

    /**
     * The app that started this screen for a result, as "android:apk-key-hash:" and the Base64
     * SHA-256 of its signing certificate; null when none did.
     */
    public String getCallerPackage() {
        try {
            String caller = getCallingPackage();
            if (caller == null) {
                return null;
            }
            byte[] cert = getPackageManager().getPackageInfo(caller, PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            return "android:apk-key-hash:" + Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(cert), Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            logger.error("<getCallerPackage>", e);
            return null;
        }
    }

    public void reloadScreen() {
        recreate();
    }

    /**
     * Back to the app's first screen, every other screen closed.
     */
    public void returnToStart() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void onLoggedOut() { returnToStart(); }

    /**
     * Registration, for a device not yet activated; the calling screen closes.
     */
    public static void startDefaultFlow(Activity activity) {
        Intent intent = new Intent().setClassName(activity, DefaultActivity.class.getPackage().getName() + ".RegisterActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Opens the request screen on a request whose details are already cached.
     */
    public static void startRequest(Activity activity, String transactionId, String cluster) {
        Intent intent = new Intent().setClassName(activity, DefaultActivity.class.getPackage().getName() + ".RequestInfoActivity");
        intent.putExtra("transactionID", transactionId);
        intent.putExtra("cluster", cluster);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void openApproval(Activity activity, String transactionId, String cluster) { startRequest(activity, transactionId, cluster); }
}
