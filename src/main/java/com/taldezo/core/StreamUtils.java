/*
 * Reads an input stream to its end into a byte array, 1024 bytes at a time; readBytes just
 * delegates to readAll.
 */
package com.taldezo.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads whole streams into memory. */
public final class StreamUtils {
    private StreamUtils() {
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // The stream is left open for the caller to close.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        return readAll(in);
    }
}
