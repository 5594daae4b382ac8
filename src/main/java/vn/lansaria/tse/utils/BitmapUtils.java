/*
 * Converts between Bitmap and single-line Base64 PNG text; encode and decode do the work and the
 * other six names only forward to them.
 */
package vn.lansaria.tse.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Images as Base64 PNG text (the form the image store and the server take) and back.
 */
public class BitmapUtils {

    public static String encode(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality 100 for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the text on one line.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String toBase64(Bitmap bitmap) { return encode(bitmap); }
    public static String encodeBase64(Bitmap bitmap) { return encode(bitmap); }
    public static String bitmapToString(Bitmap bitmap) { return encode(bitmap); }
    public static String toImageData(Bitmap bitmap) { return encode(bitmap); }

    /**
     * Null for null, empty or undecodable text.
     */
    public static Bitmap decode(String base64) {
        if (base64 == null || base64.isEmpty()) return null;
        try {
            // DEFAULT also accepts text with line breaks; malformed Base64 throws
            // IllegalArgumentException, caught below.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            // Bytes that are not an image make decodeByteArray return null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Bitmap stringToBitmap(String base64) { return decode(base64); }
    public static Bitmap decodeBase64(String base64) { return decode(base64); }
}
