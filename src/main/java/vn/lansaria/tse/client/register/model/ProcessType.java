/*
 * Maps each constant to a fixed string, returned by both getValue and toString, so string
 * concatenation of a constant yields that string; cardType and identificationType share one
 * string.
 */
package vn.lansaria.tse.client.register.model;

import androidx.annotation.NonNull;

public enum ProcessType {
    init("MOBILEVERIFICATION"),
    face("ICAODOC9303VERIFICATION"),
    provider("ICAODOC9303PROVIDER"),
    cardType("CITIZENCARD"),
    faceFrame("FACEFRAME"),
    osType("android"),
    identificationType("CITIZENCARD");

    private final String value;
     ProcessType(String value) {
        this.value = value;
    }
    public String getValue() {
        return this.value;
    }


    @NonNull
    @Override
    public String toString() {
        return this.value;
    }
}
