/*
 * An immutable body naming the subject, the mobile number and the process for which the OTP is
 * sent again.
 */
package com.taldezo.icao.model.v2.request;

/** Body of the OTP resend call. */
public class RegenOtpRequest extends BaseRequest {
    private final String subject_id;
    private final String mobile;
    private final String process_id;

    public RegenOtpRequest(String subjectId, String mobile, String processId) {
        this.subject_id = subjectId;
        this.mobile = mobile;
        this.process_id = processId;
    }
}
