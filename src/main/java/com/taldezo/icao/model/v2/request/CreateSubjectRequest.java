/*
 * A request body with two shapes. It holds either the document type, issuing authority and number
 * as separate fields, or a nested identity document with an authentication flag; the fields of the
 * shape not used stay null.
 */
package com.taldezo.icao.model.v2.request;

/** Body of the create-subject call. */
public class CreateSubjectRequest extends BaseRequest {
    private String document_type;
    private String issuing_authority;
    private String document_number;
    private IdentityDocument identity_document;
    private Boolean authentication_enabled;

    public CreateSubjectRequest(String documentType, String issuingAuthority, String documentNumber) {
        this.document_type = documentType;
        this.issuing_authority = issuingAuthority;
        this.document_number = documentNumber;
    }

    public CreateSubjectRequest(IdentityDocument identityDocument, boolean enableAuthentication) {
        this.identity_document = identityDocument;
        this.authentication_enabled = enableAuthentication;
    }
}
