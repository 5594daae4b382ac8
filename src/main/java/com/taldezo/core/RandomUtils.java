/*
 * Returns byte arrays of the requested length filled from one SecureRandom shared by every call.
 */
package com.taldezo.core;

import java.security.SecureRandom;

public final class RandomUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtils() {
    }

    public static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
