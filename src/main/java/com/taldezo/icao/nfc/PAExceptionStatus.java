/*
 * Failure causes: card validation failed, or a server error.
 */
package com.taldezo.icao.nfc;

public enum PAExceptionStatus {
    CARD_VALIDATION_FAILED,
    SERVER_ERROR
}
