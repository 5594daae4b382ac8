/*
 * Declares, as serializable abstract getters, everything one chip scan needs: the access key,
 * contact and subject details, and which authentication steps to run.
 */
package com.taldezo.icao.nfc;

import com.taldezo.icao.model.v2.request.DocumentType;

import androidx.annotation.NonNull;

import java.io.Serializable;

public abstract class CheckIdNfcScanOptions implements Serializable {
    public abstract @NonNull
    NfcAccessKey getAccessKey();
    public abstract String getJwt();
    public abstract String getPhoneNumber();
    public abstract String getEmail();
    public abstract String getSubjectId();

    public abstract boolean isDoActiveAuthentication();
    public abstract boolean isDoChipAuthentication();

    public abstract PassiveAuthenticationType getPassiveAuthenticationType();
    public abstract boolean isDoTerminalAuthentication();

    public @NonNull
    DocumentType getDocumentType()
    {
        // The document type is derived from the access key, not stored, so each key decides it.
        return getAccessKey().getDocumentType();
    }
}
