package com.taldezo.icao.nfc;

/** State of the device's NFC adapter. */
public enum NfcStatus {
    NOT_SUPPORTED,
    DISABLED,
    ENABLED
}
