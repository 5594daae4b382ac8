/*
 * Carries the result of one chip read as a serializable bean: personal and document fields as
 * strings, the face image as Base64 text, the outcome of each card authentication, raw data-group
 * bytes and two timings. Each field has a plain getter and setter with no checks, so whatever a
 * setter receives, null included, is what the getter returns. toString lists the fields in
 * declaration order but prints a fixed placeholder for the face image and leaves out the data
 * groups.
 */
package com.taldezo.icao.nfc;

import com.taldezo.icao.model.v2.request.DocumentType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public final class NfcInfo implements Serializable {

    private String mrz;
    private String full_name;
    private Gender gender;
    private String nationality;
    private String dob;
    private String ethnic;
    private String religion;
    private String place_of_origin;
    private String place_of_birth;
    private String issuance_place;
    private String personal_identification;
    /**
     * Starts as an empty list, so getParent_names is non-null until a setter replaces it.
     */
    private ArrayList<String> parent_names = new ArrayList<String>();
    private String fullname_of_spouse;
    private String document_number;
    private String personal_number;
    private String ex_value;
    private String doi;
    private String doe;
    private String address;

    /**
     * Kept as text rather than bytes; toString never prints it, however long it is.
     */
    private String faceImageBase64;
    private String country;

    /**
     * Unlike the authentication results it has no default, so it stays null until setAccessType is
     * called.
     */
    private AccessType accessType;
    /**
     * All four authentication results start at NO_ACTION, so a step that is never run reports that
     * value rather than null.
     */
    private CardAuthenticationResult aaResult = CardAuthenticationResult.NO_ACTION;
    private CardAuthenticationResult caResult = CardAuthenticationResult.NO_ACTION;
    private CardAuthenticationResult taResult = CardAuthenticationResult.NO_ACTION;
    private CardAuthenticationResult paResult = CardAuthenticationResult.NO_ACTION;
    /**
     * Stored separately from any access key and null until setDocumentType is called.
     */
    private DocumentType documentType;

    /**
     * Starts empty; keys are data groups and values their raw bytes.
     */
    private HashMap<DataGroup, byte[]> dataGroups = new HashMap<>();

    /**
     * Boxed, so it stays null until setTotalTime is called, and callers unboxing it must check for
     * that.
     */
    private Long totalTime;

    /**
     * Also boxed and null until setNfcTime is called.
     */
    private Long nfcTime;

    public String getMrz() {
        return mrz;
    }

    public String getFull_name() {
        return full_name;
    }

    public Gender getGender() {
        return gender;
    }

    public String getNationality() {
        return nationality;
    }

    public String getDob() {
        return dob;
    }

    public String getEthnic() {
        return ethnic;
    }

    public String getReligion() {
        return religion;
    }

    public String getPlace_of_origin() {
        return place_of_origin;
    }

    public String getPlace_of_birth() {
        return place_of_birth;
    }

    public String getIssuance_place() {
        return issuance_place;
    }

    public String getPersonal_identification() {
        return personal_identification;
    }

    /**
     * Returns the stored list itself, not a copy, so adding names through it changes this object.
     */
    public ArrayList<String> getParent_names() {
        return parent_names;
    }

    public String getFullname_of_spouse() {
        return fullname_of_spouse;
    }

    public String getDocument_number() {
        return document_number;
    }

    public String getPersonal_number() {
        return personal_number;
    }

    public String getEx_value() {
        return ex_value;
    }

    public String getDoi() {
        return doi;
    }

    public String getDoe() {
        return doe;
    }

    public String getAddress() {
        return address;
    }

    public String getFaceImageBase64() {
        return faceImageBase64;
    }

    public String getCountry() {
        return country;
    }

    public AccessType getAccessType() {
        return accessType;
    }

    public CardAuthenticationResult getAaResult() {
        return aaResult;
    }

    public CardAuthenticationResult getCaResult() {
        return caResult;
    }

    public CardAuthenticationResult getTaResult() {
        return taResult;
    }

    public CardAuthenticationResult getPaResult() {
        return paResult;
    }

    public DocumentType getDocumentType() {
        return documentType;
    }

    /**
     * Returns the live map, so entries put through it are kept here.
     */
    public HashMap<DataGroup, byte[]> getDataGroups() {
        return dataGroups;
    }

    public void setMrz(String mrz) {
        this.mrz = mrz;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEthnic(String ethnic) {
        this.ethnic = ethnic;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public void setPlace_of_origin(String place_of_origin) {
        this.place_of_origin = place_of_origin;
    }

    public void setPlace_of_birth(String place_of_birth) {
        this.place_of_birth = place_of_birth;
    }

    public void setIssuance_place(String issuance_place) {
        this.issuance_place = issuance_place;
    }

    public void setPersonal_identification(String personal_identification) {
        this.personal_identification = personal_identification;
    }

    /**
     * Replaces the list reference; passing null makes getParent_names return null from then on.
     */
    public void setParent_names(ArrayList<String> parent_names) {
        this.parent_names = parent_names;
    }

    public void setFullname_of_spouse(String fullname_of_spouse) {
        this.fullname_of_spouse = fullname_of_spouse;
    }

    public void setDocument_number(String document_number) {
        this.document_number = document_number;
    }

    public void setPersonal_number(String personal_number) {
        this.personal_number = personal_number;
    }

    public void setEx_value(String ex_value) {
        this.ex_value = ex_value;
    }

    public void setDoi(String doi) {
        this.doi = doi;
    }

    public void setDoe(String doe) {
        this.doe = doe;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFaceImageBase64(String faceImageBase64) {
        this.faceImageBase64 = faceImageBase64;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setAccessType(AccessType accessType) {
        this.accessType = accessType;
    }

    /**
     * Passing null here overrides the NO_ACTION default, so readers of the result getters cannot
     * rely on a non-null value after a setter call.
     */
    public void setAaResult(CardAuthenticationResult aaResult) {
        this.aaResult = aaResult;
    }

    public void setCaResult(CardAuthenticationResult caResult) {
        this.caResult = caResult;
    }

    public void setTaResult(CardAuthenticationResult taResult) {
        this.taResult = taResult;
    }

    public void setPaResult(CardAuthenticationResult paResult) {
        this.paResult = paResult;
    }

    public void setDocumentType(DocumentType documentType) {
        this.documentType = documentType;
    }

    /**
     * Replaces the whole map rather than merging into it, so entries put earlier through
     * getDataGroups are dropped.
     */
    public void setDataGroups(HashMap<DataGroup, byte[]> dataGroups) {
        this.dataGroups = dataGroups;
    }

    public Long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Long totalTime) {
        this.totalTime = totalTime;
    }

    public Long getNfcTime() {
        return nfcTime;
    }

    public void setNfcTime(Long nfcTime) {
        this.nfcTime = nfcTime;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes even when null, so an unset mrz prints as
        // mrz='null', while enum and Long fields print bare, as in gender=null; neither the
        // data-group bytes nor the image appear in the output.
        return "NfcInfo{" +
                "mrz='" + mrz + '\'' +
                ", full_name='" + full_name + '\'' +
                ", gender=" + gender +
                ", nationality='" + nationality + '\'' +
                ", dob='" + dob + '\'' +
                ", ethnic='" + ethnic + '\'' +
                ", religion='" + religion + '\'' +
                ", place_of_origin='" + place_of_origin + '\'' +
                ", place_of_birth='" + place_of_birth + '\'' +
                ", issuance_place='" + issuance_place + '\'' +
                ", personal_identification='" + personal_identification + '\'' +
                ", parent_names=" + parent_names +
                ", fullname_of_spouse='" + fullname_of_spouse + '\'' +
                ", document_number='" + document_number + '\'' +
                ", personal_number='" + personal_number + '\'' +
                ", ex_value='" + ex_value + '\'' +
                ", doi='" + doi + '\'' +
                ", doe='" + doe + '\'' +
                ", address='" + address + '\'' +
                ", faceImageBase64='long base64'" +
                ", country='" + country + '\'' +
                ", accessType=" + accessType +
                ", aaResult=" + aaResult +
                ", caResult=" + caResult +
                ", taResult=" + taResult +
                ", paResult=" + paResult +
                ", documentType=" + documentType +
                ", totalTime=" + totalTime +
                ", nfcTime=" + nfcTime +
                '}';
    }
}
