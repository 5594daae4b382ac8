package vn.lansaria.uicc.bertlv;

public class HexUtil {
    /**
     * Upper-case hex, two digits a byte; null gives null.
     */
    public static String toHexString(byte[] data) {
        if (data == null) return null;
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) sb.append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }
}
