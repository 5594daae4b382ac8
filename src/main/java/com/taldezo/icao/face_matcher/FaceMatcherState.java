/*
 * Stages of a face match run, from started through processing to finished.
 */
package com.taldezo.icao.face_matcher;

public enum FaceMatcherState {
    STARTED,
    PROCESSING,
    FINISHED
}
