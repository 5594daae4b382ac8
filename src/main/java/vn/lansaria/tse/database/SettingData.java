/*
 * Keeps the app's settings as one JSON object, encrypted with CryptoUtils and stored as a string
 * under SETTINGS_KEY in an EncryptedSharedPreferences file, next to a few plain keys for cache
 * timing and boolean flags. Most changes go through updateSetting, which decrypts the blob, lets a
 * SettingUpdater edit the JSON, then encrypts and saves it; createSettings writes a fresh blob and
 * convertFromLegacyDb copies one from an old SQLite table. Readers such as getData, getPinData,
 * getLanguage and getVersion each decrypt the whole blob again and fall back to null, 0 or "vi" on
 * failure. All methods share the one preferences instance that getPrefs creates and keeps in a
 * static field.
 */
package vn.lansaria.tse.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import app.common.FeatureFlags;

import app.storage.SettingsDatabaseHelper;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Calendar;

import org.json.JSONObject;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.cryptography.CryptoUtils;

public class SettingData {
    /**
     * Filled only by getPinData from the "lock" entry: 1 while the PIN is locked, otherwise 0.
     */
    public int lockState;
    /**
     * Filled only by getPinData from the stored "tryTime" count.
     */
    public int tryCount;
    /**
     * The same settings as userSettings, under the name some screens read them by.
     */
    public UserSettings config;
    public static TseLogger logger = new TseLogger("SettingDatabase");
    public static final String SETTINGS_KEY = "Settings";
    /**
     * Filled only by getData; config points at this same object, so a change through either field
     * shows in both.
     */
    public UserSettings userSettings;
    /**
     * Created lazily by getPrefs and then reused by every call, whatever Context is passed later.
     */
    public static SharedPreferences prefs = null;
    /**
     * Lock length added per failed try beyond the third, so a fourth try locks for 30000 ms and a
     * fifth for 60000 ms.
     */
    public static final long LOCK_MILLIS_PER_TRY = 30000L;

    public static TseLogger getLogger() {
        return logger;
    }

    /**
     * Receives the decrypted settings object; whatever it returns, usually the same object after
     * put calls, is what gets encrypted and saved.
     */
    public interface SettingUpdater {
        JSONObject applyTo(JSONObject obj) throws Exception;
    }

    /**
     * Read-modify-write of the whole blob. If reading, decrypting, parsing, the updater or
     * encrypting throws, nothing is written and the method returns false, so the stored blob stays
     * as it was.
     */
    public static boolean updateSetting(Context context, SettingUpdater updater) {
        try {
            logger.info("<updateSetting>");
            String json = getPrefs(context).getString(SETTINGS_KEY, null);
            // With no stored blob yet the updater starts from an empty object, so only the keys it
            // puts will exist afterwards.
            JSONObject obj = json != null ? new JSONObject(CryptoUtils.decrypt(context, json)) : new JSONObject();
            json = CryptoUtils.encrypt(context, updater.applyTo(obj).toString());
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a following read in this process sees the new blob.
            getPrefs(context).edit().putString(SETTINGS_KEY, json).apply();
            return true;
        } catch (Exception e) {
            logger.error("<updateSetting>" + e, e);
            return false;
        }
    }

    /**
     * Replaces only the "version" entry; the other keys in the blob are kept.
     */
    public static boolean updateVersion(Context context, String version) {
        return updateSetting(context, new SettingUpdater() {
            @Override
            public JSONObject applyTo(JSONObject obj) throws Exception {
                logger.info("{updateLanguage} " + version);
                obj.put("version", version);
                return obj;
            }
        });
    }

    public static boolean updateLanguage(Context context, String language) {
        // The request language is set before the save is tried, so it changes even when this
        // method returns false.
        AwsRequest.setLanguage(language);
        return updateSetting(context, new SettingUpdater() {
            @Override
            public JSONObject applyTo(JSONObject obj) throws Exception {
                logger.info("{updateLanguage} " + language.toUpperCase());
                obj.put("language", language);
                return obj;
            }
        });
    }

