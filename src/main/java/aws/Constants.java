/*
 * Holds the fixed strings used for AWS Signature Version 4 signing: the algorithm name, key prefix
 * and scope suffix, the JCA names for HMAC and digest, the query separators, and the header names
 * that SignedRequest reads or sets.
 */
package aws;

public class Constants {
    public static final String REQUEST_SUFFIX = "aws4_request";
    public static final char PARAM_SEPARATOR = '&';
    public static final char KEY_VALUE_SEPARATOR = '=';
    public static final String SIGNING_KEY_PREFIX = "AWS4";
    public static final String ALGORITHM = "AWS4-HMAC-SHA256";

    public static final String HMAC_ALGORITHM = "HmacSHA256";
    public static final String DIGEST_ALGORITHM = "SHA-256";

    public static final String HOST_HEADER = "Host";
    public static final String CONTENT_LENGTH_HEADER = "Content-Length";
    public static final String CONTENT_TYPE_HEADER = "Content-Type";
    public static final String AMZ_DATE_HEADER = "X-Amz-Date";
    public static final String AUTHORIZATION_HEADER = "Authorization";
    public static final String API_KEY_HEADER = "X-Api-Key";
    public static final String POLICY_FORM_DATA_HEADER = "X-Policy-FormData";
}
