/*
 * Wraps looked-up personal information and answers which identifiers and contact details are
 * present.
 */
package com.taldezo.v2.model;

import com.taldezo.icao.model.v2.response.PersonalInformation;

/** A subject looked up in the identity service; information is null when none was found. */
public class Identity {
    private final PersonalInformation information;

    public Identity(PersonalInformation information) {
        this.information = information;
    }

    public PersonalInformation getInformation() {
        return information;
    }

    public boolean hasSubjectId() {
        return information != null && information.getSubject_id() != null;
    }

    /**
     * Mobile and email count as present only when non-null and non-empty; the subject id only has
     * to be non-null.
     */
    public boolean hasMobile() {
        return information != null && information.getMobile() != null && !information.getMobile().isEmpty();
    }

    public boolean hasEmail() {
        return information != null && information.getEmail() != null && !information.getEmail().isEmpty();
    }
}
