/*
 * Holds one credential as read from the server: its identifier, status and enabled flag, type and
 * profile name, subject and issuer names, expiry as text, owner, certificate chain as strings, and
 * the profile and authority it came from. Every field is public and every getter only returns it,
 * so nothing here is checked, converted or copied.
 */
package vn.lansaria.tse.connector;

import java.io.Serializable;
import java.util.List;

/**
 * A credential of the owner with its certificate.
 */
public class Certificate implements Serializable {
    public String credentialID;
    public String status;
    public boolean enabled;
    public String certType;
    public boolean uicc;
    public String profileName;
    public String subject;
    public String subjectDn;
    public String issuerDn;
    /**
     * Kept as the text received; no date parsing happens in this class.
     */
    public String validTo;
    public Owner owner;
    /**
     * The getter returns this list itself, so changes made through it reach this object.
     */
    public List<String> certChain;
    public CertificateProfile certificateProfile;
    public CertificateAuthority certificateAuthority;

    public String getCredentialId() { return credentialID; }
    public String getStatus() { return status; }
    public boolean isEnabled() { return enabled; }
    public String getCertType() { return certType; }
    public boolean isUicc() { return uicc; }
    public String getProfileName() { return profileName; }
    public String getSubject() { return subject; }
    public String getSubjectDn() { return subjectDn; }
    public String getIssuerDn() { return issuerDn; }
    public String getValidTo() { return validTo; }
    public Owner getOwner() { return owner; }
    public List<String> getCertChain() { return certChain; }
    public CertificateProfile getCertificateProfile() { return certificateProfile; }
    public CertificateAuthority getCertificateAuthority() { return certificateAuthority; }

    /**
     * Nested so the owner's name and extra name travel with the credential; either stays null when
     * not set.
     */
    public static class Owner implements Serializable {
        public String name;
        public String extraName;

        public String getName() { return name; }
        public String getExtraName() { return extraName; }
    }
}
