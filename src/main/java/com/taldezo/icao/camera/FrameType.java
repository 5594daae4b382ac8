package com.taldezo.icao.camera;

/** Shape of the detection frame drawn over the face preview. */
public enum FrameType {
    RECTANGLE,
    OVAL
}
