package app.storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.connector.AuthData;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.cryptography.CryptoUtils;

/**
 * The device's activation, in its own encrypted preferences file: the client UUID and its status
 * (stored at the app's first start, re-saved with each activation or registration), the device
 * UUID, the OTP seed the server gave, the username, the PIN, whether it came through SSO and the
 * owner's id and type. An instance is either that record (load, getInstance) or the
 * answer to a server authorization (create and its other names): the device key's signature of the
 * auth data and the current one-time code.
 */
public class ActivationData {
    public static final String PREFS_NAME = "AD";
    public static TseLogger LOGGER = new TseLogger("ActivationData");
    public static SharedPreferences preferences = null;

    public String code;
    public String flag;
    public String deviceUuid;
    public String otpSeed;
    public String username;
    public String userId;
    public String userType;
    public String documentType;
    public String documentNumber;
    public int remainingAttempts = -1;

    public String authSignature;
    public String otp;

    @NonNull
    public static SharedPreferences getPreferences(@NonNull Context context) throws GeneralSecurityException, IOException {
        if (preferences == null) {
            preferences = EncryptedSharedPreferences.create(
                    PREFS_NAME,
                    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        }
        return preferences;
    }

    public static boolean save(Activity activity, String code, String flag, String deviceUuid, String otpSeed,
                               String username, String pin, int sso, String userId, String userType) {
        try {
            LOGGER.info("<save>");
            getPreferences(activity).edit()
                    .putString("clientUUID", code).putString("clientStatus", flag).putString("deviceUuid", deviceUuid)
                    .putString("otpSeed", otpSeed).putString("username", username).putString("pin", pin)
                    .putInt("sso", sso).putString("userId", userId).putString("userType", userType)
                    .putBoolean("active", true)
                    .apply();
            return true;
        } catch (Exception e) {
            LOGGER.error("<save>" + e, e);
            return false;
        }
    }
    public static boolean saveActivation(Activity a, String code, String flag, String deviceUuid, String otpSeed, String username, String pin, int sso, String userId, String userType) { return save(a, code, flag, deviceUuid, otpSeed, username, pin, sso, userId, userType); }
    public static Boolean create(Activity a, String code, String flag, String deviceUuid, String otpSeed, String username, String pin, int sso, String userId, String userType) { return save(a, code, flag, deviceUuid, otpSeed, username, pin, sso, userId, userType); }

    /**
     * The stored activation, with the owner's document from NetworkUtils2; null when there is none.
     */
    public static ActivationData load(Activity activity) {
        try {
            SharedPreferences prefs = getPreferences(activity);
            if (!prefs.getBoolean("active", false)) return null;
            ActivationData data = new ActivationData();
            data.code = prefs.getString("clientUUID", null);
            data.flag = prefs.getString("clientStatus", null);
            data.deviceUuid = prefs.getString("deviceUuid", null);
            data.otpSeed = prefs.getString("otpSeed", null);
            data.username = prefs.getString("username", null);
            data.userId = prefs.getString("userId", null);
            data.userType = prefs.getString("userType", null);
            data.documentType = NetworkUtils2.getPreferences(activity).getString("documentType", null);
            data.documentNumber = NetworkUtils2.getPreferences(activity).getString("documentNumber", null);
            return data;
        } catch (Exception e) {
            LOGGER.error("<load>" + e, e);
            return null;
        }
    }
    public static ActivationData getCurrent(Activity activity) { return load(activity); }

    /**
     * Never null: an empty record (status 0) when the device is not activated.
     */
    public static ActivationData getInstance(Activity activity) {
        ActivationData data = load(activity);
        return data != null ? data : new ActivationData();
    }

    public static boolean destroy(Activity activity, String key) {
        try {
            LOGGER.info("<destroy>");
            getPreferences(activity).edit().clear().apply();
            return true;
        } catch (Exception e) {
            LOGGER.error("<destroy>" + e, e);
            return false;
        }
    }
    public static boolean clear(Activity activity, String username) { return destroy(activity, username); }

    public static String getString(Activity activity, String key) {
        try {
            return getPreferences(activity).getString(key, null);
        } catch (Exception e) {
            LOGGER.error("<get " + key + ">" + e, e);
            return null;
        }
    }

    /**
     * The client UUID, which the registration calls send as X-Client-UUID.
     */
    public static String getActivationCode(Activity activity) { return getString(activity, "clientUUID"); }
    public static String getActivationToken(Activity activity) { return getActivationCode(activity); }
    public static String getActivationInfo(Activity activity) { return getActivationCode(activity); }
    public static String getData(Activity activity) { return getActivationCode(activity); }
    public static String read(Activity activity) { return getActivationCode(activity); }
    public static String getStoredSecret(Activity activity) { return getActivationCode(activity); }
    public static String getNumber(Activity activity) { return getActivationCode(activity); }

    /** The client UUID's status: "0" for a new client, "1" once registered. */
    public static String getFlag(Activity activity) { return getString(activity, "clientStatus"); }
    public static String getDeviceKey(Activity activity) { return getFlag(activity); }

    public static String getUsername(Activity activity) { return getString(activity, "username"); }
    public static String getStoredUsername(Activity activity) { return getUsername(activity); }

    public static String getClientUuid(Activity activity) { return getActivationCode(activity); }
    public static String getClientStatus(Activity activity) { return getFlag(activity); }

    /**
     * The client UUID and status of a device not yet activated.
     */
    public static boolean storeClientInfo(Activity activity, String uuid, String status) {
        try {
            getPreferences(activity).edit().putString("clientUUID", uuid).putString("clientStatus", status).apply();
            return true;
        } catch (Exception e) {
            LOGGER.error("<storeClientInfo>" + e, e);
            return false;
        }
    }

    public static int getRememberMeFlag(Activity activity) {
        try {
            return getPreferences(activity).getInt("sso", 0);
        } catch (Exception e) {
            LOGGER.error("<getRememberMeFlag>" + e, e);
            return 0;
        }
    }

    /** The SSO flag under the name the delete-account dialog reads: 1 deletes without a password. */
    public static int getOwnerCount(Activity activity) {
        return getRememberMeFlag(activity);
    }

    public static String getLogFile(Activity activity) {
        return activity.getPackageName() + ".log";
    }

    public static boolean checkPin(Activity activity, String pin) {
        return pin != null && pin.equals(getString(activity, "pin"));
    }
    public static boolean verifyPin(Activity activity, String pin) { return checkPin(activity, pin); }

    public static boolean savePin(Activity activity, String pin) {
        try {
            getPreferences(activity).edit().putString("pin", pin).apply();
            return true;
        } catch (Exception e) {
            LOGGER.error("<savePin>" + e, e);
            return false;
        }
    }

    /**
     * The SIM PUK the server sent encrypted to the device key (RSA, Base64); null when it cannot be
     * read.
     */
    public static String derivePin(Activity activity, String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(KeyStore.getPrivateKey(activity), Base64.DEFAULT))));
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LOGGER.error("<derivePin>" + e, e);
            return null;
        }
    }

    /**
     * Answers an authorization: the device key's signature of the auth data and the current
     * one-time code. Null when the device is not activated or the request carries no auth data.
     */
    public static ActivationData create(Activity activity, AuthData authData) {
        try {
            if (authData == null || load(activity) == null) return null;
            ActivationData data = new ActivationData();
            data.authSignature = CryptoUtils.sign(Base64.decode(KeyStore.getPrivateKey(activity), Base64.DEFAULT), authData);
            data.otp = AwsRequest.generateOtp(activity).getOtp();
            return data;
        } catch (Exception e) {
            LOGGER.error("<create>" + e, e);
            return null;
        }
    }
    public static ActivationData fromAuthData(Activity activity, AuthData authData) { return create(activity, authData); }
    public static ActivationData loadById(Activity activity, AuthData authData) { return create(activity, authData); }
    public static ActivationData getByAuthData(Activity activity, AuthData authData) { return create(activity, authData); }
    public static ActivationData find(Activity activity, AuthData authData) { return create(activity, authData); }

    /**
     * The same answer for a request that the server names by its id, with the id's text to sign.
     */
    public static ActivationData load(Activity activity, String requestId) {
        if (requestId == null) return null;
        AuthData authData = new AuthData();
        authData.dataToSign = Base64.encodeToString(requestId.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return create(activity, authData);
    }

    // the stored record
    public int getStatus() { return deviceUuid != null ? 1 : 0; }
    public String getActivationCode() { return otpSeed; }
    public String getDeviceId() { return deviceUuid; }
    public String getAccountId() { return deviceUuid; }
    public String getUserId() { return userId; }
    public String getDocumentType() { return documentType; }
    public String getCardNumber() { return documentNumber; }
    public int getRemainingAttempts() { return remainingAttempts; }

    // an authorization's signature and one-time code, under the names the screens use
    public String getSerial() { return authSignature; }
    public String getOwnerId() { return authSignature; }
    public String getSessionId() { return authSignature; }
    public String getCertData() { return authSignature; }
    public String getActivationId() { return authSignature; }
    public String getUserName() { return authSignature; }
    public String getKey() { return otp; }
    public String getSecret() { return otp; }
    public String getSessionKey() { return otp; }
    public String getKeyId() { return otp; }
    public String getActivationKey() { return otp; }
}
