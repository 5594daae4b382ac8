/*
 * Drives MRZ scanning on a camera preview. The constructor builds a TextScanner bound to the view
 * finder's frame rect and starts a background thread that keeps that rect updated. startPreview
 * then clears the one-shot delivery flag, attaches a recognition callback and starts the preview
 * handler. The first recognized result closes the scanner and reaches the listener as an
 * MrzObject. The textScanner field is shared with the background thread, which ends once the
 * scanner is gone or has a result.
 */
package com.taldezo.icao.mrz;

import android.app.Activity;
import android.graphics.Bitmap;

import com.taldezo.core.GraphicOverlay;
import com.taldezo.core.MrzResult;
import com.taldezo.core.PreviewHandler;
import com.taldezo.core.TextResultCallback;
import com.taldezo.core.TextScanner;
import com.taldezo.icao.camera.MrzPreview;
import com.taldezo.icao.model.v2.request.DocumentType;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

public class MrzScanner {
    public final Activity activity;
    public final GraphicOverlay graphicOverlay;
    /**
     * One-shot flag so only the first recognition in a session reaches the listener; startPreview
     * clears it.
     */
    public final AtomicBoolean resultDelivered = new AtomicBoolean(false);
    public final MrzListener listener;
    public final MrzPreview preview;
    public final PreviewHandler previewHandler;
    public TextScanner textScanner;

    public MrzScanner(@NonNull Activity activity, @NonNull MrzPreview mrzPreview, MrzListener listener) {
        this.activity = activity;
        this.preview = mrzPreview;
        this.listener = listener;
        this.previewHandler = mrzPreview.getPreview();
        this.graphicOverlay = mrzPreview.getGraphicOverlay();
        textScanner = new TextScanner(activity, mrzPreview);
        textScanner.setFrameRect(mrzPreview.getViewFinderView().getFrameRect());
        textScanner.setDisplayRotation(0);
        new Thread(this::scanFrames).start();
    }

    // Keeps the scanner's frame rect in sync with the view finder, at least 30 times
    private void scanFrames() {
        int count = 0;
        while (true) {
            TextScanner scanner = textScanner;
            // Example: if a result arrives after 1 second, the loop still runs until count reaches
            // 30, about 3 seconds at 100 ms per pass.
            if ((scanner == null || scanner.getResult() != null) && count >= 30) {
                return;
            }
            try {
                if (preview.getViewFinderView().getFrameRect() != null)
                    textScanner.setFrameRect(preview.getViewFinderView().getFrameRect());
                Thread.sleep(100L);
            } catch (Exception exp) {
                // ignore
            }
            count++;
        }
    }

    public final void attachRecognizerCallback() {
        if (textScanner == null) {
            textScanner = new TextScanner(activity, preview);
        }
        textScanner.setCallback(new TextResultCallback(TextRecognizerOptions.DEFAULT_OPTIONS) {
            @Override
            public void onResult(MrzResult result, GraphicOverlay graphicOverlay, @NonNull Bitmap croppedBitmap) {
                if (!resultDelivered.get()) {
                    resultDelivered.set(true);
                    // Released before the listener is called, so the listener can call
                    // startPreview to scan again with a fresh scanner.
                    release();
                    if (listener != null) {
                        String documentNumber = result.getDocumentNumber();
                        // An alternative number, when present, replaces the main one, but a
                        // document code starting with "P" restores the main number and marks the
                        // result PASSPORT; for example, code "P<" yields PASSPORT with
                        // getDocumentNumber().
                        if (result.getAlternativeNumber() != null) documentNumber = result.getAlternativeNumber();
                        DocumentType documentType = DocumentType.CITIZEN_CARD;
                        if (result.getDocumentCode().startsWith("P")) {
                            documentNumber = result.getDocumentNumber();
                            documentType = DocumentType.PASSPORT;
                        }
                        listener.onSuccess(new MrzObject(documentNumber, result.getDateOfBirth(), result.getDateOfExpiry(), documentType));
                    }
                }
            }
        });
    }

    public void release() {
        if (textScanner != null)
            textScanner.close();
        // Dropped so that the frame-rect thread ends; startPreview makes a new one.
        textScanner = null;
    }

    public void setFrameColor(int color) {
        preview.setFrameColor(color);
    }

    public final void startAnalysis() {
        // Nothing starts if release has left textScanner null; on failure the scanner is closed
        // and dropped, and the error goes to the listener's onFailure.
        try {
            if (textScanner != null)
                previewHandler.start(textScanner, graphicOverlay);
        } catch (Exception e) {
            textScanner.close();
            textScanner = null;
            if (listener != null) {
                listener.onFailure(e);
            }
        }
    }

    /**
     * The flag is cleared first so a new result can be delivered, and the callback is attached,
     * recreating the scanner if needed, before analysis starts.
     */
    public void startPreview() {
        resultDelivered.set(false);
        attachRecognizerCallback();
        startAnalysis();
    }

    /**
     * Stops only the preview handler; the scanner and the delivery flag are kept as they are.
     */
    public void stop() {
        previewHandler.stop();
    }
}
