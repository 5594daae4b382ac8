package com.taldezo.icao.model.v2.request;

/** Body of the document OCR call: base64 images of both sides. */
public class OcrRequest extends BaseRequest {
    private final String front_image;
    private final String back_image;
    private final DocumentType document_type;

    public OcrRequest(String frontImage, String backImage, DocumentType documentType) {
        this.front_image = frontImage;
        this.back_image = backImage;
        this.document_type = documentType;
    }
}
