/*
 * An immutable pair of document type and number, serialized by Gson under document_type and
 * document_number; the enum goes out as its constant name.
 */
package com.taldezo.icao.model.v2.request;

import com.google.gson.annotations.SerializedName;

public class IdentityDocument {
    @SerializedName("document_type")
    private final DocumentType documentType;
    @SerializedName("document_number")
    private final String documentNumber;

    public IdentityDocument(DocumentType documentType, String documentNumber) {
        this.documentType = documentType;
        this.documentNumber = documentNumber;
    }

    public DocumentType getDocumentType() { return documentType; }
    public String getDocumentNumber() { return documentNumber; }
}
