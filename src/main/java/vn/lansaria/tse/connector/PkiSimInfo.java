package vn.lansaria.tse.connector;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A PKI SIM with its certificates by slot.
 */
public class PkiSimInfo implements Serializable {
    public String iccid;
    public String imei;
    public HashMap<Integer, String> certs;
    public Boolean pukEnabled;
}
