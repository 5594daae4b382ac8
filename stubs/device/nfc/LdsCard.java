/*
 * Stand-in for the chip of an identity document: a card that answers plain SELECT (the eMRTD
 * applet, then an elementary file by its id; the master file holds none) and READ BINARY from the
 * LDS files it was given, with no access control or secure messaging. Other commands are not
 * supported.
 */
package device.nfc;

import net.sf.scuba.smartcards.CardService;
import net.sf.scuba.smartcards.CommandAPDU;
import net.sf.scuba.smartcards.ResponseAPDU;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class LdsCard extends CardService {
    private static final byte[] APPLET = {(byte) 0xA0, 0x00, 0x00, 0x02, 0x47, 0x10, 0x01};
    private final Map<Integer, byte[]> appletFiles = new HashMap<>();
    private boolean inApplet;
    private byte[] selected;

    /** A file of the eMRTD applet (COM, SOD, DG1...). */
    public LdsCard putFile(int fid, byte[] content) {
        appletFiles.put(fid, content);
        return this;
    }

    @Override
    public void open() {
        state = SESSION_STARTED_STATE;
        inApplet = false;
        selected = null;
    }

    @Override
    public boolean isOpen() {
        return state == SESSION_STARTED_STATE;
    }

    @Override
    public ResponseAPDU transmit(CommandAPDU c) {
        if (c.getCLA() != 0x00) return sw(0x6E00);
        switch (c.getINS()) {
            case 0xA4:
                if (c.getP1() == 0x04) {
                    if (!Arrays.equals(c.getData(), APPLET)) return sw(0x6A82);
                    inApplet = true;
                    selected = null;
                    return sw(0x9000);
                }
                byte[] d = c.getData();
                if (d.length != 2) return sw(0x6A86);
                selected = inApplet ? appletFiles.get(((d[0] & 0xFF) << 8) | (d[1] & 0xFF)) : null;
                return sw(selected != null ? 0x9000 : 0x6A82);
            case 0xB0:
                if (selected == null || (c.getP1() & 0x80) != 0) return sw(0x6986);
                int offset = (c.getP1() << 8) | c.getP2();
                if (offset > selected.length) return sw(0x6B00);
                int end = Math.min(selected.length, offset + (c.getNe() == 0 ? 256 : c.getNe()));
                byte[] data = Arrays.copyOfRange(selected, offset, end);
                byte[] out = Arrays.copyOf(data, data.length + 2);
                out[data.length] = (byte) 0x90;
                return new ResponseAPDU(out);
            default:
                return sw(0x6D00);
        }
    }

    private static ResponseAPDU sw(int sw) {
        return new ResponseAPDU(new byte[]{(byte) (sw >> 8), (byte) sw});
    }

    @Override
    public byte[] getATR() {
        return new byte[0];
    }

    @Override
    public void close() {
        state = SESSION_STOPPED_STATE;
    }

    @Override
    public boolean isConnectionLost(Exception e) {
        return false;
    }
}
