package vn.lansaria.uicc;

/**
 * The card in the device's SIM slot, as UiccTerminalService.getSlotInfo reads it: the ICCID from
 * the card (hex digits as stored, a trailing F included) and the device's IMEI (null when the
 * system keeps it from the app).
 */
public class SlotInfo {
    public String iccid;
    public String imei;

    public SlotInfo(String iccid, String imei) {
        this.iccid = iccid;
        this.imei = imei;
    }
}
