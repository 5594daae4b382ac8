/*
 * Holds a public key string and a private key string in an encrypted preferences file; the private
 * key also passes through CryptoUtils.encrypt on write and CryptoUtils.decrypt on read.
 * migrateLegacyKeys copies a key pair from an older SQLite table into this file and then drops the
 * table. All methods open the file through getPreferences, which caches it in a static field.
 * Errors are logged and reported as false or null.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.cryptography.CryptoUtils;

/**
 * The type Key store.
 */
public class KeyStore {

    /**
     * Preference keys under which the public and private key strings are stored.
     */
    public static final String PUBLIC_KEY_KEY = "PU";
    public static final String PRIVATE_KEY_KEY = "PR";

    public static final String KEY_PREFS_NAME = "KE";

    /**
     * The Logger.
     */
    public static TseLogger LOGGER = new TseLogger("KeyDatabase");

    /**
     * Cached store, created on the first getPreferences call and reused after that.
     */
    public static SharedPreferences preferences = null;

    /**
     * <b>Convert to sharpPref</b> <i>Checking and migrate old Key Pair <b>Private Key</b> &amp; <b>Public Key</b> to
     * sharpPref.</i>
     *
     * @param context the context
     * @return the boolean
     */
    //kiem tra va chuyen doi sang encrypPref
    public static boolean migrateLegacyKeys(@NonNull Context context) {
        // Reads only the first row of the legacy table, takes column 1 as the public key and
        // column 2 as the private key, and stores both as read. The table is dropped only after
        // the edit is applied, so a failure before that point leaves the table for a later
        // attempt. LoginStore.migrateLegacyLogin reads and drops a table of the same name in the
        // same database, so only the first of the two to run finds the row.
        String tableName;
        SettingsDatabaseHelper helper = null;
        Cursor cursor = null;
        try {
            LOGGER.info("<convertToSharp>");
            helper = new SettingsDatabaseHelper(context, "TseClient.sqlite", null, 1);

            tableName = "Key";
            cursor = helper.query("SELECT * FROM " + tableName);

            if (cursor.moveToNext()) {
                getPreferences(context).edit()
                        .putString(PUBLIC_KEY_KEY, cursor.getString(1))
                        .putString(PRIVATE_KEY_KEY, cursor.getString(2))
                        .apply();
                helper.execute("DROP TABLE IF EXISTS " + tableName);
                return true;
            } else {
                // An empty table returns false and changes nothing.
                return false;
            }
        } catch (Exception e) {
            LOGGER.error("<convertToSharp>" + e, e);
        } finally {
            // Runs on every path, including the early returns, so the cursor and the database
            // helper are always closed.
            if (cursor != null) {
                cursor.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return false;
    }

    //luu data
    public static boolean createKeys(@NonNull Context context, String pu, String pr) {
        // Only the private key is encrypted with CryptoUtils before it is stored; the public key
        // is stored as given. Both sit inside the encrypted file and are written in one edit.
        try {
            LOGGER.info("<create>");

            final SharedPreferences pref = getPreferences(context);
            pref.edit()
                    .putString(PRIVATE_KEY_KEY,
                            CryptoUtils.encrypt(context, pr))
                    .putString(PUBLIC_KEY_KEY, pu)
                    .apply();
            return true;
        } catch (Exception e) {
            LOGGER.error("<create>" + e, e);
        }
        return false;

    }

    /**
     * <b>Destroy KeyPair</b> <p><i>Destroy pre-generate KeyPair.</i>
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean clearKeys(@NonNull Context context) {
        // clear() removes both keys from this file.
        try {
            LOGGER.info("<destroy>");
            final SharedPreferences pref = getPreferences(context);

            pref.edit()
                    .clear()
                    .apply();

            return true;
        } catch (Exception e) {
            LOGGER.error("<destroy>" + e, e);
        }
        return false;
    }

    @NonNull
    public static SharedPreferences getPreferences(@NonNull Context context) throws GeneralSecurityException, IOException {
        // Opens the file with the same master key and key-name and value schemes as the other
        // stores, under KEY_PREFS_NAME.
        if (preferences == null) {
            String mainKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);

            preferences = EncryptedSharedPreferences.create(
                    KEY_PREFS_NAME,
                    mainKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        }
        return preferences;
    }


    /**
     * <b>Get PrivateKey</b> <i>Retrieve the current logged in Private Key.</i>
     *
     * @param context the context
     * @return the private key
     */
    //luu tru key = encrypt
    public static String getPrivateKey(@NonNull Context context) {
        try {
            LOGGER.info("<getPr>");

            // Decrypts the stored private key with CryptoUtils. A null result is turned into an
            // exception, so a missing key and a failure are logged the same way and both return
            // null.
            String value = CryptoUtils.decrypt(context, getPreferences(context).getString(PRIVATE_KEY_KEY, null));
            if (value != null) {
                return value;
            }
            throw new Exception("MISSING PRIVATE KEY");
        } catch (Exception e) {
            LOGGER.error("<getPr>" + e, e);
        }
        return null;
    }

    /**
     * <b>Get PublicKey</b> <i>Get the current logged in Public Key for further use.</i>
     *
     * @param context the context
     * @return the public key
     */
    public static String getPublicKey(@NonNull Context context) {
        try {
            LOGGER.info("<getPublicKey>");
            // Returned as stored, with no CryptoUtils step, matching createKeys, which stores the
            // public key as given.
            String value = getPreferences(context).getString(PUBLIC_KEY_KEY, null);
            if (value != null) {
                return value;
            }
            throw new Exception("MISSING PUBLIC KEY");
        } catch (Exception e) {
            LOGGER.error("<getPublicKey>" + e, e);
        }
        return null;
    }
}
