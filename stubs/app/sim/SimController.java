/*
 * Stand-in for the OTI SIM adapter of the vendor SDK, which reaches the SIM through the OTI overlay.
 * Behind it is the in-memory card in the slot (UiccCard). The connection result is reported on the
 * main thread, as the SDK does.
 */
package app.sim;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SimController {
    public interface ResultListener {
        void onResult(boolean result);
    }

    public SimController(Context context, String appId, String appKey, ResultListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(true));
    }

    public void closeAllSessions() {
        UiccCard.current().reset();
    }

    /** 0: the high-speed OTI link. */
    public int getModeValue() {
        return 0;
    }

    public byte[] transceive(byte[] apdu) {
        byte[] rsp = UiccCard.current().process(apdu);
        if (SimHelper.debugEnabled)
            Log.d("SimController", SimHelper.toHexString(apdu) + " -> " + SimHelper.toHexString(rsp));
        return rsp;
    }
}
