package app.sim;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the OTI SIM adapter of the vendor SDK, which reaches the SIM through the OTI overlay.
 * Behind it is an in-memory card with one transparent file, EF ICCID (2FE2), blank at first. It
 * answers SELECT by file id (61xx: the FCP waits for GET RESPONSE), the adapter's GET RESPONSE
 * (class B0, INS C0 or C1), READ BINARY (6Cxx when Le asks for more than is there) and UPDATE
 * BINARY. The connection result is reported on the main thread, as the SDK does.
 */
public class SimController {
    public interface ResultListener {
        void onResult(boolean result);
    }

    private final Map<Integer, byte[]> files = new HashMap<>();
    private byte[] current;
    private byte[] pending = new byte[0];

    public SimController(Context context, String appId, String appKey, ResultListener listener) {
        byte[] iccid = new byte[10];
        Arrays.fill(iccid, (byte) 0xFF);
        files.put(0x2FE2, iccid);
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(true));
    }

    public void closeAllSessions() {
        current = null;
        pending = new byte[0];
    }

    /** 0: the high-speed OTI link. */
    public int getModeValue() {
        return 0;
    }

    public byte[] transceive(byte[] apdu) {
        byte[] rsp = process(apdu);
        if (SimHelper.debugEnabled)
            Log.d("SimController", SimHelper.toHexString(apdu) + " -> " + SimHelper.toHexString(rsp));
        return rsp;
    }

    private byte[] process(byte[] c) {
        if (c.length < 5)
            return sw(0x6700, null);
        int ins = c[1] & 0xFF, offset = (c[2] & 0xFF) << 8 | (c[3] & 0xFF), p3 = c[4] & 0xFF;
        switch (ins) {
            case 0xA4: {
                byte[] file = c.length == 7 ? files.get((c[5] & 0xFF) << 8 | (c[6] & 0xFF)) : null;
                if (file == null)
                    return sw(0x6A82, null);
                current = file;
                pending = new byte[]{0x62, 0x08, (byte) 0x80, 0x02, (byte) (file.length >> 8), (byte) file.length,
                        (byte) 0x83, 0x02, c[5], c[6]};
                return sw(0x6100 | pending.length, null);
            }
            case 0xC0:
            case 0xC1: {
                int n = Math.min(pending.length, c[c.length - 1] == 0 ? 256 : c[c.length - 1] & 0xFF);
                byte[] out = Arrays.copyOf(pending, n);
                pending = Arrays.copyOfRange(pending, n, pending.length);
                return sw(0x9000, out);
            }
            case 0xB0: {
                if (current == null)
                    return sw(0x6986, null);
                int n = Math.min(256, current.length - offset);
                if (n < 0)
                    return sw(0x6B00, null);
                if ((p3 == 0 ? 256 : p3) > n)
                    return sw(0x6C00 | (n & 0xFF), null);
                return sw(0x9000, Arrays.copyOfRange(current, offset, offset + (p3 == 0 ? 256 : p3)));
            }
            case 0xD6:
                if (current == null)
                    return sw(0x6986, null);
                if (offset + p3 > current.length || c.length != 5 + p3)
                    return sw(0x6B00, null);
                System.arraycopy(c, 5, current, offset, p3);
                return sw(0x9000, null);
            default:
                return sw(0x6D00, null);
        }
    }

    private static byte[] sw(int sw, byte[] data) {
        int n = data == null ? 0 : data.length;
        byte[] out = Arrays.copyOf(data == null ? new byte[0] : data, n + 2);
        out[n] = (byte) (sw >> 8);
        out[n + 1] = (byte) sw;
        return out;
    }
}
