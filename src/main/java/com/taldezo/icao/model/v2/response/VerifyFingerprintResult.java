/*
 * Immutable result of a fingerprint check, set once by the constructor; isMatched compares the
 * returned confidence with the threshold.
 */
package com.taldezo.icao.model.v2.response;

import com.taldezo.icao.model.v2.request.ProcessType;

public class VerifyFingerprintResult {
    private final String jwt, message, dtisId;
    private final ProcessType processType;
    private final Integer status, threshold, confidence;

    public VerifyFingerprintResult(String jwt, ProcessType processType, String message, String dtisId, Integer status, Integer threshold, Integer confidence) {
        this.jwt = jwt;
        this.processType = processType;
        this.message = message;
        this.dtisId = dtisId;
        this.status = status;
        this.threshold = threshold;
        this.confidence = confidence;
    }

    /**
     * Equal scores match: confidence 75 against threshold 75 gives true, 74 gives false. A missing
     * confidence or threshold gives false, and the null checks run first so neither Integer is
     * unboxed when null.
     */
    public boolean isMatched() { return confidence != null && threshold != null && confidence >= threshold; }
    public String getJwt() { return jwt; }
    public ProcessType getProcessType() { return processType; }
    public String getMessage() { return message; }
    public Integer getStatus() { return status; }
    public Integer getThreshold() { return threshold; }
    public Integer getConfidence() { return confidence; }
}
