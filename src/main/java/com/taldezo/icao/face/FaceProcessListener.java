/*
 * Callbacks for face-scan progress. Every method has an empty default, so implementers override
 * only the events they need.
 */
package com.taldezo.icao.face;

import androidx.annotation.NonNull;

public interface FaceProcessListener {
    default void onTimeLeft(int time, int totalTime) {
    }

    default void onDetectionType(@NonNull DetectionType detectionType) {
    }

    default void onProcess(@NonNull FaceScannerProcess process) {
    }
}
