package com.taldezo.icao.utils;

import java.nio.charset.StandardCharsets;

/** Algorithm names, kept base64-encoded as the reader expects them. */
public enum Alg {
    SHA("U0hBLTI1Ng==");

    private final String encoded;

    Alg(String encoded) {
        this.encoded = encoded;
    }

    public byte[] getEncoded() {
        return encoded.getBytes(StandardCharsets.US_ASCII);
    }
}
