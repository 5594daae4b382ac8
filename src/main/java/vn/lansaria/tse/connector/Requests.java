/*
 * Holds one entry that Gson fills from JSON keys, kept as plain strings with no parsing of the
 * date fields. Its public fields can be read directly or through the getters, and rpIconURI is the
 * only field with a setter.
 */
package vn.lansaria.tse.connector;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Requests implements  Serializable
{
    @SerializedName("transactionID")
    public String transactionID;

    @SerializedName("rpIconURI")
    public String rpIconURI;

    @SerializedName("notificationMessage")
    public String notificationMessage;

    @SerializedName("expiredDt")
    public String expiredDt;

    @SerializedName("scaIdentity")
    public String scaIdentity;

    @SerializedName("createdDt")
    public String createdDt;

    @SerializedName("messageCaption")
    public String messageCaption;

    @SerializedName("type")
    public String type;

    public String getCreatedDt() {
        return createdDt;
    }

    public String getExpiredDt() {
        return expiredDt;
    }

    public String getMessageCaption() {
        return messageCaption;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public String getRpIconURI() {
        return rpIconURI;
    }

    public String getScaIdentity() {
        return scaIdentity;
    }

    public String getTransactionID() {
        return transactionID;
    }

    /**
     * Returns the same transactionID field as getTransactionID, so both spellings always give one
     * value.
     */
    public String getTransactionId() {
        return transactionID;
    }

    public String getType() {
        return type;
    }

    /**
     * Replaces the value read from JSON; no other field of this class can be changed through a
     * method.
     */
    public void setRpIconURI(String rpIconURI) {
        this.rpIconURI = rpIconURI;
    }
}
