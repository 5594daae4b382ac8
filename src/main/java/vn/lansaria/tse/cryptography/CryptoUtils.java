package vn.lansaria.tse.cryptography;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import vn.lansaria.tse.connector.AuthData;
import vn.lansaria.tse.utils.Utils;

/**
 * Encryption of stored values with the device key kept in the Android keystore, the key derived
 * from a recovery code, and signatures with the device key pair (KAK).
 */
public class CryptoUtils {
    public static final String KEY_ALIAS = "TseClientKey";
    public static final String AES_GCM = "AES/GCM/NoPadding";
    public static final int IV_LENGTH = 12;

    /**
     * Creates the device key in the Android keystore unless it is there.
     */
    public static SecretKey init() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        if (keyStore.containsAlias(KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build());
        return generator.generateKey();
    }

    /**
     * Base64 of the IV and the AES-GCM cipher text of the UTF-8 text; null stays null.
     */
    public static String encrypt(Context context, String text) throws Exception {
        if (text == null) return null;
        return Base64.encodeToString(encrypt(init(), text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(Context context, String text) throws Exception {
        if (text == null) return null;
        return new String(decrypt(init(), Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    /**
     * The AES key that a recovery code gives for one user and device: PBKDF2 over the code with
     * the username and device UUID as salt.
     */
    public static byte[] deriveKey(String code, String username, String deviceUuid) throws Exception {
        PBEKeySpec spec = new PBEKeySpec(code.toCharArray(), (username + ":" + deviceUuid).getBytes(StandardCharsets.UTF_8), 10000, 256);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
    }

    public static byte[] encrypt(byte[] key, byte[] data) throws Exception {
        return encrypt(new SecretKeySpec(key, "AES"), data);
    }

    public static byte[] decrypt(byte[] key, byte[] data) throws Exception {
        return decrypt(new SecretKeySpec(key, "AES"), data);
    }

    /**
     * The IV followed by the cipher text.
     */
    public static byte[] encrypt(SecretKey key, byte[] data) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(AES_GCM);
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] body = cipher.doFinal(data);
        return ByteBuffer.allocate(iv.length + body.length).put(iv).put(body).array();
    }

    public static byte[] decrypt(SecretKey key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_GCM);
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }

    /**
     * Base64 SHA256withRSA signature, with the PKCS#8 private key, of the bytes the auth data
     * gives; null when there is no auth data.
     */
    public static String sign(byte[] privateKey, AuthData authData) throws Exception {
        if (authData == null || authData.dataToSign == null) return null;
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(privateKey)));
        signature.update(Base64.decode(authData.dataToSign, Base64.DEFAULT));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    /**
     * The verification code shown for data: the first three bytes of its SHA-256, in hex.
     */
    public static String digest(byte[] data) {
        return digestAll(data);
    }

    public static String digestAll(byte[]... parts) {
        try {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            for (byte[] part : parts) sha256.update(part);
            return Utils.bytesToHex(sha256.digest()).substring(0, 6);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
