/*
 * Reasons a passive authentication check can fail, carried by PassiveAuthenticationException.
 */
package com.taldezo.icao.nfc;

public enum PassiveAuthenticationExceptionStatus
{
    CARD_VALIDATION_FAILED,

    SERVER_ERROR,

    INVALID_SUBJECT_ID,
}
