/*
 * The immutable result of resending an OTP: the service's message, dtis id and boxed status code,
 * any of which may be null.
 */
package com.taldezo.icao.model.v2.response;

public class ResendOtpResult {
    private final String message, dtisId;
    private final Integer status;

    public ResendOtpResult(String message, String dtisId, Integer status) {
        this.message = message;
        this.dtisId = dtisId;
        this.status = status;
    }

    public String getMessage() { return message; }
    public String getDtisId() { return dtisId; }
    public Integer getStatus() { return status; }
}
