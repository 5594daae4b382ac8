package com.taldezo.icao.utils;

import java.io.Serializable;

/** What a face scan is for: liveness only, matching for eKYC, or verification of a known holder. */
public enum FaceMethod implements Serializable {
    LIVENESS,
    KYC,
    VERIFY
}
