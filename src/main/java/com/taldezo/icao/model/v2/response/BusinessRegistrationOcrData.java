/*
 * A read-only holder with no setters; DocumentData.toBusinessRegistrationOcrData fills it by
 * copying the fields of the same names through Gson.
 */
package com.taldezo.icao.model.v2.response;

/** Fields read from a business registration certificate. */
public class BusinessRegistrationOcrData {
    private String enterprise_code;
    private String enterprise_name;
    private String address;
    private String legal_representative;

    public String getEnterprise_code() { return enterprise_code; }
    public String getEnterprise_name() { return enterprise_name; }
    public String getAddress() { return address; }
    public String getLegal_representative() { return legal_representative; }
}
