/*
 * Kinds of identity process a request can ask for; CreateProcessRequest treats only
 * EMAIL_AUTHENTICATION and MOBILE_AUTHENTICATION specially, to route the receiver address.
 */
package com.taldezo.icao.model.v2.request;

import java.io.Serializable;

public enum ProcessType implements Serializable {
    EMAIL_AUTHENTICATION,
    MOBILE_AUTHENTICATION,

    FACIAL_MATCHING,
    LIVENESS_CHECKING,
    LIVE_FACIAL_MATCHING_EKYC,
    LIVE_FACIAL_MATCHING_AUTHENTICATION,

    FINGERPRINT_MATCHING_EYKC,
    FINGERPRINT_MATCHING_AUTHENTICATION,
    FINGERPRINT_ENROLLING,

    PASSIVE_AUTHENTICATION,
    PIN_CODE_AUTHENTICATION,

    IRIS_MATCHING_EKYC,
    IRIS_MATCHING_AUTHENTICATION,
    IRIS_ENROLLING,
    IRIS_IDENTIFICATION,

    OCR_ANALYSIS,
}
