package com.taldezo.icao.model.v2.response;

import com.google.gson.Gson;

/** "document_data": the fields the service read from a document, of whichever kind. */
public class DocumentData extends IdDocumentOcrData {
    private String enterprise_code;
    private String enterprise_name;
    private String address;
    private String legal_representative;

    public IdDocumentOcrData toIdDocumentOcrData() {
        return this;
    }

    public BusinessRegistrationOcrData toBusinessRegistrationOcrData() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(this), BusinessRegistrationOcrData.class);
    }
}
