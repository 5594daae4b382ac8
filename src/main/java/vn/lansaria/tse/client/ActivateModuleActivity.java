/*
 * Provides the shared base for the activation screens. onCreate picks the UI language from the
 * intent, then saved settings, then "vi", and passes it to AwsRequest and to the resources locale.
 * It then loads the localized error templates. Subclasses call checkResponseError to turn server
 * error codes into exceptions whose messages come from those templates, and use the localization
 * helpers for view text. saveActivationData writes the activation, login, settings, SIM and owner
 * stores, and clearSessionData wipes them. Pressing back moves the task to the background instead
 * of closing the screen.
 */
package vn.lansaria.tse.client;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import androidx.annotation.StringRes;

import app.storage.ActivationData;
import app.storage.KeyStore;
import app.storage.LoginStore;
import app.storage.NetworkUtils2;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tse.uicc.UiccData2;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.dialog.DebugMenu;
import vn.lansaria.tse.client.dialog.NotificationDialog;
import vn.lansaria.tse.client.dialog.TseAlertDialog;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.PkiSimInfo;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.database.SettingData;
import vn.lansaria.tse.utils.Utils;
import vn.lansaria.uicc.database.UiccData;

public class ActivateModuleActivity extends AppCompatActivity {

    public final static String RESPONSE_EXTRA = "response";
    public TseLogger logger;
    public String language;

    /**
     * The first three templates contain a "[text]" placeholder that checkResponseError fills in;
     * the suffix is appended by formatWithSuffix. All four stay null until onCreate loads them.
     */
    public String errorTemplateCode;
    public String errorTemplateTransaction;
    public String errorTemplateAccount;
    public String errorTemplateSuffix;

    public void showAlertById(@StringRes int id) {
        Messages.showMessage(this, id);
    }

    public void showAlertByIdWithLevel(@StringRes int id, int alertLevel) {
        Messages.showMessageWithDuration(this, id, alertLevel);
    }

    public void showErrorMessage(String message) {
        Messages.showError(this, message);
    }

    public void showErrorMessageWithLevel(String message, int alertLevel) {
        Messages.showErrorWithCode(this, message, alertLevel);
    }

    /**
     * The negative button finishes the given activity with RESULT_OK; the neutral button only
     * closes the dialog.
     */
    public void showExitDialog(Activity activity) {
        NotificationDialog.create(activity, language)
                .setNegativeListener(new NotificationDialog.ClickListener() {
                    @Override
                    public void onClick(TseAlertDialog alertDialog, View v) {
                        activity.setResult(RESULT_OK);
                        activity.finish();
                        if (alertDialog != null) {
                            alertDialog.cancel();
                        }
                    }
                })
                .setNeutralListener(new NotificationDialog.NeutralClickListener() {
                    @Override
                    public void onClick(TseAlertDialog alertDialog, View v) {
                        if (alertDialog != null) {
                            alertDialog.cancel();
                        }
                    }
                })
                .setTitle(getLocalizedString(AppResources.StringIds.title_exit_confirm))
                .doTask();
    }

    /**
     * Builds a new 2048-bit RSA key pair on each call and keeps no reference to it.
     */
    public KeyPair generateRsaKeyPair() throws NoSuchAlgorithmException {
        KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
        keyGen.initialize(2048);
        KeyPair keyPair = keyGen.genKeyPair();
        return keyPair;
    }

    /**
     * Maps "vn" or "vi" to "vi" and "en" to "en", ignoring case. Null input falls back to the
     * current language field, which is itself null before onCreate sets it, and any other code
     * yields null.
     */
    public final String normalizeLanguage(String language) {
        if (language == null) {
            return this.language;
        } else if (language.equalsIgnoreCase("vn") || language.equalsIgnoreCase("vi")) {
            return "vi";
        } else if (language.equalsIgnoreCase("en")) {
            return "en";
        } else {
            return null;
        }
    }

