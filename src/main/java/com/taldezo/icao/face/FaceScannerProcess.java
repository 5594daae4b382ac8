package com.taldezo.icao.face;

/** Steps and prompts reported by the face scanner. */
public enum FaceScannerProcess {
    START,
    INIT_SUCCESS,
    FACE_BOUNDING_BOX,
    NOSE_TIP_BOUNDING_BOX,
    HOLD_STEADY,
    ONE_FACE_ONLY,
    MOVE_CLOSER,
    PROCESSING
}
