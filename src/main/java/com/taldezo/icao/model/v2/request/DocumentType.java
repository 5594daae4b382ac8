/*
 * Kinds of identity document: chip citizen card, non-chip citizen card, identity card, and
 * passport.
 */
package com.taldezo.icao.model.v2.request;

import java.io.Serializable;

public enum DocumentType implements Serializable {
    CITIZEN_CARD,
    CITIZEN_CARD_NON_CHIP,
    IDENTITY_CARD,
    PASSPORT
}
