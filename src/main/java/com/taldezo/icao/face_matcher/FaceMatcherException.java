/*
 * Checked exception that tags a failure with a FaceMatcherStatus. The second constructor also
 * records the underlying cause, which getCause returns.
 */
package com.taldezo.icao.face_matcher;

public class FaceMatcherException extends Exception {

    private final FaceMatcherStatus status;

    public FaceMatcherException(FaceMatcherStatus status) {
        this.status = status;
    }

    public FaceMatcherException(FaceMatcherStatus status, Throwable e) {
        super(e);
        this.status = status;
    }

    public FaceMatcherStatus getStatus() {
        return status;
    }
}
