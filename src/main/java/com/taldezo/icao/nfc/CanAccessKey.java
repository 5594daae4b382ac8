/*
 * Holds a card access number as an NFC access key and pairs it with a document type, which
 * defaults to a citizen card.
 */
package com.taldezo.icao.nfc;

import com.taldezo.icao.model.v2.request.DocumentType;

import androidx.annotation.NonNull;

public class CanAccessKey implements NfcAccessKey
{
    private final String can;
    private final DocumentType documentType;

    public CanAccessKey(String can)
    {
        this.can = can;
        this.documentType = DocumentType.CITIZEN_CARD;
    }

    public CanAccessKey(String can, DocumentType documentType)
    {
        this.can = can;
        this.documentType = documentType;
    }

    @NonNull
    @Override
    public DocumentType getDocumentType()
    {
        return documentType;
    }

    @Override
    public boolean isValid()
    {
        // Only an exact length of six counts, so null, "12345" or "1234567" all make the key
        // invalid.
        return can != null && can.length() == 6;
    }

    public String getValidCan()
    {
        // An invalid key yields an empty string instead of the raw value.
        if(!isValid()) return "";

        return can;
    }
}
