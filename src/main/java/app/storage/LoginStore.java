/*
 * Manages the login session: an encrypted refresh token, the full name, a login flag, two expiry
 * instants and a biometric flag, kept in two lazily opened EncryptedSharedPreferences files. The
 * access token is kept in TokenHolder.accessToken rather than in either file. createLogin sets all
 * of this up. The token getters check the flag and expiries before decrypting, and return fixed
 * message strings when a check fails. Most methods log errors and return false or null;
 * getAccessToken and updateAccessToken rethrow them as RuntimeException.
 */
package app.storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Calendar;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.TokenHolder;
import vn.lansaria.tse.client.dialog.LoginDialog;
import vn.lansaria.tse.cryptography.CryptoUtils;

/**
 * The LoginStore.
 */
public class LoginStore {

    /**
     * LOGIN_DATA_KEY holds the encrypted refresh data written by createLogin and
     * updateRefreshToken.
     */
    public static final String LOGIN_PREFS_NAME = "LO";
    public static final String LOGIN_DATA_KEY = "LoginData";
    public static final String FULL_NAME_KEY = "FullName";

    /**
     * Separate encrypted file for the biometric setting, with TOKEN_KEY as its entry.
     */
    public static final String BIO_PREFS_NAME = "BIO";
    public static final String TOKEN_KEY = "TO";

    /**
     * STATUS_KEY is the login flag. EXPIRE_KEY and ACCESS_EXPIRE_KEY hold expiry instants in epoch
     * milliseconds, and 0 means none has been stored.
     */
    public static final String STATUS_KEY = "ST";
    public static final String EXPIRE_KEY = "EX";

    public static final String PASSWORD_CHANGED_KEY = "CP";
    public static final String ACCESS_EXPIRE_KEY = "EXACC";


    //Message
    public static final String TOKEN_EXPIRED_MESSAGE = "TOKEN HAS EXPIRED";
    /**
     * Returned by the token getters in place of a token, so callers must compare the result with
     * these two strings before using it.
     */
    public static final String TOKEN_UNUSABLE_MESSAGE = "TOKEN CANNOT USING";

    /**
     * The Logger.
     */
    public static TseLogger LOGGER = new TseLogger("LoginDatabase");

    /**
     * Each file is opened once by its getter and cached here for all later calls.
     */
    public static SharedPreferences loginPreferences = null;
    public static SharedPreferences bioPreferences = null;

    /**
     * <b>Clear Bio</b> <i>Remove bio token data.</i>
     *
     * @param context the context
     */
    public static void clearBio(@NonNull Context context) {
        // Only sets the biometric flag to false; no entry is removed.
        setBioEnabled(context, false);
    }

    /**
     * <b>Create Login</b> <p><i>Create Login Session.</i>
     *
     * @param context     the context
     * @param data        the data
     * @param fullName    the full name
     * @param accessToken the access token
     * @return the boolean
     */
    public static boolean createLogin(@NonNull Context context, String data, String fullName, String accessToken, int tokenExpiresIn, int accessExpiresIn) {
        try {
            LOGGER.info("<create>");

            // context is cast to Activity, so any other Context throws ClassCastException, which
            // the catch turns into false. Steps run in order and are not undone: if a later step
            // fails, the expiry instants and the in-memory token already set stay in place.
            PassphraseRulesLoader.load((Activity) context);

            // Expiry instants are now plus the given seconds; for example, tokenExpiresIn 3600
            // stores an instant one hour ahead.
            updateExpire(context, tokenExpiresIn);

            updateAccessTokenExpire(context, accessExpiresIn);

            // The access token is kept encrypted in TokenHolder.accessToken, and getAccessToken
            // decrypts it from there.
            TokenHolder.accessToken = CryptoUtils.encrypt(context, accessToken);
            final String _temp = CryptoUtils.encrypt(context, data);
            final SharedPreferences pref = getLoginPreferences(context);
            // Refresh data, full name and the login flag are written in one edit, and sessionValid
            // is set only after that edit is made.
            pref.edit()
                    .putString(LOGIN_DATA_KEY, _temp)
                    .putString(FULL_NAME_KEY, fullName)
                    .putBoolean(STATUS_KEY, true)
                    .apply();

            LoginDialog.sessionValid = true;
            return true;
        } catch (Exception e) {
            LOGGER.error("<create>" + e, e);
        }
        return false;
    }

