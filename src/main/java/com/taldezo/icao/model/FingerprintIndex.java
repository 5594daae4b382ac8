package com.taldezo.icao.model;

/** Finger of a fingerprint, sent as "fingerprint_index". */
public enum FingerprintIndex {
    RIGHT_THUMB, RIGHT_INDEX, RIGHT_MIDDLE, RIGHT_RING, RIGHT_LITTLE,
    LEFT_THUMB, LEFT_INDEX, LEFT_MIDDLE, LEFT_RING, LEFT_LITTLE
}
