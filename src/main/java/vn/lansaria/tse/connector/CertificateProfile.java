/*
 * Carries a profile's name, OID and issuer as plain strings; the getters return the public fields
 * unchanged, so any may be null.
 */
package vn.lansaria.tse.connector;

import java.io.Serializable;

/**
 * The profile a certificate is issued under.
 */
public class CertificateProfile implements Serializable {
    public String name;
    public String oid;
    public String issuer;

    public String getName() { return name; }
    public String getOid() { return oid; }
    public String getIssuer() { return issuer; }
}
