package com.taldezo.icao.model;

import java.io.Serializable;

/** Outcome of a face check. */
public enum FaceResult implements Serializable {
    OK,
    LIVENESS_FAILED,
    FACE_MATCHING_FAILED,
    FACE_MATCHING_AND_LIVENESS_FAILED;

    /** OK only when both checks passed; a check the service did not report counts as passed. */
    public static FaceResult of(Boolean match, Boolean liveness) {
        boolean m = match == null || match, l = liveness == null || liveness;
        return m && l ? OK : m ? LIVENESS_FAILED : l ? FACE_MATCHING_FAILED : FACE_MATCHING_AND_LIVENESS_FAILED;
    }
}
