package vn.lansaria.tse.connector;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A PKI SIM as the server knows it, with its certificate slots.
 */
public class PkiSimInfoForBIP implements Serializable {
    public String iccid;
    public String imei;
    public HashMap<Integer, PkiSimCertForBIP> certs;

    public String getIccid() { return iccid; }
    public String getImei() { return imei; }
    public HashMap<Integer, PkiSimCertForBIP> getCerts() { return certs; }
}
