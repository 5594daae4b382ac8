/*
 * Outcome of card authentication: success, failure, or no action taken.
 */
package com.taldezo.icao.nfc;

public enum CardAuthenticationResult {
    SUCCESS,
    FAILED,
    NO_ACTION
}
