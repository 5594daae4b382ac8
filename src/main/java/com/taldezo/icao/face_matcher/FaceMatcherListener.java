/*
 * Callback for face matching. onResult and onFailure must be implemented, while the deprecated
 * onMultipleResult has an empty default.
 */
package com.taldezo.icao.face_matcher;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public interface FaceMatcherListener {
    void onResult(boolean isMatched, int score, Bitmap image);

    void onFailure(FaceMatcherStatus status, Throwable e);

    @Deprecated
    default void onMultipleResult(List<FaceMatchResult> items, Bitmap preview) {}

}
