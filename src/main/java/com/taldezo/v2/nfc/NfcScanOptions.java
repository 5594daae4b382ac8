/*
 * Carries the settings for an NFC chip read as a CheckIdNfcScanOptions subclass. The access key is
 * required and final, while the other values come from the nested Builder. The builder defaults
 * all three authentication flags to false and the passive authentication type to ONLINE. Its
 * build() copies these into a new instance and turns chip authentication on whenever terminal
 * authentication is requested. Phone number and email always return null.
 */
package com.taldezo.v2.nfc;

import com.taldezo.icao.nfc.CheckIdNfcScanOptions;
import com.taldezo.icao.nfc.NfcAccessKey;
import com.taldezo.icao.nfc.PassiveAuthenticationType;

import androidx.annotation.NonNull;

public class NfcScanOptions extends CheckIdNfcScanOptions {
    /**
     * These flags are set only through Builder.build(); the public constructor leaves all three
     * false.
     */
    private boolean isDoCA;
    private boolean isDoAA;
    private boolean isDoTA;

    private String subjectId;
    private final NfcAccessKey accessKey;
    private String jwt;
    private PassiveAuthenticationType passiveAuthenticationType;

    /**
     * Used alone, this yields null subjectId, jwt and passive authentication type, rather than the
     * Builder's ONLINE default.
     */
    public NfcScanOptions(@NonNull NfcAccessKey accessKey) {
        this.accessKey = accessKey;
    }

    @Override
    public boolean isDoChipAuthentication() {
        return isDoCA;
    }

    @Override
    public boolean isDoActiveAuthentication() {
        return isDoAA;
    }

    @Override
    public boolean isDoTerminalAuthentication() {
        return isDoTA;
    }

    @NonNull
    @Override
    public NfcAccessKey getAccessKey() {
        return accessKey;
    }

    @Override
    public String getSubjectId() {
        return subjectId;
    }

    /**
     * Neither phone number nor email can be set, so both are always null.
     */
    @Override
    public String getPhoneNumber() {
        return null;
    }

    @Override
    public String getEmail() {
        return null;
    }

    @Override
    public String getJwt() {
        return jwt;
    }

    @Override
    public PassiveAuthenticationType getPassiveAuthenticationType() {
        return passiveAuthenticationType;
    }

    public static class Builder {
        private final NfcAccessKey accessKey;
        private boolean isDoTA = false;
        private boolean isDoCA = false;
        private boolean isDoAA = false;
        private String subjectId;
        private String jwt;
        private PassiveAuthenticationType passiveAuthenticationType = PassiveAuthenticationType.ONLINE;

        /**
         * subjectId may be null here and can be replaced later with subjectId().
         */
        public Builder(@NonNull NfcAccessKey accessKey, String subjectId) {
            this.accessKey = accessKey;
            this.subjectId = subjectId;
        }

        public Builder(@NonNull NfcAccessKey accessKey) {
            this.accessKey = accessKey;
        }

        /**
         * The flag methods only ever set true; no builder method clears a flag once it is set.
         */
        public Builder doChipAuthentication() {
            isDoCA = true;
            return this;
        }

        public Builder doActiveAuthentication() {
            isDoAA = true;
            return this;
        }

        public Builder doTerminalAuthentication() {
            isDoTA = true;
            return this;
        }

        public Builder subjectId(String subjectId) {
            this.subjectId = subjectId;
            return this;
        }

        public Builder jwt(String jwt) {
            this.jwt = jwt;
            return this;
        }

        /**
         * Accepts null and passes it through, replacing the ONLINE default.
         */
        public Builder passiveAuthenticationType(PassiveAuthenticationType passiveAuthenticationType) {
            this.passiveAuthenticationType = passiveAuthenticationType;
            return this;
        }

        public NfcScanOptions build() {
            NfcScanOptions o = new NfcScanOptions(accessKey);
            o.isDoCA = isDoCA;
            o.isDoAA = isDoAA;
            // All three flags are copied first so the rule below sees the final TA value; for
            // example, doTerminalAuthentication() alone gives isDoChipAuthentication() true.
            o.isDoTA = isDoTA;
            // terminal authentication also enables chip authentication
            if (o.isDoTA) o.isDoCA = true;
            o.subjectId = subjectId;
            o.jwt = jwt;
            o.passiveAuthenticationType = passiveAuthenticationType;
            return o;
        }
    }
}
