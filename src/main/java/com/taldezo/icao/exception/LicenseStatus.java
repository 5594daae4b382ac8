package com.taldezo.icao.exception;

/** Why the licence check failed. */
public enum LicenseStatus {
    /** No licence was set, or it cannot be read. */
    LICENSE_NOT_FOUND,
    /** The licence is not signed by the vendor key, or the service refused it. */
    LICENSE_NOT_VALID
}
