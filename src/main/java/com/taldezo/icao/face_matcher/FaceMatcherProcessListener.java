/*
 * Optional callbacks for face-matcher state and progress. Both methods do nothing by default.
 */
package com.taldezo.icao.face_matcher;

import androidx.annotation.Keep;

import androidx.annotation.NonNull;

@Keep
public interface FaceMatcherProcessListener {
    default void onState(@NonNull FaceMatcherState state) {
    }

    default void onProcess(@NonNull FaceProcess process) {
    }
}
