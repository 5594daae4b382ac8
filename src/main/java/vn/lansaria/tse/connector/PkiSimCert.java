package vn.lansaria.tse.connector;

import java.io.Serializable;

/**
 * A SIM certificate, by its SHA-1 thumbprint (upper-case hex).
 */
public class PkiSimCert implements Serializable {
    public String thumbprint;
}
