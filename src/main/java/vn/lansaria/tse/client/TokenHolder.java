package vn.lansaria.tse.client;

/**
 * The current access token, kept in memory only and in the form CryptoUtils.encrypt gives.
 */
public class TokenHolder {
    public static String accessToken;
}
