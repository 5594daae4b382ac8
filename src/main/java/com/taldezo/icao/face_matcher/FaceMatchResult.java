/*
 * Holds one face-match outcome: a status plus either a match flag and score, or an image Uri.
 * Fields the chosen constructor skips keep Java defaults of null, false and 0. @Keep keeps the
 * class through code shrinking.
 */
package com.taldezo.icao.face_matcher;

import android.net.Uri;

import androidx.annotation.Keep;

@Keep
public class FaceMatchResult {
    private Uri image;
    private boolean isMatched;
    private int score;
    private FaceMatcherStatus status;

    public FaceMatchResult(FaceMatcherStatus status, boolean isMatched, int score) {
        this.isMatched = isMatched;
        this.score = score;
        this.status = status;
    }

    public FaceMatchResult(FaceMatcherStatus status, Uri image) {
        this.image = image;
        this.status = status;
    }

    public Uri getImage() {
        return image;
    }

    public int getScore() {
        return score;
    }

    public FaceMatcherStatus getStatus() {
        return status;
    }

    public boolean isMatched() {
        return isMatched;
    }

    /**
     * image is the only field that can change after construction.
     */
    public void setImage(Uri image) {
        this.image = image;
    }
}
