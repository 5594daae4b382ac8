/*
 * Stand-in for Play services' Base64Utils (served only by Google's Maven repository): Base64 text
 * of bytes and back, in android.util.Base64's default form (lines wrapped, as callers strip "\n").
 */
package com.google.android.gms.common.util;

import android.util.Base64;

public final class Base64Utils {
    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.DEFAULT);
    }

    public static byte[] decode(String text) {
        return text == null ? null : Base64.decode(text, Base64.DEFAULT);
    }
}
