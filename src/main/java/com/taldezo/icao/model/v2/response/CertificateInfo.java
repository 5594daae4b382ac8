package com.taldezo.icao.model.v2.response;

/** One certificate of the service's published list. */
public class CertificateInfo {
    private String name;
    private String certificate;

    public String getName() { return name; }
    public String getCertificate() { return certificate; }
}
