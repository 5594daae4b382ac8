package com.taldezo.core;

import android.graphics.Bitmap;

/** A camera preview that hands its frames to a processor. */
public interface PreviewHandler {
    /** Receives each camera frame, on the main thread. */
    interface FrameProcessor {
        void process(Bitmap frame);
    }

    /** Opens the camera and starts delivering frames; throws when the camera cannot be opened. */
    void start(FrameProcessor processor, GraphicOverlay overlay) throws Exception;

    void stop();
}
