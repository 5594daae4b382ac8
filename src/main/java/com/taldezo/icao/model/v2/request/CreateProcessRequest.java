/*
 * Request body for creating a verification process. The constructor fixes the subject, the process
 * type and a receiver address, and the type decides whether that address lands in email or in
 * mobile. The JWT and the purpose are optional and are set afterwards, and every instance carries
 * the same constant provider.
 */
package com.taldezo.icao.model.v2.request;

import com.taldezo.icao.model.ClaimSources;

public class CreateProcessRequest extends BaseRequest {
    public CreateProcessRequest(String subjectId, ProcessType processType, String receiverAddress) {
        this.subject_id = subjectId;
        this.process_type = processType;
        if (processType == ProcessType.EMAIL_AUTHENTICATION) {
            this.email = receiverAddress;
            this.mobile = null;
        } else if (processType == ProcessType.MOBILE_AUTHENTICATION) {
            this.email = null;
            this.mobile = receiverAddress;
        } else {
            this.email = null;
            this.mobile = null;
        }
    }

    private ClaimSources claim_sources;
    private final ProcessType process_type;

    private final String email;
    private final String mobile;
    private final String subject_id;
    private final String provider = "mobile-id";
    private ProcessPurpose purpose;

    public String getEmail() {
        return email;
    }

    public String getJWT() {
        if (claim_sources != null) return claim_sources.getJWT();
        else return null;
    }

    /**
     * A null or empty token leaves any earlier claim sources in place rather than clearing them,
     * and getJWT returns null until a non-empty token has been set.
     */
    public void setJWT(String jsonWebToken) {
        if (jsonWebToken != null && !jsonWebToken.isEmpty())
            this.claim_sources = new ClaimSources(jsonWebToken);
    }

    public String getMobile() {
        return mobile;
    }

    public ProcessType getProcess_type() {
        return process_type;
    }

    public String getProvider() {
        return provider;
    }

    public ProcessPurpose getPurpose() {
        return purpose;
    }

    public void setPurpose(ProcessPurpose purpose) {
        this.purpose = purpose;
    }

    public String getSubject_id() {
        return subject_id;
    }
}
