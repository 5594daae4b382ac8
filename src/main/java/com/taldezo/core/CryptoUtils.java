package com.taldezo.core;

import java.security.PublicKey;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Encryption of the passive-authentication data for the identity service. */
public final class CryptoUtils {
    public static final String RSA = "RSA/ECB/PKCS1Padding";

    private CryptoUtils() {
    }

    /** Wraps a session key with the service's public key. */
    public static byte[] encryptWithPublicKey(byte[] data, PublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /**
     * Encrypts with an AES session key under the licence's cipher ("AES/GCM/NoPadding" or an
     * AES mode with an IV); the random IV is written before the cipher text.
     */
    public static byte[] encryptWithKey(byte[] data, byte[] key, String algorithm) throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm);
        boolean gcm = algorithm.contains("GCM");
        byte[] iv = RandomUtils.randomBytes(gcm ? 12 : 16);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), gcm ? new GCMParameterSpec(128, iv) : new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(data);
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return out;
    }
}
