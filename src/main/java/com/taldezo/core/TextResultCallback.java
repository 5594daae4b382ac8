package com.taldezo.core;

import android.graphics.Bitmap;

import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

/** Receives the first MRZ the text scanner reads, with the frame cropped to the view finder. */
public abstract class TextResultCallback {
    private final TextRecognizerOptions options;

    public TextResultCallback(TextRecognizerOptions options) {
        this.options = options;
    }

    public TextRecognizerOptions getOptions() {
        return options;
    }

    public abstract void onResult(MrzResult result, GraphicOverlay graphicOverlay, Bitmap croppedBitmap);
}
