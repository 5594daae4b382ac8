/*
 * Names the progress steps passed to NfcProcessListener during a chip read.
 */
package com.taldezo.icao.nfc;

public enum NfcProcess
{
    OPENING_NFC_SERVICE,
    READING_CARD,
    CHECKING_VALIDITY,
    FINISHED
}
