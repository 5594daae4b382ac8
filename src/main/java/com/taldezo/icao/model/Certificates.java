/*
 * Carries the certificate strings of a reply under certificates: one string each for the is, cvca
 * and dvca keys plus a list for link_certificates, filled by Gson through the SerializedName keys
 * so the Java field names need not match the JSON.
 */
package com.taldezo.icao.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Certificates {

    @SerializedName("is_certificate")
    private String isCertificate;
    @SerializedName("cvca_certificate")
    private String cvCertificate;
    @SerializedName("dvca_certificate")
    private String dvCertificate;
    /**
     * Has a getter but no setter here, so its value comes from deserialization.
     */
    @SerializedName("link_certificates")
    private List<String> linkCertificate;

    public String getCvCertificate() {
        return cvCertificate;
    }

    public String getDvCertificate() {
        return dvCertificate;
    }

    public String getIsCertificate() {
        return isCertificate;
    }

    public List<String> getLinkCertificate() {
        return linkCertificate;
    }

    public void setCvCertificate(String cvCertificate) {
        this.cvCertificate = cvCertificate;
    }

    public void setDvCertificate(String dvCertificate) {
        this.dvCertificate = dvCertificate;
    }

    public void setIsCertificate(String isCertificate) {
        this.isCertificate = isCertificate;
    }
}
