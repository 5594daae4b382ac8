/*
 * Chip files a read can cover: CARD_ACCESS, COM, SOD, CVCA and selected data groups.
 */
package com.taldezo.icao.nfc;

public enum DataGroup {
    CARD_ACCESS, COM, SOD, CVCA,
    DG1, DG2, DG3, DG4, DG11, DG12, DG13, DG14, DG15, DG16
}
