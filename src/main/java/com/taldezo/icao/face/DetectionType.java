package com.taldezo.icao.face;

/** What the face scanner is looking for in the current step. */
public enum DetectionType {
    FACE,
    NOSE_TIP
}
