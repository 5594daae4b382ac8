/*
 * Keeps the owner's details in an encrypted preferences file that is opened on first use and then
 * shared through a static field. It also forwards network availability checks to Utils under
 * several names. Every storage method catches any failure, logs it and returns false instead of
 * throwing. Writes use apply, so they are queued rather than written before the method returns.
 */
package app.storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.connector.OwnerInfo;
import vn.lansaria.tse.utils.Utils;

/**
 * The owner's details from activation (id, type, name and identity document) and whether the
 * identity service knows them, in their own encrypted preferences file; and the network checks
 * under the names the screens use.
 */
public class NetworkUtils2 {
    public static final String PREFS_NAME = "OW";
    public static TseLogger LOGGER = new TseLogger("OwnerData");
    /**
     * Null until the first getPreferences call. After that, every caller shares this instance, and
     * the context passed on later calls is not used.
     */
    public static SharedPreferences preferences = null;

    @NonNull
    public static SharedPreferences getPreferences(@NonNull Context context) throws GeneralSecurityException, IOException {
        if (preferences == null) {
            // Keys are encrypted with AES-SIV, which always gives the same output for the same key
            // so lookups still work. Values are encrypted with AES-GCM. MasterKeys.getOrCreate
            // reuses the same keystore key across runs, so data written earlier stays readable.
            preferences = EncryptedSharedPreferences.create(
                    PREFS_NAME,
                    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        }
        return preferences;
    }

    public static boolean saveOwnerInfo(Activity activity, OwnerInfo owner) {
        try {
            LOGGER.info("<saveOwnerInfo>");
            // All five fields go into one edit and are committed together. A null getter result
            // removes that key. A null owner throws inside the try and ends in false.
            getPreferences(activity).edit()
                    .putString("userId", owner.getUserId()).putString("userType", owner.getUserType())
                    .putString("fullName", owner.getFullName()).putString("documentType", owner.getDocumentType())
                    .putString("documentNumber", owner.getDocumentNumber())
                    .apply();
            return true;
        } catch (Exception e) {
            LOGGER.error("<saveOwnerInfo>" + e, e);
            return false;
        }
    }

    public static boolean setIdentityVerified(Context context, boolean verified) {
        try {
            // The flag shares this file with the owner fields, so clear resets it as well.
            getPreferences(context).edit().putBoolean("identityVerified", verified).apply();
            return true;
        } catch (Exception e) {
            LOGGER.error("<setIdentityVerified>" + e, e);
            return false;
        }
    }

    public static boolean clear(Context context) {
        try {
            LOGGER.info("<clear>");
            // Removes the owner fields and the identity flag only. ActivationData's file "AD" is
            // separate and is not touched here.
            getPreferences(context).edit().clear().apply();
            return true;
        } catch (Exception e) {
            LOGGER.error("<clear>" + e, e);
            return false;
        }
    }

    /**
     * All four names return the same Utils.isNetworkAvailable result, and the Boolean overload
     * ignores its second argument.
     */
    public static boolean isOnline(Context context) { return Utils.isNetworkAvailable(context); }
    public static boolean isAvailable(Context context) { return Utils.isNetworkAvailable(context); }
    public static Boolean isAvailable(Context context, Object unused) { return Utils.isNetworkAvailable(context); }
    public static boolean isNetworkAvailable(Context context) { return Utils.isNetworkAvailable(context); }
}