    /**
     * <b>Destroy Login</b> <i>Destroy Login Session.</i>
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean destroyLogin(@NonNull Context context) {
        // Overwrites the refresh data and the in-memory access token with an encrypted fixed
        // placeholder and sets the flag to false. The full name and the expiry values are left as
        // they are.
        try {
            LOGGER.info("<destroy>");
            final SharedPreferences pref = getLoginPreferences(context);
            pref.edit()
                    .putString(LOGIN_DATA_KEY, CryptoUtils.encrypt(context, "################"))
                    .putBoolean(STATUS_KEY, false)
                    .apply();
            TokenHolder.accessToken = CryptoUtils.encrypt(context, "################");
            return true;
        } catch (Exception e) {
            LOGGER.error("<destroy>" + e, e);
        }
        return false;
    }

    /**
     * Returns the decrypted access token, or a status message when the session or token cannot be used.
     *
     * @param context the activity
     * @return the access token or a status message
     */
    public static String getAccessToken(Activity context) {
        // Checks run in this order: login flag, refresh expiry, access expiry, then presence of
        // the in-memory token. Only a session that is not logged in gives TOKEN_UNUSABLE_MESSAGE;
        // every other failed check gives TOKEN_EXPIRED_MESSAGE. Errors are rethrown as
        // RuntimeException rather than logged.
        LOGGER.info("<getAccessToken>");
        try {
            if (!LoginStore.isLogin(context)) {
                return TOKEN_UNUSABLE_MESSAGE;
            } else if (LoginStore.isTokenExpired(context)) {
                return TOKEN_EXPIRED_MESSAGE;
            }

            if (isAccessTokenExpired(context)){
                return TOKEN_EXPIRED_MESSAGE;
            }

            // A null or empty in-memory token, for example when none has been set, is reported as
            // expired.
            if (TokenHolder.accessToken == null || TokenHolder.accessToken.isEmpty()) {
                return TOKEN_EXPIRED_MESSAGE;
            }

            return CryptoUtils.decrypt(context, TokenHolder.accessToken);
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Opened lazily with the same master key scheme as the login file, but under its own file
     * name.
     */
    @NonNull
    public static SharedPreferences getBioPreferences(@NonNull Context context) throws GeneralSecurityException, IOException {
        if (bioPreferences == null) {
            String mainKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);

            bioPreferences = EncryptedSharedPreferences.create(
                    BIO_PREFS_NAME,
                    mainKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        }
        return bioPreferences;
    }

    /**
     * <b>Get FullName</b> <i>Show the current logged in Username.</i>
     *
     * @param context the context
     * @return the full name
     */
    public static String getFullName(@NonNull Context context) {
        try {
            LOGGER.info("<getFullName>");
            // The full name is stored inside the encrypted file without CryptoUtils; a missing
            // entry is logged and returns null.
            String loginName = getLoginPreferences(context).getString(FULL_NAME_KEY, null);
            if (loginName != null) {
                return loginName;
            }
            throw new Exception("MISSING FULLNAME DATA");
        } catch (Exception e) {
            LOGGER.error("<getFullName>" + e, e);
        }
        return null;
    }

    @NonNull
    public static SharedPreferences getLoginPreferences(@NonNull Context context) throws GeneralSecurityException, IOException {
        if (loginPreferences == null) {

            String mainKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);

            loginPreferences = EncryptedSharedPreferences.create(
                    LOGIN_PREFS_NAME,
                    mainKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        }
        return loginPreferences;
    }

    /**
     * <b>GetRefreshToken</b> <i>Retrieve Login token.</i>
     *
     * @param context the context
     * @return the refresh token
     */
    public static String getRefreshToken(@NonNull Context context) {
        // Uses the same flag and refresh-expiry checks as getAccessToken, without the
        // access-expiry check; failures are logged and return null instead of being thrown.
        try {
            LOGGER.info("<getRefreshToken>");
            if (!isLogin(context)) {
                return TOKEN_UNUSABLE_MESSAGE;
            } else if (isTokenExpired(context)) {
                return TOKEN_EXPIRED_MESSAGE;
            }

            return CryptoUtils.decrypt(context, getLoginPreferences(context).getString(LOGIN_DATA_KEY, null));
        } catch (Exception e) {
            LOGGER.error("<getRefreshToken>" + e, e);
        }
        return null;
    }

    /**
     * Skips the flag and expiry checks and returns whatever is stored: the placeholder after
     * destroyLogin, or the last token after logout.
     */
    public static String getRefreshTokenUnchecked(@NonNull Context context) {
        try {
            LOGGER.info("<getRefreshToken>");
            return CryptoUtils.decrypt(context, getLoginPreferences(context).getString(LOGIN_DATA_KEY, null));
        } catch (Exception e) {
            LOGGER.error("<getRefreshToken>" + e, e);
        }
        return null;
    }

    /**
     * <b>Get Token</b> <i>Get Bio Token.</i>
     *
     * @param context the context
     * @return the token
     */
    public static String getToken(@NonNull Context context) {
        try {
            LOGGER.info("<getToken>");
            // Decrypts the value under TOKEN_KEY in the bio file; a null result raises an
            // exception, so missing data is logged and returns null.
            String keyInfo = CryptoUtils.decrypt(context, getBioPreferences(context).getString(TOKEN_KEY, null));
            if (keyInfo != null) {
                return keyInfo;
            }
            throw new Exception("MISSING TOKEN DATA");
        } catch (Exception e) {
            LOGGER.error("<getToken>" + e, e);
        }
        return null;
    }

    /**
     * <b>Check Bioauthentication</b> <i>check if Bio Authentication enabled.</i>
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean isBio(@NonNull Context context) {
        try {
            LOGGER.info("<isBio>");
            // Reads TOKEN_KEY as a boolean, as setBioEnabled writes it; any error, including a
            // file that cannot be opened, reads as disabled.
            return getBioPreferences(context).getBoolean(TOKEN_KEY, false);
        } catch (Exception e) {
            LOGGER.error("<isBio>" + e, e);
        }
        return false;
    }

    /**
     * <b>Check Login Expiration</b> <i>Show if the current logged in session is expired.</i>
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean isTokenExpired(@NonNull Context context) {
        boolean expired;

        try {
            LOGGER.info("<checkExpire>");
            // 0 means no expiry has been stored, and that case is treated as not expired.
            long exTime = getLoginPreferences(context).getLong(EXPIRE_KEY, 0L);

            if (exTime == 0L){
                return false;
            }

            Calendar c = Calendar.getInstance();
            Calendar now = Calendar.getInstance();

            c.setTimeInMillis(exTime);
            // Expired only when the stored instant is strictly before now; an exact match counts
            // as valid. Example: stored 10:00:00 and now 10:00:01 give a negative comparison, so
            // the token is expired.
            int diff = c.compareTo(now);

            if (diff == -1) {
                expired = true;
            } else {
                expired = false;
            }

        } catch (Exception e) {
            LOGGER.error("<checkExpire>" + e, e);
            // A failure to open or read the file reports the token as not expired.
            return false;
        }
        return expired;
    }

    public static boolean isAccessTokenExpired(@NonNull Context context) {
        try {
            LOGGER.info("<checkExpireAccessToken>");
            long exTime = getLoginPreferences(context).getLong(ACCESS_EXPIRE_KEY, 0L);

            if (exTime == 0L){
                return false;
            }

            Calendar c = Calendar.getInstance();
            Calendar now = Calendar.getInstance();
            // Now is pushed 5 seconds ahead so that a token about to lapse counts as expired.
            // Example: expiry 12:00:00 and now 11:59:56 give a compare time of 12:00:01, which is
            // after the expiry, so the result is true.
            now.add(Calendar.SECOND, 5);

            c.setTimeInMillis(exTime);
            int diff = c.compareTo(now);

            // Any negative comparison means the stored instant is before now plus 5 seconds.
            return diff <= -1;
        } catch (Exception e) {
            LOGGER.error("<checkExpireAccessToken>" + e, e);
        }
        return false;
    }

    /**
     * <b>Check isLogin</b> <i>Show current login status</i>
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean isLogin(@NonNull Context context) {
        try {
            LOGGER.info("<isLogin>");
            // The flag defaults to false when it has never been written.
            return getLoginPreferences(context).getBoolean(STATUS_KEY, false);
        } catch (Exception e) {
            LOGGER.error("<isLogin>" + e, e);
        }
        return false;
    }

    /**
     * <b>Log out</b> <i>set status to log out.</i>
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean logout(@NonNull Context context) {
        try {
            LOGGER.info("<logout>");
            // Only clears the login flag; the refresh data, the expiries and the in-memory token
            // stay.
            updateLoginStatus(context, false);
            return true;
        } catch (Exception e) {
            LOGGER.error("<logout>" + e, e);
        }
        return false;
    }

    /**
     * <b>Migrate old Login data</b> <i>Checking Login and Bioauthentication then migrate old data to sharpPref.</i>
     */
    public static boolean migrateLegacyLogin(@NonNull Context context) {

        // Reads the first row of table Key, puts column 1 into LOGIN_DATA_KEY and column 2 into
        // FULL_NAME_KEY as read, with no CryptoUtils step, and then drops the table.
        // KeyStore.migrateLegacyKeys reads and drops a table of the same name, so only the first
        // of the two to run finds a row.
        String tableName = "Key";
        SettingsDatabaseHelper helper = null;
        Cursor cursor = null;
        try {
            LOGGER.info("<convertToSharp>");
            helper = new SettingsDatabaseHelper(context, "TseClient.sqlite", null, 1);

            cursor = helper.query("SELECT * FROM " + tableName);
            if (cursor.moveToNext()) {
                getLoginPreferences(context).edit()
                        .putString(LOGIN_DATA_KEY, cursor.getString(1))
                        .putString(FULL_NAME_KEY, cursor.getString(2))
                        .apply();

                helper.execute("DROP TABLE IF EXISTS " + tableName);

                // BioSave is read only when a Key row was found. The first cursor is closed before
                // the variable is reused, so the finally block closes the second one.
                tableName = "BioSave";
                cursor.close();
                cursor = helper.query("SELECT * FROM " + tableName);
                if (cursor.moveToNext()) {
                    getBioPreferences(context).edit()
                            .putString(TOKEN_KEY, cursor.getString(1))
                            .apply();

                    helper.execute("DROP TABLE IF EXISTS " + tableName);
                }
                return true;
            } else {
                // With no Key row, the method returns false and BioSave is not read.
                return false;
            }
        } catch (Exception e) {
            LOGGER.error("<convertToSharp>" + e, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return false;
    }

    /**
     * <b>UpdateExpire</b> <i>renew the login timer to match Current time + timeExpire seconds.</i>
     *
     * @param context    the context
     * @param timeExpire the validity in seconds
     * @return the boolean
     */
    public static boolean updateExpire(@NonNull Context context, int timeExpire) {
        // Stores now plus timeExpire seconds in epoch milliseconds; a negative value stores a past
        // instant, so isTokenExpired reports true at once.
        try {
            LOGGER.info("<upDateStatus>");
            Calendar c = Calendar.getInstance();
            c.add(Calendar.SECOND, timeExpire);
            getLoginPreferences(context).edit()
                    .putLong(EXPIRE_KEY, c.getTimeInMillis())
                    .apply();
            return true;
        } catch (Exception e) {
            LOGGER.error("<upDateStatus>" + e, e);
        }
        return false;
    }

    /**
     * A null timeExpire leaves the stored access expiry unchanged and still returns true;
     * updateAccessToken passes its value through unchanged, so null reaches here.
     */
    public static boolean updateAccessTokenExpire(@NonNull Context context, Integer timeExpire) {
        try {
            LOGGER.info("<upDateStatusAccessToken>");
            if (timeExpire == null) return true;
            Calendar c = Calendar.getInstance();
            c.add(Calendar.SECOND, timeExpire);
            getLoginPreferences(context).edit()
                    .putLong(ACCESS_EXPIRE_KEY, c.getTimeInMillis())
                    .apply();
            return true;
        } catch (Exception e) {
            LOGGER.error("<upDateStatusAccessToken>" + e, e);
        }
        return false;
    }

    /**
     * <b>Set BioToken</b> <i>Use for BioAuthentication.</i>
     *
     * @param context the context
     * @param enabled whether biometric login is on
     * @return the boolean
     */
    public static boolean setBioEnabled(@NonNull Context context, boolean enabled) {
        // Writes a boolean under TOKEN_KEY, which isBio reads back.
        try {
            LOGGER.info("<biosave>");
            getBioPreferences(context).edit()
                    .putBoolean(TOKEN_KEY, enabled)
                    .apply();
            return true;
        } catch (Exception e) {
            LOGGER.error("<biosave>" + e, e);
        }
        return false;
    }

    /**
     * Stores the flag in the login file; isPasswordChanged reads it with a default of false.
     */
    public static boolean setPasswordChanged(@NonNull Context context, boolean changed) {
        try {
            LOGGER.info("<destroy>");
            getLoginPreferences(context).edit()
                    .putBoolean(PASSWORD_CHANGED_KEY, changed)
                    .apply();
            return true;
        } catch (Exception e) {
            LOGGER.error("<destroy>" + e, e);
        }
        return false;
    }

    public static boolean isPasswordChanged(@NonNull Context context) {
        try {
            LOGGER.info("<destroy>");
            return getLoginPreferences(context).getBoolean(PASSWORD_CHANGED_KEY, false);
        } catch (Exception e) {
            LOGGER.error("<destroy>" + e, e);
        }
        return false;
    }

    /**
     * <b>updateLoginStatus</b> <i>Update the stored login status.</i>
     *
     * @param context the context
     * @param status  the status
     * @return the boolean
     */
    public static boolean updateLoginStatus(@NonNull Context context, boolean status) {
        // Changes only the login flag, which gates getAccessToken and getRefreshToken.
        try {
            LOGGER.info("<upDateStatus>");
            getLoginPreferences(context).edit()
                    .putBoolean(STATUS_KEY, status)
                    .apply();
            return true;
        } catch (Exception e) {
            LOGGER.error("<upDateStatus>" + e, e);
        }
        return false;
    }

    /**
     * Updates the access expiry first, leaving it unchanged when timeExpire is null, then encrypts
     * the token into TokenHolder.accessToken. Any exception is rethrown as RuntimeException
     * instead of returning false.
     */
    public static boolean updateAccessToken(@NonNull Context context, String accessToken, Integer timeExpire) {
        LOGGER.info("<updateAccessToken>");
        try {
            updateAccessTokenExpire(context, timeExpire);
            TokenHolder.accessToken = CryptoUtils.encrypt(context, accessToken);
            return true;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    public static boolean updateRefreshToken(@NonNull Context context, String refreshToken) {
        try {
            LOGGER.info("<updateRefreshToken>");
            // Sets the login flag to true before storing the encrypted token, so a session
            // refreshed after logout passes isLogin again.
            updateLoginStatus(context, true);
            String encryptedRefreshToken = CryptoUtils.encrypt(context, refreshToken);
            getLoginPreferences(context).edit()
                    .putString(LOGIN_DATA_KEY, encryptedRefreshToken)
                    .apply();
            return true;
        } catch (Exception e) {
            LOGGER.error("<updateRefreshToken>" + e, e);
        }
        return false;
    }
}
