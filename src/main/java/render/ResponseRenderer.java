package render;

import android.app.Activity;

import countrypicker.OcraProcessor;
import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.connector.Response;

/**
 * Renders the one-time-code part of a request: a request with an OCRA challenge shows the code
 * panel (through the listener) and gets its code worked out (for the status callback).
 */
public class ResponseRenderer {

    public interface Listener {
        void onVisibilityChanged(boolean visible);
    }

    private Listener listener;
    private OcraProcessor.StatusCallback statusCallback;
    private OcraProcessor processor;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setStatusCallback(OcraProcessor.StatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    public void render(TseLogger logger, Activity activity, Response response) {
        stop();
        boolean ocra = response.getOcraChallenge() != null && response.getOcraSuite() != null;
        if (listener != null) listener.onVisibilityChanged(ocra);
        if (ocra && statusCallback != null) {
            logger.info("<render> OCRA " + response.getOcraSuite());
            processor = new OcraProcessor(activity, response.getOcraChallenge(), response.getOcraSuite(), statusCallback);
            processor.start();
        }
    }

    public void stop() {
        if (processor != null) processor.stop();
    }
}
