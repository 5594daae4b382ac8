/*
 * The immutable result of creating a subject: the subject id plus the message, dtis id and status
 * code, each stored as passed in. Status is a boxed Integer, so callers should allow for null.
 */
package com.taldezo.icao.model.v2.response;

public class CreateSubjectIdResult {
    private final String subjectId, message, dtisId;
    private final Integer status;

    public CreateSubjectIdResult(String subjectId, String message, String dtisId, Integer status) {
        this.subjectId = subjectId;
        this.message = message;
        this.dtisId = dtisId;
        this.status = status;
    }

    public String getSubjectId() { return subjectId; }
    public String getMessage() { return message; }
    public String getDtisId() { return dtisId; }
    public Integer getStatus() { return status; }
}
