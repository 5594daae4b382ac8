package com.taldezo.icao.nfc;

/** Where the document security object is checked: by the identity service, on the device, or not at all. */
public enum PassiveAuthenticationType {
    ONLINE,
    OFFLINE,
    NO_AUTHENTICATION
}