    /**
     * Returns only for error 0; every other code throws an Exception whose message is meant to be
     * shown to the user.
     */
    public void checkResponseError(Response response) throws Exception {
        switch (response.getError()) {
            case 0:
                return;
            // Appends the remaining counter through the code template; for example, a counter of 2
            // turns "[text]" into "2" on a second line.
            case 1004:
                throw new Exception(response.getErrorDescription() + "\n"
                        + errorTemplateCode.replace("[text]", response.getRemainingCounter() + ""));
            case 3000:
            // Adds the counter line only when the response has a counter; otherwise the message is
            // the description alone.
            case 3204: {
                String message;
                if (response.getRemainingCounter() != null) {
                    message = response.getErrorDescription() + "\n"
                            + errorTemplateCode.replace("[text]", response.getRemainingCounter() + "");
                } else {
                    message = response.getErrorDescription();
                }
                throw new Exception(message);
            }
            // This message uses only the account template, filled with the lockout duration
            // formatted by Utils.formatDuration, and leaves out the server description.
            case 3002:
                throw new Exception(errorTemplateAccount
                        .replace("[text]", "" + Utils.formatDuration(getActivity(), response.getTempLockoutDuration())));
            // Appends the next OTP delay, filled into the transaction template.
            case 3251:
                throw new Exception(response.getErrorDescription() + "\n"
                        + errorTemplateTransaction.replace("[text]", response.getNextOtpDelay() + ""));
            // Any code not listed above throws with the server description alone.
            default:
                throw new Exception(response.getErrorDescription());
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes these screens; it moves the whole task to the background.
        moveTaskToBack(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only above API level 34, the content view is padded by the system-bar insets and the
        // insets are consumed, so layouts are not drawn under the bars.
        if (Build.VERSION.SDK_INT > 34) {
            findViewById(android.R.id.content).setOnApplyWindowInsetsListener(
                (v, windowInsets) -> {
                    Insets insets = windowInsets.getInsets(WindowInsets.Type.systemBars());
                    v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                    return WindowInsets.CONSUMED;
                });
        }

        // The intent extra comes first; if it is missing or empty, the saved setting is used.
        // After normalization "EN" becomes "en", while "fr" gives null and then the default "vi".
        String languageParam = getIntent().getStringExtra("language");
        if (languageParam == null || languageParam.isEmpty()) {
            languageParam = SettingData.getLanguage(getActivity());
        }
        languageParam = normalizeLanguage(languageParam);
        if (languageParam == null) {
            languageParam = "vi";
        }
        language = languageParam;

        // AwsRequest receives the same language, so requests use it as well.
        AwsRequest.setLanguage(language);

        // Apply the app locale.
        setAppLocale(language);

        // Load the localized error templates.
        errorTemplateCode = getLocalizedString(AppResources.StringIds.error_remaining_attempts);
        errorTemplateTransaction = getLocalizedString(AppResources.StringIds.error_retry_after);
        errorTemplateAccount = getLocalizedString(AppResources.StringIds.error_account_locked);
        errorTemplateSuffix = getLocalizedString(AppResources.StringIds.suffix_unit);

        // Replaces any logger a subclass set before calling super. If creating it throws, the
        // activity finishes.
        try {
            logger = new TseLogger(getLocalClassName());
        } catch (Exception e) {
            Log.e("ActivateModuleActivity", e.getMessage());
            finish();
        }
    }

    /**
     * Reads deviceUUID, username, pin and isSSO (default 0) from this activity's own intent, so
     * the caller must have been started with those extras. If any step throws, it logs and returns
     * false, and the stores already written stay written.
     */
    public boolean saveActivationData(Response response,
                                      String privateKey,
                                      String certificate) {
        try {
            ActivationData.save(
                    getActivity(),
                    privateKey,
                    certificate,
                    getIntent().getStringExtra("deviceUUID"),
                    response.getOtpEncrypted(),
                    getIntent().getStringExtra("username"),
                    getIntent().getStringExtra("pin"),
                    getIntent().getIntExtra("isSSO", 0),
                    response.getOwnerInfo().getUserId(),
                    response.getOwnerInfo().getUserType());

            String userFullName;
            // The full name falls back to the intent username when the owner info has no name or
            // reading it throws.
            try {
                userFullName = response.getOwnerInfo().getFullName();
            } catch(Exception ex) {
                userFullName = null;
            }
            if (userFullName == null) {
                userFullName = getIntent().getStringExtra("username");
            }
            // When the response leaves them out, the refresh lifetime defaults to 7200 and the
            // access lifetime to 30 * 60 = 1800.
            LoginStore.createLogin(
                    getActivity(),
                    response.getRefreshToken(),
                    userFullName,
                    response.getAccessToken(),
                    response.getRefreshExpiresIn() != null ? response.getRefreshExpiresIn() : 7200,
                    response.getExpiresIn() != null ? response.getExpiresIn() : 30 * 60);

            LoginStore.clearBio(getActivity());
            SettingData.createSettings(getActivity(), language);
            List<UiccData.SimInfo> iccids = new ArrayList<>();
            // Each SIM entry's iccid and certs are copied into a UiccData.SimInfo. When the
            // response has no SIM list, null is saved rather than an empty list.
            if (response.getPkiSimInfos() != null) {
                for (PkiSimInfo pki : response.getPkiSimInfos()) {
                    UiccData.SimInfo simInfo = new UiccData.SimInfo();
                    simInfo.certs = pki.certs;
                    simInfo.iccid = pki.iccid;
                    iccids.add(simInfo);
                }
                UiccData2.saveUiccList(getActivity(), iccids);
            } else {
                UiccData2.saveUiccList(getActivity(), null);
            }
            NetworkUtils2.saveOwnerInfo(getActivity(), response.getOwnerInfo());

            return true;
        } catch (Exception ex) {
            logger.error("Can't create activation data", ex);
            return false;
        }
    }

    /**
     * Returns this, and getActivityContext goes through it, so both give the activity itself.
     */
    public Activity getActivity() {
        return this;
    }

    public Activity getActivityContext() {
        return getActivity();
    }

    public void setLocalizedText(int viewId, int stringId) {
        vn.lansaria.tse.utils.ViewUtils.applyLayout(
                getActivity(), language, getWindow().getDecorView(), viewId, stringId);
    }

    public void setLocalizedHint(int viewId, int stringId) {
        vn.lansaria.tse.utils.ViewUtils.applyStyle(
                getActivity(), language, getWindow().getDecorView(), viewId, stringId);
    }

    public void showStatusMessage(String message) {
        showErrorMessage(message);
    }

    /**
     * Appends the unit suffix: 5 becomes "5" followed by the suffix, and null gives an empty
     * string.
     */
    public final String formatWithSuffix(Integer value) {
        if (value != null) {
            return value + errorTemplateSuffix;
        } else {
            return "";
        }
    }

    public int getResourceIdByName(String resourceIdName) {
        return vn.lansaria.tse.utils.Localization.getResourceId(
                getActivity(), language, resourceIdName);
    }

    public String getLocalizedString(int id) {
        return vn.lansaria.tse.utils.Localization.getString(getActivity(), language, id);
    }

    public void showToast(String message) {
        Utils.showToast(getActivity(), message);
    }

    /**
     * Opens DebugMenu over the content frame when the one-second timer finishes; onTick does
     * nothing.
     */
    public final void showDelayedDialog() {
        CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                new DebugMenu(getActivity(),
                        (FrameLayout) findViewById(android.R.id.content));
            }
        };
        countDownTimer.start();
    }

    /**
     * The hook ActivateLoginActivity overrides to set its view text; the base version sets
     * nothing.
     */
    public void applyLocalizedText() {
        // DO NOTHING FOR DEFAULT.
    }

    /**
     * Clears the activation data for the given username, then the login, settings, keys and
     * network owner data, and finally the UICC data. Only UiccData2.clearUiccData decides the
     * returned value.
     */
    public boolean clearSessionData(Activity activity, String respUsername) {
        ActivationData.clear(activity, respUsername);
        LoginStore.destroyLogin(activity);
        SettingData.destroySettings(activity);
        KeyStore.clearKeys(activity);
        NetworkUtils2.clear(activity);
        return UiccData2.clearUiccData(activity);
    }

    /**
     * Maps "en" and "vn", in any case, to "en" and "vi"; other codes pass through and are
     * lowercased. The activity's Resources configuration is updated in place.
     */
    public void setAppLocale(String localeCode) {
        switch (localeCode.toLowerCase()) {
            case "en":
                localeCode = "en";
                break;
            case "vn":
                localeCode = "vi";
                break;
        }
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.setLocale(new Locale(localeCode.toLowerCase()));
        res.updateConfiguration(conf, dm);
    }
}
