/*
 * A read-only model with no setters: each getter returns its field unchanged, so a field never
 * filled reads as null. Dates and identity fields stay strings as received. DocumentData extends
 * this class and returns itself from toIdDocumentOcrData.
 */
package com.taldezo.icao.model.v2.response;

import com.taldezo.icao.model.v2.request.DocumentType;

/** Fields read from an identity document image, with the type of document it is; portrait_image is base64. */
public class IdDocumentOcrData {
    /**
     * Parsed into the DocumentType enum by constant name; with Gson, a name that matches no
     * constant becomes null.
     */
    private DocumentType document_type;
    private String document_number;
    private String passport_number;
    private String full_name;
    private String birth_date;
    private String gender;
    private String nationality;
    private String ethnicity;
    private String religion;
    private String place_of_origin;
    private String place_of_residence;
    private String issue_date;
    private String expiry_date;
    /**
     * The portrait stays a base64 string here and is not decoded into a bitmap.
     */
    private String portrait_image;

    public DocumentType getDocument_type() { return document_type; }
    public String getDocument_number() { return document_number; }
    public String getPassport_number() { return passport_number; }
    public String getFull_name() { return full_name; }
    public String getBirth_date() { return birth_date; }
    public String getGender() { return gender; }
    public String getNationality() { return nationality; }
    public String getEthnicity() { return ethnicity; }
    public String getReligion() { return religion; }
    public String getPlace_of_origin() { return place_of_origin; }
    public String getPlace_of_residence() { return place_of_residence; }
    public String getIssue_date() { return issue_date; }
    public String getExpiry_date() { return expiry_date; }
    public String getPortrait_image() { return portrait_image; }
}