    /**
     * Stores the four flags that getData later reads back and spreads over the alias fields
     * through applyAliases.
     */
    public static boolean updateUserSettingData(Context context, int appSecurity, int transactionRequireSecurity, int requireMatchVerificationCode, int allowApproveLater) {
        return updateSetting(context, new SettingUpdater() {
            @Override
            public JSONObject applyTo(JSONObject obj) throws Exception {
                logger.info("{updateUserSettingData}");
                obj.put("appSecurity", appSecurity);
                obj.put("transactionRequireSecurity", transactionRequireSecurity);
                obj.put("requireMatchVerificationCode", requireMatchVerificationCode);
                obj.put("allowApproveLater", allowApproveLater);
                return obj;
            }
        });
    }

    /**
     * tryCount is the count before this failure; the stored tryTime becomes one more than it. For
     * example, tryCount 5 stores lock 1, lockTime now plus 60000 ms and tryTime 6, while tryCount
     * 2 only stores tryTime 3.
     */
    public static boolean updateLockPin(final Context context, final int tryCount) {
        return updateSetting(context, new SettingUpdater() {
            @Override
            public JSONObject applyTo(JSONObject obj) throws Exception {
                logger.info("{checkLockPin}");
                // after three failed tries the pin is locked, longer with each further try
                if (tryCount > 3) {
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    obj.put("lock", 1);
                    // Lock time grows linearly: (tryCount - 3) * 30000 ms after the current time,
                    // e.g. tryCount 4 gives now + 30000.
                    obj.put("lockTime", currentTime + (tryCount - 3) * LOCK_MILLIS_PER_TRY);
                }
                obj.put("tryTime", tryCount + 1);
                return obj;
            }
        });
    }

    /**
     * Clears the lock flag and the try counter but leaves any old lockTime in the blob, so
     * getLockTime still returns it.
     */
    public static boolean unlockPin(Context context) {
        return updateSetting(context, new SettingUpdater() {
            @Override
            public JSONObject applyTo(JSONObject obj) throws Exception {
                logger.info("{checkLockPin}");
                obj.put("lock", 0);
                obj.put("tryTime", 0);
                return obj;
            }
        });
    }

    /**
     * Writes a complete new blob, replacing any existing one, and returns false if encrypting or
     * saving throws. No lockTime is written, so getLockTime returns -1 until the first lock.
     */
    public static boolean createSettings(Context context, String language) {
        boolean result = false;
        try {
            logger.info("<create>");

            JSONObject obj = new JSONObject();
            obj.put("version", FeatureFlags.getMinVersion());
            obj.put("appSecurity", 0);
            // The default for transaction security follows FeatureFlags.isSessionValid at creation
            // time: 1 when it is true, else 0.
            obj.put("transactionRequireSecurity", FeatureFlags.isSessionValid() ? 1 : 0);
            obj.put("requireMatchVerificationCode", 0);
            obj.put("allowApproveLater", 1);
            obj.put("lock", 0);
            obj.put("tryTime", 0);
            obj.put("language", language);

            String json = CryptoUtils.encrypt(context, obj.toString());
            getPrefs(context).edit().putString(SETTINGS_KEY, json).apply();
            result = true;
        } catch (Exception e) {
            logger.error("<create>" + e, e);
            result = false;
        }
        return result;
    }


