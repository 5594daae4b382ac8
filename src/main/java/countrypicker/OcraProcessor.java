package countrypicker;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ocra.Ocra;
import ocra.OcraResult;
import vn.lansaria.tse.connector.AwsRequest;

/**
 * Works out the one-time code an OCRA request asks for: the suite's answer to the challenge, keyed
 * with this device's OTP secret. A time-based suite gives a new code at each time step, until
 * stopped.
 */
public class OcraProcessor implements Runnable {

    /** Told the code (or why there is none) and the result each time one is worked out. */
    public interface StatusCallback {
        void onStatus(String status, OcraResult result);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String challenge, suite;
    private final StatusCallback callback;
    private boolean running;

    public OcraProcessor(Activity activity, String challenge, String suite, StatusCallback callback) {
        this.activity = activity;
        this.challenge = challenge;
        this.suite = suite;
        this.callback = callback;
    }

    public void start() {
        running = true;
        run();
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        try {
            OcraResult result = AwsRequest.verifyHmac(activity, challenge, suite);
            callback.onStatus(result.getOtp(), result);
        } catch (Exception e) {
            callback.onStatus(e.getMessage(), null);
        }
        int left = Ocra.timeRemainingFromSuite(suite);
        if (running && left > 0) handler.postDelayed(this, left * 1000L);
    }
}
