package vn.lansaria.tse.connector;

/**
 * Hash algorithms by the OIDs the server names them with: the hash's own OID or that of RSA
 * signing with it.
 */
public enum HashAlgorithmOID {
    SHA1("1.3.14.3.2.26", "1.2.840.113549.1.1.5", "SHA-1", "SHA1withRSA"),
    SHA256("2.16.840.1.101.3.4.2.1", "1.2.840.113549.1.1.11", "SHA-256", "SHA256withRSA"),
    SHA384("2.16.840.1.101.3.4.2.2", "1.2.840.113549.1.1.12", "SHA-384", "SHA384withRSA"),
    SHA512("2.16.840.1.101.3.4.2.3", "1.2.840.113549.1.1.13", "SHA-512", "SHA512withRSA");

    public final String oid;
    public final String signatureOid;
    public final String digestName;
    public final String signAlgorithm;

    HashAlgorithmOID(String oid, String signatureOid, String digestName, String signAlgorithm) {
        this.oid = oid;
        this.signatureOid = signatureOid;
        this.digestName = digestName;
        this.signAlgorithm = signAlgorithm;
    }

    /**
     * Null for an unknown or null OID.
     */
    public static HashAlgorithmOID fromOid(String oid) {
        for (HashAlgorithmOID value : values()) {
            if (value.oid.equals(oid) || value.signatureOid.equals(oid)) return value;
        }
        return null;
    }

    public String getDigestName() { return digestName; }
    public String getSignAlgorithm() { return signAlgorithm; }
    public String getAlgorithmName() { return signAlgorithm; }
}
