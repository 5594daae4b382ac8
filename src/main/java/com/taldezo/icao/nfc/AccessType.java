/*
 * Chip access protocols a read can use: BAC or PACE.
 */
package com.taldezo.icao.nfc;

public enum AccessType {
    BAC,
    PACE
}
