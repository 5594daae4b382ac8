/*
 * Outcome of a face match: success, no face found, or failure.
 */
package com.taldezo.icao.face_matcher;

public enum FaceMatcherStatus {
    SUCCESS,
    NO_FACE_FOUND,
    FAILED
}
