/*
 * Immutable result of an OTP check, set once by the constructor and read through getters and
 * isValid.
 */
package com.taldezo.icao.model.v2.response;

import com.taldezo.icao.model.v2.request.ProcessType;

/** Outcome of an OTP check. A wrong OTP gives a result without token, with the retries left. */
public class VerifyOtpResult {
    private final String jwt, message, dtisId;
    private final ProcessType processType;
    private final Integer status, retries_left;

    public VerifyOtpResult(String jwt, ProcessType processType, String message, String dtisId, Integer status, Integer retriesLeft) {
        this.jwt = jwt;
        this.processType = processType;
        this.message = message;
        this.dtisId = dtisId;
        this.status = status;
        this.retries_left = retriesLeft;
    }

    /**
     * All three must hold: a status, that status equal to 0, and a token. Status 0 without a jwt
     * is still not valid, and the null check comes first so the Integer is not unboxed when null.
     */
    public boolean isValid() { return status != null && status == 0 && jwt != null; }
    public String getJwt() { return jwt; }
    public ProcessType getProcessType() { return processType; }
    public String getMessage() { return message; }
    public String getDtisId() { return dtisId; }
    public Integer getStatus() { return status; }
    public Integer getRetries_left() { return retries_left; }
}
