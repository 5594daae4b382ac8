package com.taldezo.icao.nfc;

import java.io.Serializable;

/**
 * Holder gender values; UNSPECIFIED covers neither male nor female.
 */
public enum Gender implements Serializable {
    MALE,
    FEMALE,
    UNSPECIFIED
}
