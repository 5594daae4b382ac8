/*
 * Purposes a process can be created for: create, authorize, adjust or amend.
 */
package com.taldezo.icao.model.v2.request;

public enum ProcessPurpose {
    CREATE,
    AUTHORIZE,
    ADJUST,
    AMEND
}
