/*
 * Holds the account owner's identifier, type, username, full name, and identity document type and
 * number as strings; the getters return the public fields unchanged, null when not set.
 */
package vn.lansaria.tse.connector;

import java.io.Serializable;

/**
 * The account owner.
 */
public class OwnerInfo implements Serializable {
    public String userId;
    public String userType;
    public String username;
    public String fullName;
    public String documentType;
    public String documentNumber;

    public String getUserId() { return userId; }
    public String getUserType() { return userType; }
    public String getUsername() { return username; }
    public String getFullName() { return fullName; }
    public String getDocumentType() { return documentType; }
    public String getDocumentNumber() { return documentNumber; }
}
