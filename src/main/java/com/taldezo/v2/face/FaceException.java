/*
 * Failure causes given to FaceListener.onFailure, from camera setup to service statuses.
 */
package com.taldezo.v2.face;

public enum FaceException {
    CANNOT_INIT_CAMERA,
    TIMED_OUT,
    TOO_MANY_ATTEMPTS,
    IDENTITY_EXISTED,
    NO_IDENTITY_FOUND,
    INVALID_SUBJECT_ID,
    NETWORK_ERROR,
    FAILED
}
