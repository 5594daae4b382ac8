/*
 * Stand-in for ML Kit's Latin text-recognizer options (Google's Maven repository only): the SDK
 * only passes DEFAULT_OPTIONS to its recognizer callback.
 */
package com.google.mlkit.vision.text.latin;

public class TextRecognizerOptions {
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();

    private TextRecognizerOptions() {
    }
}
