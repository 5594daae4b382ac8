/*
 * Contract shared by access keys: each reports a non-null document type and whether it can be
 * used.
 */
package com.taldezo.icao.nfc;

import com.taldezo.icao.model.v2.request.DocumentType;

import androidx.annotation.NonNull;

import java.io.Serializable;

public interface NfcAccessKey extends Serializable
{
    @NonNull
    DocumentType getDocumentType();
    boolean isValid();
}
