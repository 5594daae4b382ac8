/*
 * Stand-in for com.budiyev.android.codescanner.CodeScanner (code-scanner, served by JitPack only):
 * while the preview runs, takes camera frames (from the still-camera stand-in) and decodes them
 * with ZXing; the first code found goes to the decode callback, on the scanner's thread, and
 * stops the preview, as the library's single scan mode does.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import device.camera.StillCamera;

public class CodeScanner {
    private final CodeScannerView view;
    private DecodeCallback callback;
    private Thread preview;

    public CodeScanner(Context context, CodeScannerView view) {
        this.view = view;
    }

    public void setDecodeCallback(DecodeCallback callback) {
        this.callback = callback;
    }

    public synchronized void startPreview() {
        if (preview != null || !StillCamera.isAvailable()) return;
        preview = new Thread(this::scan, "code-scanner");
        preview.setDaemon(true);
        preview.start();
    }

    public synchronized void releaseResources() {
        if (preview != null) preview.interrupt();
        preview = null;
    }

    private void scan() {
        MultiFormatReader reader = new MultiFormatReader();
        while (!Thread.currentThread().isInterrupted()) {
            Bitmap frame = StillCamera.frame(Math.max(view.getWidth(), 640), Math.max(view.getHeight(), 480));
            int[] pixels = new int[frame.getWidth() * frame.getHeight()];
            frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
            try {
                Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), pixels))));
                synchronized (this) {
                    if (preview != Thread.currentThread()) return;
                    preview = null;
                }
                if (callback != null) callback.onDecoded(result);
                return;
            } catch (Exception notFound) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
