package com.taldezo.icao.exception;

/** Failures of a chip read, reported through CheckIdNfcScanner.onNfcFailure. */
public enum CheckIdNfcException {
    NFC_FAILED,
    NFC_ADAPTER_NOT_SUPPORTED,
    NFC_ADAPTER_NOT_ACTIVATED,
    NFC_INVALID_CARD_SERVICE,
    NFC_INVALID_ACCESS_KEY,
    NFC_INVALID_SUBJECT_ID,
    NFC_CONNECTION_ERROR,
    NFC_SERVER_ERROR,
    NFC_CARD_ACCESS_DENIED,
    NFC_CARD_VALIDATION_FAILED
}
