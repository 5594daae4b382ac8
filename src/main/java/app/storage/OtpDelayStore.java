package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.countrypicker.OtpConfig;
import vn.lansaria.logger.TseLogger;

/**
 * The type Otp delay store.
 */
public class OtpDelayStore {
    /**
     * The Logger.
     */
    public static TseLogger LOGGER = new TseLogger("OtpdelayDatabase");

    /**
     * Save OTP delay settings for the given key.
     *
     * @param context           the application context.
     * @param key               the user name.
     * @param timedelayotp      the OTP delay time.
     * @param hasSeparatorOTP   value has separator OTP.
     * @param separatorCharOTP  value separator char OTP.
     * @param formatOTP         value format OTP.
     * @param data              value data send login request.
     * @return "Success or Fail"
     */
    public static boolean saveOtpPreferences
    (@NonNull Context context,
     String key,
     long timedelayotp,
     String hasSeparatorOTP,
     String separatorCharOTP,
     String formatOTP,
     String data) {
        try {
            LOGGER.info("<saveSharedPreferences>");
            // This is a plain, unencrypted preferences file, and mode 0 keeps it private to the
            // app. Each value is stored under the key plus a suffix, so key "u1" gives
            // "u1timedelayotp", "u1data" and so on.
            SharedPreferences prefs = context.getSharedPreferences("Otpdelay", 0);
            SharedPreferences.Editor editor = prefs.edit();
            // The entry named by the key itself marks that settings exist. The delete and get
            // methods test for it before touching the other entries.
            editor.putString(key, key);
            editor.putLong(key + "timedelayotp", timedelayotp);
            editor.putString(key + "hasSeparator", hasSeparatorOTP);
            editor.putString(key + "separatorChar", separatorCharOTP);
            editor.putString(key + "otpFormat", formatOTP);
            editor.putString(key + "data", data);
            editor.apply();
            return true;
        } catch (Exception e) {
            LOGGER.error("<saveSharedPreferences>" + e, e);
        }
        return false;
    }

    /**
     * Delete the OTP preferences stored for the given key.
     *
     * @param context the application context.
     * @param key     the user name.
     * @return "Success or Fail"
     */
    public static boolean deleteOtpPreferences(@NonNull Context context, String key) {
        try {
            LOGGER.info("<delete>");
            SharedPreferences prefs = context.getSharedPreferences("Otpdelay", 0);
            SharedPreferences.Editor editor = prefs.edit();
            // Without the marker nothing is removed, and the method still returns true.
            if (prefs.contains(key)) {
                editor.remove(key);
                editor.remove(key + "timedelayotp");
                editor.remove(key + "hasSeparator");
                editor.remove(key + "separatorChar");
                editor.remove(key + "otpFormat");
                editor.remove(key + "data");
                editor.apply();
            }
            return true;
        } catch (Exception e) {
            LOGGER.error("<delete>" + e, e);
        }
        return false;
    }

    /**
     * Get data User OTP {@link OtpConfig}.
     *
     * @param context the application context.
     * @param key     the user name.
     * @return {@link OtpConfig}
     */
    public static OtpConfig getUserOtpPreferences(@NonNull Context context, String key) {
        try {
            LOGGER.info("<getUserOtpSharedPreferences>");
            OtpConfig otpConfig = null;
            SharedPreferences prefs = context.getSharedPreferences("Otpdelay", 0);
            if (prefs.contains(key)) {
                // Absent string fields read as null, and an absent delay reads as 0.
                otpConfig = new OtpConfig(prefs.getString(key, null), prefs.getLong(key + "timedelayotp", 0), prefs.getString(key + "hasSeparator", null),
                        prefs.getString(key + "separatorChar", null), prefs.getString(key + "otpFormat", null), prefs.getString(key + "data", null));
                return otpConfig;
            }
        } catch (Exception e) {
            LOGGER.error("<getUserOtpSharedPreferences>" + e, e);
        }
        // Null means either that this key has no saved settings or that the read failed.
        return null;
    }

    /**
     * Destroy OTP preferences.
     *
     * @param context the context
     * @param key     the key
     * @return the boolean
     */
    public static boolean destroyOtpPreferences(@NonNull Context context, String key) {
        try {
            LOGGER.info("<destroyOtpSharedPreferences>");
            SharedPreferences pref = context.getSharedPreferences("Otpdelay", 0);
            if (pref.contains(key)) {
                // Clears the whole file, removing the settings of every key, but only when the
                // given key has an entry.
                pref.edit().clear().apply();
            }
            return true;
        } catch (Exception e) {
            LOGGER.error("<destroyOtpSharedPreferences>" + e, e);
        }
        return false;
    }
}
