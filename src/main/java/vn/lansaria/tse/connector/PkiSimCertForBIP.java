package vn.lansaria.tse.connector;

import java.io.Serializable;

/**
 * A certificate slot of a PKI SIM.
 */
public class PkiSimCertForBIP implements Serializable {
    public boolean active;
    public String pem;

    public boolean isActive() { return active; }
    public String getPem() { return pem; }
}
