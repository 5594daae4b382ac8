/*
 * Reads password rules and texts from the app's cached configuration JSON. It also keeps request
 * details for each transaction in SettingData's preferences, under keys that start with
 * "request:". configuredComplexity reads complexity.minLength and maxLength, and the rule
 * accessors build on it. The callback forms send any failure, such as a missing key or a config
 * that cannot be parsed, to onFailure. getComplexity falls back to a default PasswordComplexity
 * instead. Transaction entries are written by cacheResponse, read by load and dropped by remove,
 * and each of these logs and swallows errors.
 */
package app.storage;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppStatusApplication;
import vn.lansaria.tse.connector.PasswordComplexity;
import vn.lansaria.tse.database.SettingData;
import vn.lansaria.tse.utils.Callback;

/**
 * The password and passphrase rules and texts of the app's configuration (raw resource config:
 * "complexity" {minLength, maxLength}, "passphraseHint", "passphraseRules", "passwordFooter"), and
 * the request details kept for approve-later, with the other settings.
 */
public class PassphraseRulesLoader {
    public static TseLogger LOGGER = new TseLogger("PassphraseRulesLoader");
    public static final String REQUEST_KEY_PREFIX = "request:";

    public static String load(Activity activity) {
        return AppStatusApplication.getCachedConfig(activity);
    }

    /**
     * Parses the whole cached config again on every call. A config that is null or malformed
     * throws here, and the callers catch it.
     */
    public static JSONObject config(Context context) throws Exception {
        return new JSONObject(AppStatusApplication.getCachedConfig(context));
    }

    public static PasswordComplexity configuredComplexity(Context context) throws Exception {
        // getJSONObject and getInt throw when a key is missing or is not a number. So a partial
        // block never produces rules with only one bound set.
        JSONObject rules = config(context).getJSONObject("complexity");
        PasswordComplexity complexity = new PasswordComplexity();
        complexity.setMinLength(rules.getInt("minLength"));
        complexity.setMaxLength(rules.getInt("maxLength"));
        return complexity;
    }

    /**
     * The configured rules, which both rule types take; onFailure when there are none.
     */
    @SuppressWarnings("unchecked")
    public static <T> void load(Activity activity, Callback<T> callback) {
        try {
            // The cast to T is unchecked and the value is always a PasswordComplexity. Because
            // onSuccess runs inside the try, an exception thrown by onSuccess itself is also
            // caught and passed to onFailure.
            callback.onSuccess((T) configuredComplexity(activity));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }
    public static <T> void loadComplexity(Activity activity, Callback<T> callback) { load(activity, callback); }

    /**
     * The configured rules, or the defaults.
     */
    public static PasswordComplexity getComplexity(Context context) {
        try {
            return configuredComplexity(context);
        } catch (Exception e) {
            // Logged at info level because falling back to the defaults is an expected outcome.
            LOGGER.info("Default complexity: " + e);
            return new PasswordComplexity();
        }
    }

    public static void getText(Context context, String key, Callback<String> callback) {
        try {
            // getString throws when the key is absent, so the callback gets onFailure rather than
            // onSuccess(null).
            callback.onSuccess(config(context).getString(key));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    /**
     * The request details kept for a transaction, or defValue.
     */
    public static String load(Activity activity, String transactionId, String defValue) {
        try {
            // A transaction id "abc" is read from the key "request:abc". A null id reads the key
            // "request:null".
            return SettingData.getPrefs(activity).getString(REQUEST_KEY_PREFIX + transactionId, defValue);
        } catch (Exception e) {
            LOGGER.error("<load>" + e, e);
            return defValue;
        }
    }

    public static boolean cacheResponse(Activity activity, String transactionId, String json) {
        try {
            // Overwrites any earlier entry for the same transaction id.
            SettingData.getPrefs(activity).edit().putString(REQUEST_KEY_PREFIX + transactionId, json).apply();
            return true;
        } catch (Exception e) {
            LOGGER.error("<cacheResponse>" + e, e);
            return false;
        }
    }
    public static boolean saveResponse(Activity activity, String transactionId, String json) { return cacheResponse(activity, transactionId, json); }

    public static boolean remove(Activity activity, String transactionId) {
        try {
            // Removing a key that is not there still returns true.
            SettingData.getPrefs(activity).edit().remove(REQUEST_KEY_PREFIX + transactionId).apply();
            return true;
        } catch (Exception e) {
            LOGGER.error("<remove>" + e, e);
            return false;
        }
    }
}
