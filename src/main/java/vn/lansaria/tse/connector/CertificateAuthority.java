package vn.lansaria.tse.connector;

import java.io.Serializable;

/**
 * A certificate authority that issues credentials.
 */
public class CertificateAuthority implements Serializable {
    public String name;

    public String getName() { return name; }
}