    /**
     * Moves settings out of the old SQLite file: the first row's string is stored under
     * SETTINGS_KEY and the table is then dropped. Returns false when the table has no rows or any
     * step throws; cursor and helper are closed in every case.
     */
    public static boolean convertFromLegacyDb(Context context) {
        boolean result = false;
        SettingsDatabaseHelper helper = null;
        Cursor cur = null;
        try {
            logger.info("<convertToSharp>");

            helper = new SettingsDatabaseHelper(context, "TseClient.sqlite", null, 1);

            cur = helper.query("SELECT * FROM Settings");
            if (cur.moveToNext()) {
                // Column index 1 is the second column of the row; the string is stored as read,
                // with no call to CryptoUtils.
                String json = cur.getString(1);
                getPrefs(context).edit().putString(SETTINGS_KEY, json).apply();
                // The table is dropped only after the value has been put into preferences, so a
                // failure in the query or the copy leaves the old table in place.
                helper.execute("DROP TABLE IF EXISTS Settings");
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            logger.error("<convertToSharp>" + e, e);
            result = false;
        } finally {
            if (cur != null) {
                cur.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return result;

    }

    /**
     * destroy and getLocale only forward to destroySettings and getLanguage.
     */
    public static boolean destroy(Context context) { return destroySettings(context); }
    public static String getLocale(Context context) { return getLanguage(context); }

    /**
     * clear() removes every key in this preferences file, including the cache keys and the boolean
     * flags written by putCache, not only the settings blob.
     */
    public static boolean destroySettings(Context context) {
        boolean result = false;
        try {
            logger.info("<destroy>");
            getPrefs(context).edit().clear().apply();
            result = true;
        } catch (Exception e) {
            logger.error("<destroy>" + e, e);
            result = false;
        }
        return result;
    }

    /**
     * Returns null when there is no blob, or when decrypting or parsing fails; single missing or
     * mistyped fields only fall back to 0, as the comment inside says.
     */
    public static SettingData getData(Context context) {
        SettingData settingData = null;
        try {
            logger.info("<getData>");
            String json = getPrefs(context).getString(SETTINGS_KEY, null);
            if (json == null) {
                throw new Exception("MISSING DATA");
            }
            settingData = new SettingData();
            settingData.userSettings = new UserSettings();

            json = CryptoUtils.decrypt(context, json);

            JSONObject obj = new JSONObject(json);

            try {
                // JSONObject.get throws on a missing key, and the cast throws on a non-Integer
                // value (getInt, used for version, on a non-numeric one). Either way the field falls
                // back to 0, while a decrypt or parse failure returns null for the whole object.
                settingData.userSettings.version = obj.getInt("version");
            } catch (Exception e) {
                settingData.userSettings.version = 0;
            }
            try {
                settingData.userSettings.appSecurity = obj.get("appSecurity") != null ? (Integer) obj.get("appSecurity") : 0;
            } catch (Exception e) {
                settingData.userSettings.appSecurity = 0;
            }
            try {
                settingData.userSettings.transactionRequireSecurity = obj.get("transactionRequireSecurity") != null ? (Integer) obj.get("transactionRequireSecurity") : 0;
            } catch (Exception e) {
                settingData.userSettings.transactionRequireSecurity = 0;
            }
            try {
                settingData.userSettings.requireMatchVerificationCode = obj.get("requireMatchVerificationCode") != null ? (Integer) obj.get("requireMatchVerificationCode") : 0;
            } catch (Exception e) {
                settingData.userSettings.requireMatchVerificationCode = 0;
            }
            try {
                settingData.userSettings.allowApproveLater = obj.get("allowApproveLater") != null ? (Integer) obj.get("allowApproveLater") : 0;
            } catch (Exception e) {
                settingData.userSettings.allowApproveLater = 0;
            }
            // Aliases must be filled after the five base fields are read, since they copy those
            // values; version has no alias.
            settingData.userSettings.applyAliases();
            settingData.config = settingData.userSettings;
        } catch (Exception e) {
            logger.error("<getData>" + e, e);
            settingData = null;
        }
        return settingData;
    }

    /**
     * Reads the expiry written by putCacheExpiry and compares it with the current time.
     */
    public static boolean isCacheAllowed(Context context) {
        boolean allowCache = false;
        try {
            logger.info("<checkAllowToCacheTime>");

            long ExpiredDt = getPrefs(context).getLong("ALLOW_CACHE_TIME", 0);
            if (ExpiredDt == 0) {
                return false;
            } else {
                Calendar dateExpiredTo = Calendar.getInstance();
                Calendar currentDate = Calendar.getInstance();
                dateExpiredTo.setTimeInMillis(ExpiredDt);
                dateExpiredTo.compareTo(currentDate);
                // True only while the stored time is later than now. A value of 0 means it was
                // never set and gives false.
                allowCache = dateExpiredTo.compareTo(currentDate) > 0;
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return allowCache;
    }

    /**
     * Declaration order does not match the stored option numbers: putCacheExpiry stores MIN_15 as
     * 0 through HOUR_24 as 5 and NON as -1.
     */
    public enum AllowToCacheTime {NON, MIN_15, MIN_30, HOUR_1, HOUR_3, HOUR_8, HOUR_24}

    public static AllowToCacheTime getAllowToCacheTime(Context context) {
        AllowToCacheTime allowToCacheTime = AllowToCacheTime.NON;
        try {
            logger.info("<getAllowToCacheTime>");
            // An unset option reads as 0 and so maps to MIN_15, not NON; only the -1 that
            // putCacheExpiry stores for NON, or any other unknown number, lands in the default
            // branch.
            int allowToCacheTimeOption = getPrefs(context).getInt("CACHE_OPPTION", 0);
            switch (allowToCacheTimeOption) {
                case 0:
                    allowToCacheTime = AllowToCacheTime.MIN_15;
                    break;
                case 1:
                    allowToCacheTime = AllowToCacheTime.MIN_30;
                    break;
                case 2:
                    allowToCacheTime = AllowToCacheTime.HOUR_1;
                    break;
                case 3:
                    allowToCacheTime = AllowToCacheTime.HOUR_3;
                    break;
                case 4:
                    allowToCacheTime = AllowToCacheTime.HOUR_8;
                    break;
                case 5:
                    allowToCacheTime = AllowToCacheTime.HOUR_24;
                    break;
                default:
                    allowToCacheTime = AllowToCacheTime.NON;
                    break;
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return allowToCacheTime;
    }

    /**
     * Gives "vi" on three paths: no blob, a decrypt or parse failure, or a blob without a string
     * "language" entry.
     */
    public static String getLanguage(final Context context) {
        JSONObject obj;
        try {
            String json = getPrefs(context).getString(SETTINGS_KEY, null);
            if (json == null) {
                return "vi"; // default
            }
            json = CryptoUtils.decrypt(context, json);
            obj = new JSONObject(json);
        } catch (Exception e) {
            logger.error("<getLanguage>" + e, e);
            return "vi"; // default
        }
        try {
            return obj.getString("language");
        } catch (Exception e) {
            return "vi"; // default
        }
    }

    /**
     * Unlike getData, this reads only the version and does not build a SettingData.
     */
    public static int getVersion(final Context context) {
        JSONObject obj;
        try {
            logger.info("<getVersion>");
            String json = getPrefs(context).getString(SETTINGS_KEY, null);
            if (json == null) {
                return 0;
            }
            json = CryptoUtils.decrypt(context, json);
            obj = new JSONObject(json);
        } catch (Exception e) {
            logger.error("<getVersion>" + e, e);
            return 0;
        }
        try {
            // Returns 0 when there is no blob, when decrypting fails, or when the value is missing
            // or not a number.
            return obj.getInt("version");
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns only lockState and tryCount. A blob without "lock" or "tryTime", or a locked blob
     * without "lockTime", makes getInt or getLong throw and the result becomes null.
     */
    public static SettingData getPinData(Context context) {
        SettingData settingData = null;
        try {
            logger.info("<getPinData>");
            String json = getPrefs(context).getString(SETTINGS_KEY, null);
            if (json == null) {
                throw new Exception("SETTING DATA IS NULL");
            }
            json = CryptoUtils.decrypt(context, json);

            JSONObject obj = new JSONObject(json);

            settingData = new SettingData();

            settingData.lockState = obj.getInt("lock");
            if (settingData.lockState == 1) {
                long lockTime = obj.getLong("lockTime");
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Once the lock time has passed, the returned object reports unlocked; a lockTime
                // of 0 is never treated as passed.
                if (lockTime != 0 && currentTime > lockTime) {
                    // updateLockPin(context, 5) stores lock 1, lockTime now plus 60000 ms and
                    // tryTime 6, and tryCount below is read from the blob decrypted before that
                    // write, so it still holds the older count.
                    updateLockPin(context, 5);
                    settingData.lockState = 0;
                }
            }
            settingData.tryCount = obj.getInt("tryTime");

        } catch (Exception e) {
            logger.error("<getPinData>" + e, e);
            settingData = null;
        }
        return settingData;
    }

    /**
     * Returns -1 when there is no blob, decrypting fails, or no lockTime has been stored yet,
     * which holds until updateLockPin first runs with a count above 3.
     */
    public static long getLockTime(Context context) {
        try {
            logger.info("<getLockTime>");
            String json = getPrefs(context).getString(SETTINGS_KEY, null);
            if (json == null) {
                throw new Exception("MISSING DATA");
            }
            json = CryptoUtils.decrypt(context, json);
            JSONObject obj = new JSONObject(json);
            return obj.getLong("lockTime");
        } catch (Exception e) {
            logger.error("<getLockTime>" + e, e);
            return -1;
        }
    }


    /**
     * Boolean flags live in the same preferences file as the settings blob, so key names must not
     * collide with SETTINGS_KEY, ALLOW_CACHE_TIME or CACHE_OPPTION.
     */
    public static boolean putCache(Context context, String key, boolean value) {
        try {
            logger.info("<putCache>");
            getPrefs(context).edit().putBoolean(key, value).apply();
            return true;
        } catch (Exception e) {
            logger.error(e.getMessage());
            return false;
        }
    }

    /**
     * If opening the preferences or reading the key throws, the result is false, not defValue.
     */
    public static boolean getCache(Context context, String key, boolean defValue) {
        try {
            logger.info("<getCache>");
            return getPrefs(context).getBoolean(key, defValue);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return false;
    }

    /**
     * The first successful call creates the encrypted file "Settings" with an AES256-GCM master
     * key; if creation throws, prefs stays null and the next call tries again.
     */
    public static SharedPreferences getPrefs(Context context) throws GeneralSecurityException, IOException {
        if (prefs == null) {
            prefs = EncryptedSharedPreferences.create(
                    "Settings",
                    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        }
        return prefs;
    }

    /**
     * Stores two keys: the chosen option number for getAllowToCacheTime and the expiry time for
     * isCacheAllowed. Example: HOUR_3 at time T stores option 3 and T + 10800000 ms.
     */
    public static boolean putCacheExpiry(Context context, AllowToCacheTime type) {
        try {
            logger.info("<putExpiredDt>");

            Calendar calendar = Calendar.getInstance();
            switch (type) {
                case MIN_15: {
                    calendar.add(Calendar.MINUTE, 15);
                    getPrefs(context).edit().putInt("CACHE_OPPTION", 0).apply();
                    break;
                }
                case MIN_30: {
                    calendar.add(Calendar.MINUTE, 30);
                    getPrefs(context).edit().putInt("CACHE_OPPTION", 1).apply();
                    break;
                }
                case HOUR_1: {
                    calendar.add(Calendar.HOUR, 1);
                    getPrefs(context).edit().putInt("CACHE_OPPTION", 2).apply();
                    break;
                }
                case HOUR_3: {
                    calendar.add(Calendar.HOUR, 3);
                    getPrefs(context).edit().putInt("CACHE_OPPTION", 3).apply();
                    break;
                }
                case HOUR_8: {
                    calendar.add(Calendar.HOUR, 8);
                    getPrefs(context).edit().putInt("CACHE_OPPTION", 4).apply();
                    break;
                }
                case HOUR_24: {
                    calendar.add(Calendar.HOUR, 24);
                    getPrefs(context).edit().putInt("CACHE_OPPTION", 5).apply();
                    break;
                }
                // The calendar is not advanced here, so ALLOW_CACHE_TIME becomes the current time
                // and isCacheAllowed returns false from then on.
                case NON:{
                    getPrefs(context).edit().putInt("CACHE_OPPTION", -1).apply();
                    break;
                }
            }
            // Written in a separate edit after the option, so if this step throws the new option
            // may already be saved while the old expiry remains.
            getPrefs(context).edit().putLong("ALLOW_CACHE_TIME", calendar.getTimeInMillis()).apply();

            return true;
        } catch (Exception e) {
            logger.error(e.getMessage());
            return false;
        }
    }

    /**
     * Base fields come from the settings blob; the other fields are copies that applyAliases
     * fills.
     */
    public static class UserSettings {
        public Integer version;
        public Integer appSecurity;
        public Integer transactionRequireSecurity;
        public Integer requireMatchVerificationCode;
        public Integer allowApproveLater;
        // The same values under the names the screens read them by
        public Integer authMode, securityLevel;
        public Integer mode, confirmationMethod, defaultConfirmation, delaySeconds;
        public Integer verificationMode, attemptLimit;
        public Integer laterMode, timerMode, pinLength;

        /**
         * Each alias group takes the value of one base field; e.g. appSecurity 1 sets authMode and
         * securityLevel to 1, and allowApproveLater 1 sets laterMode, timerMode and pinLength to
         * 1.
         */
        public void applyAliases() {
            authMode = securityLevel = appSecurity;
            mode = confirmationMethod = defaultConfirmation = delaySeconds = transactionRequireSecurity;
            verificationMode = attemptLimit = requireMatchVerificationCode;
            laterMode = timerMode = pinLength = allowApproveLater;
        }
    }
}
