package com.taldezo.core;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.taldezo.icao.CheckIdCore;
import com.taldezo.icao.exception.LicenseException;
import com.taldezo.icao.exception.LicenseStatus;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * The SDK licence: base64 of its JSON terms, a dot, and base64 of the vendor's SHA256withRSA
 * signature over those bytes. The terms name the identity service (base URL, api key, its public
 * key for the chip data, the cipher for that data). Only a licence that the vendor key signed is
 * valid, and the SDK works only with a valid one.
 */
public class License {
    private static final String VENDOR_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAz0xm4IYAa4cB0tpAnVjcGsbEuPSjbvFwsZlz69koY1rrFkZwraHOVUrWgaUEmYC1Bl3Reu2/g8LLenGhBdIuDLe630e6piFCF8+sastU/e01/ASs/f+8FZnXfLBAcHNHorJESgUg7IbSOb90W0k+y42fvKLNSIxuAT0LvQdOrFZEJjb7B0v77A/pjFGZNd3IUZZR6n3vtxYrmo7Wqd+DYju+3a4fQ/Z0CAMdN3U50fq+GrvL2C2xlX6nF/Kln99a0A4FslwKuMYjr3c+txeL9OwFPVEGoqFtuKCo/vSAdqK/1PGC7ur+pXTJ/Z/DcE7W0k9lcOLAfeHTL83wieAG9wIDAQAB";

    /** The licence terms, as JSON. */
    static class Terms {
        @SerializedName("license_id") String licenseId;
        @SerializedName("base_url") String baseUrl;
        @SerializedName("api_key") String apiKey;
        @SerializedName("public_key") String publicKey;
        @SerializedName("algorithm") String algorithm;
        @SerializedName("connect_timeout") int connectTimeout = 30;
        @SerializedName("read_timeout") int readTimeout = 60;
    }

    private final Terms terms;
    private final byte[] data, signature;
    private final URL url;
    private String sessionToken;
    /** Cipher of the chip data sent to the service, e.g. "AES/GCM/NoPadding". */
    public final String algorithm;

    /** The licence set in the SDK; throws unless one is set and valid. */
    public License(Context context) throws LicenseException {
        this(CheckIdCore.getLicense());
        if (!isValid()) {
            throw new LicenseException(LicenseStatus.LICENSE_NOT_VALID);
        }
    }

    /** Reads a licence string; throws LICENSE_NOT_FOUND when it is missing or unreadable. */
    public License(String license) throws LicenseException {
        try {
            int dot = license.indexOf('.');
            data = Base64.decode(license.substring(0, dot), Base64.DEFAULT);
            signature = Base64.decode(license.substring(dot + 1), Base64.DEFAULT);
            terms = new Gson().fromJson(new String(data, StandardCharsets.UTF_8), Terms.class);
            url = new URL(terms.baseUrl);
            algorithm = terms.algorithm;
        } catch (Exception e) {
            throw new LicenseException(LicenseStatus.LICENSE_NOT_FOUND);
        }
    }

    public boolean isValid() {
        try {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(VENDOR_KEY, Base64.DEFAULT))));
            verifier.update(data);
            return verifier.verify(signature);
        } catch (Exception e) {
            return false;
        }
    }

    /** Base URL of the identity service, ending with "/". */
    public String getBaseUrl() {
        return terms.baseUrl.endsWith("/") ? terms.baseUrl : terms.baseUrl + "/";
    }

    public String getHost() {
        return url.getHost();
    }

    public int getPort() {
        return url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
    }

    public String getApiKey() {
        return terms.apiKey;
    }

    public String getLicenseId() {
        return terms.licenseId;
    }

    public int getConnectTimeout() {
        return terms.connectTimeout;
    }

    public int getReadTimeout() {
        return terms.readTimeout;
    }

    /** The identity service's key, which wraps the session key of the chip data. */
    public PublicKey getPublicKey() throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(terms.publicKey, Base64.DEFAULT)));
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
