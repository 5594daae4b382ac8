/*
 * Wraps a parsed machine-readable zone as an NFC access key, taking its validity and document type
 * from that object.
 */
package com.taldezo.icao.nfc;

import com.taldezo.icao.model.v2.request.DocumentType;
import com.taldezo.icao.mrz.MrzObject;

import androidx.annotation.NonNull;

public class MrzAccessKey implements NfcAccessKey
{
    private final MrzObject mrzObject;
    public MrzAccessKey(MrzObject mrzObject)
    {
        this.mrzObject = mrzObject;
    }

    @NonNull
    @Override
    public DocumentType getDocumentType()
    {
        return mrzObject.getDocumentType();
    }

    @Override
    public boolean isValid()
    {
        // A null MRZ object makes the key invalid instead of throwing.
        return mrzObject != null && mrzObject.isValid();
    }

    public MrzObject getMrzObject()
    {
        return mrzObject;
    }
}
