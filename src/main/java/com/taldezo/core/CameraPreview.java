/*
 * Runs a capture loop on the main thread's Handler. start posts the capture task, and each run
 * grabs a still frame sized to the view, asks for a redraw, hands the bitmap to the processor,
 * then reposts itself after FRAME_INTERVAL_MS while a processor is still set. stop removes pending
 * posts and clears the processor, which ends the loop.
 */
package com.taldezo.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import device.camera.StillCamera;

/** Shows the camera picture and hands each frame (ten a second) to the processor. */
public class CameraPreview extends View implements PreviewHandler {
    public static final long FRAME_INTERVAL_MS = 100;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameProcessor processor;
    private Bitmap lastFrame;
    private final Runnable capture = this::capture;

    public CameraPreview(Context context) {
        super(context);
    }

    @Override
    public void start(FrameProcessor processor, GraphicOverlay overlay) throws Exception {
        if (!StillCamera.isAvailable()) {
            throw new IllegalStateException("Camera cannot be opened");
        }
        this.processor = processor;
        // Removing any pending capture first keeps a repeated start from running two loops at
        // once.
        handler.removeCallbacks(capture);
        handler.post(capture);
    }

    @Override
    public void stop() {
        handler.removeCallbacks(capture);
        processor = null;
    }

    private void capture() {
        // The processor is copied to a local so a stop cannot null it mid-call. The repost check
        // reads the field again, so a stop made during process still ends the loop.
        FrameProcessor p = processor;
        if (p == null) return;
        // Before layout the view measures 0 by 0, so a 640 by 480 frame is requested instead.
        lastFrame = StillCamera.frame(getWidth() > 0 ? getWidth() : 640, getHeight() > 0 ? getHeight() : 480);
        invalidate();
        p.process(lastFrame);
        if (processor != null) handler.postDelayed(capture, FRAME_INTERVAL_MS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lastFrame != null) canvas.drawBitmap(lastFrame, null, new Rect(0, 0, getWidth(), getHeight()), null);
    }
}
