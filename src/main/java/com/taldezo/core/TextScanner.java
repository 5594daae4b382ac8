/*
 * Parses the text recognised in each preview frame as an MRZ. The first match is stored and handed
 * once to the callback, with the frame cropped to the view-finder rectangle. Frames that arrive
 * after a match, or after close, are ignored.
 */
package com.taldezo.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.taldezo.icao.camera.MrzPreview;

import device.camera.StillCamera;

/** Reads the text in each frame's view-finder area and looks for a machine-readable zone. */
public class TextScanner implements PreviewHandler.FrameProcessor {
    private final MrzPreview preview;
    private volatile Rect frameRect;
    private int displayRotation;
    private TextResultCallback callback;
    private volatile MrzResult result;
    private volatile boolean closed;

    public TextScanner(Activity activity, MrzPreview preview) {
        this.preview = preview;
    }

    public void setFrameRect(Rect frameRect) {
        this.frameRect = frameRect;
    }

    public void setDisplayRotation(int rotation) {
        this.displayRotation = rotation;
    }

    public void setCallback(TextResultCallback callback) {
        this.callback = callback;
    }

    /** The MRZ read so far, or null. */
    public Object getResult() {
        return result;
    }

    public void close() {
        closed = true;
    }

    @Override
    public void process(Bitmap frame) {
        // With no callback set yet, frames are skipped without reading their text.
        if (closed || result != null || callback == null) return;
        MrzResult mrz = MrzResult.parse(StillCamera.textIn(frame));
        if (mrz == null) return;
        result = mrz;
        Rect r = frameRect;
        Bitmap cropped = frame;
        if (r != null && preview.getWidth() > 0 && preview.getHeight() > 0) {
            // Scales view coordinates to bitmap pixels: for a preview 1080 wide and a frame 540
            // wide, sx is 0.5, so a left edge of 100 becomes 50.
            float sx = frame.getWidth() / (float) preview.getWidth(), sy = frame.getHeight() / (float) preview.getHeight();
            Rect c = new Rect((int) (r.left * sx), (int) (r.top * sy), (int) (r.right * sx), (int) (r.bottom * sy));
            // intersect clips the rectangle to the bitmap; if nothing is left, the whole frame is
            // sent uncropped.
            if (c.intersect(0, 0, frame.getWidth(), frame.getHeight()) && !c.isEmpty()) {
                cropped = Bitmap.createBitmap(frame, c.left, c.top, c.width(), c.height());
            }
        }
        callback.onResult(mrz, preview.getGraphicOverlay(), cropped);
    }
}
