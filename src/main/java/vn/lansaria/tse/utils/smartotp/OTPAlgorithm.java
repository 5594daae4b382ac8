package vn.lansaria.tse.utils.smartotp;

/**
 * Hash functions of the one-time-password generators; the value is the JCE Mac algorithm name.
 */
public enum OTPAlgorithm {
    SHA1("HmacSHA1"),
    SHA256("HmacSHA256"),
    SHA512("HmacSHA512");

    private final String value;

    OTPAlgorithm(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
