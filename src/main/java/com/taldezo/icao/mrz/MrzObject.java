/*
 * Holds the document number, birth date and expiry date read from a machine-readable zone, plus a
 * document type that defaults to CITIZEN_CARD. Dates are kept as strings. The Builder takes Date
 * values and converts them with ConvertUtils before calling the four-argument constructor. isValid
 * checks the shape of the strings, and getDocNo shortens any number that is not 9 characters long.
 */
package com.taldezo.icao.mrz;

import com.taldezo.icao.model.v2.request.DocumentType;
import com.taldezo.icao.utils.ConvertUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Date;

public class MrzObject implements Serializable {
    private final String dateOfExpiry;
    private final String docNo;
    private final String dob;
    private final DocumentType documentType;

    public MrzObject(@NonNull String docNo, @NonNull String dob, @NonNull String de, @NonNull DocumentType documentType) {
        this.docNo = docNo;
        this.dob = dob;
        this.dateOfExpiry = de;
        this.documentType = documentType;
    }

    public MrzObject(@NonNull String docNo,
                     @NonNull String dob,
                     @NonNull String de) {
        this.docNo = docNo;
        this.dob = dob;
        this.dateOfExpiry = de;
        this.documentType = DocumentType.CITIZEN_CARD;
    }

    public String getDe() {
        return dateOfExpiry;
    }

    public String getDob() {
        return dob;
    }

    /**
     * For any length other than 9 the first three characters are dropped, so "ABC123456789" gives
     * "123456789"; a number shorter than three characters throws StringIndexOutOfBoundsException.
     */
    public String getDocNo() {
        if (docNo.length() == 9) return docNo;
        else return docNo.substring(3);
    }

    public DocumentType getDocumentType() {
        return documentType;
    }

    public String getFullDocNo(){
        return docNo;
    }

    /**
     * Both dates must parse as a long, so non-digit text, empty text or null makes parseLong throw
     * and the method return false. The number must be exactly 9 or 12 characters long, and a null
     * docNo also ends in the catch.
     */
    public boolean isValid() {
        try {
            Long.parseLong(dob);
            Long.parseLong(dateOfExpiry);
            boolean isDocValid = (docNo.length() == 9 || docNo.length() == 12);

            return !dob.isEmpty() && !dateOfExpiry.isEmpty() && isDocValid;
        } catch (Exception e) {
            return false;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "MrzObject{" + "docNo='" + docNo + '\'' + ", dob='" + dob + '\'' + ", de='" + dateOfExpiry + '\'' + ", documentType=" + documentType + '}';
    }

    public static class Builder {
        private String documentNumber;
        private Date dob;
        private Date dateOfExpiry;
        /**
         * Builder default, replaced only through setDocumentType.
         */
        private DocumentType documentType = DocumentType.CITIZEN_CARD;

        public Builder() {
        }

        /**
         * Each call builds a new MrzObject from the current fields, so the builder can be reused
         * after changing one setter.
         */
        public MrzObject build() {
            return new MrzObject(documentNumber, ConvertUtils.convertDate(dob), ConvertUtils.convertDate(dateOfExpiry), documentType);
        }

        public Builder setDateOfBirth(Date dob) {
            this.dob = dob;
            return this;
        }

        public Builder setDateOfExpiry(Date dateOfExpiry) {
            this.dateOfExpiry = dateOfExpiry;
            return this;
        }

        public Builder setDocumentNumber(String documentNumber) {
            this.documentNumber = documentNumber;
            return this;
        }

        public Builder setDocumentType(@NonNull DocumentType documentType) {
            this.documentType = documentType;
            return this;
        }
    }
}
