/*
 * A read-only record of a subject with no setters and no constructor arguments; each getter
 * returns its field as stored, and a field never set reads as null.
 */
package com.taldezo.icao.model.v2.response;

/** A subject known to the identity service ("personal_informations"). */
public class PersonalInformation {
    private String subject_id;
    private String personal_number;
    private String full_name;
    private String date_of_birth;
    private String email;
    private String mobile;

    public String getSubject_id() { return subject_id; }
    public String getPersonal_number() { return personal_number; }
    public String getFull_name() { return full_name; }
    public String getDate_of_birth() { return date_of_birth; }
    public String getEmail() { return email; }
    public String getMobile() { return mobile; }
}
