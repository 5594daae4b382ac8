package com.taldezo.core;

import android.graphics.Bitmap;

import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

/** Receives the first MRZ the text scanner reads, with the frame cropped to the view finder. */
public abstract class TextResultCallback {
    /** The recognizer's options; the text scanner reads every frame the same way. */
    public TextResultCallback(TextRecognizerOptions options) {
    }

    public abstract void onResult(MrzResult result, GraphicOverlay graphicOverlay, Bitmap croppedBitmap);
}
