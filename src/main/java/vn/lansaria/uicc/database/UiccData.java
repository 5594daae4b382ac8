package vn.lansaria.uicc.database;

import java.util.HashMap;

/**
 * The PKI SIMs that tse.uicc.UiccData2 keeps.
 */
public class UiccData {
    /**
     * One SIM: its ICCID, the IMEI it sits in, its phone number and its certificates by slot.
     */
    public static class SimInfo {
        public String iccid;
        public String imei;
        public HashMap<Integer, String> certs;
        public String phone;
    }
}
