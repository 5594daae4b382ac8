/*
 * Which face-matching phase is running: detection or matching.
 */
package com.taldezo.icao.face_matcher;

public enum FaceProcess {
    DETECTING,
    MATCHING
}
