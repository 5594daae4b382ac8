/*
 * Maps a server JSON reply, which Gson fills through the SerializedName keys, and turns it into
 * the result types callers use. toBusinessRegistrationOcrData, toFingerprintResult,
 * toIdDocumentOcrData and toResendOtpResult treat status 0 as success and otherwise throw
 * CheckIdException built from status and message; toCreateProcessIdResult and
 * toCreateSubjectIdResult skip that check, and toVerifyOtpResult returns a failure object instead
 * of throwing. Face capture settings such as nose areas, timeouts and face ratio sit beside the
 * verification outcomes, which may arrive under perform_result, process_result or
 * verification_result, and toTransactionInfo picks among them in that order.
 */
package com.taldezo.icao.model;

import com.taldezo.icao.exception.CheckIdException;
import com.google.gson.annotations.SerializedName;
import com.taldezo.icao.model.v2.request.ProcessType;
import com.taldezo.icao.model.v2.response.BusinessRegistrationOcrData;
import com.taldezo.icao.model.v2.response.CreateProcessIdResult;
import com.taldezo.icao.model.v2.response.CreateSubjectIdResult;
import com.taldezo.icao.model.v2.response.DocumentData;
import com.taldezo.icao.model.v2.response.IdDocumentOcrData;
import com.taldezo.icao.model.v2.response.PerformResult;
import com.taldezo.icao.model.v2.response.PersonalInformation;
import com.taldezo.icao.model.v2.response.ResendOtpResult;
import com.taldezo.icao.model.v2.response.VerifyFingerprintResult;
import com.taldezo.icao.model.v2.response.VerifyOtpResult;
import com.taldezo.icao.utils.FaceMethod;

import java.util.ArrayList;
import java.util.List;

public class CheckIdResponse {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("signature")
    private String signature;
    @SerializedName("dg2")
    private String dg2;
    @SerializedName("dtis_id")
    private String dtis_id;
    /**
     * Boxed, so an absent status stays null; the status == 0 checks below unbox it and then throw
     * NullPointerException instead of CheckIdException.
     */
    @SerializedName("status")
    private Integer status;
    @SerializedName("message")
    private String message;
    @SerializedName("description")
    private String description;
    @SerializedName("dg1")
    private String dg1;
    @SerializedName("dg11")
    private String dg11;
    @SerializedName("dg12")
    private String dg12;
    @SerializedName("dg13")
    private String dg13;
    @SerializedName("hash_algorithm")
    private String hashAlgorithm;
    @SerializedName("provider")
    private String provider;
    @SerializedName("nose_area")
    private Area nose_area;
    @SerializedName("nose_areas")
    private List<Area> nose_areas;
    /**
     * nose_timeOut and nose_timeout are two keys that differ only in case; each lands in its own
     * field with its own getter, so reading the timeout means looking at both to cover either
     * spelling. The frame_capture pair below works the same way.
     */
    @SerializedName("nose_timeOut")
    private Integer nose_timeOut;
    @SerializedName("nose_timeout")
    private Integer nose_timeout;
    @SerializedName("face_ratio")
    private Float faceRatio;
    @SerializedName("face_area")
    private Area face_area;
    /**
     * Starts as false so the getters return false when the reply lacks save_video_enabled;
     * getSaveVideo and isSaveVideo both return this same field.
     */
    @SerializedName("save_video_enabled")
    private Boolean saveVideo = false;
    @SerializedName("process_id")
    private String processId;
    @SerializedName("subject_id")
    private String subjectId;
    @SerializedName("transaction_id")
    private String transaction_id;
    @SerializedName("retries_left")
    private Integer retries_left;
    @SerializedName("frame_capture_timeOut")
    private Integer frame_capture_timeOut;
    @SerializedName("frame_capture_timeout")
    private Integer frame_capture_timeout;
    @SerializedName("matching_result")
    private MatchingResult matching_result;
    @SerializedName("verification_result")
    private VerificationResult verification_result;
    @SerializedName("claim_sources")
    private ClaimSources claimSources;
    /**
     * Both flags start as true and the class has no setter for them.
     */
    @SerializedName("show_nose_box_enabled")
    private final Boolean shouldCheckNose = true;
    @SerializedName("blink_eye_enabled")
    private final Boolean shouldCheckBlink = true;
    /**
     * perform_result and process_result share the PerformResult type; toTransactionInfo uses the
     * first of them that is non-null.
     */
    @SerializedName("perform_result")
    private PerformResult performResult;
    @SerializedName("process_result")
    private PerformResult processResult;
    @SerializedName("personal_informations")
    private PersonalInformation personalInformation;
    @SerializedName("document_data")
    private DocumentData documentData;
    @SerializedName("certificates")
    private Certificates certificates;

    public String getAccessToken() {
        return accessToken;
    }

    public Certificates getCertificates() {
        return certificates;
    }

    public ClaimSources getClaimSources() {
        return claimSources;
    }

    public String getDescription() {
        return description;
    }

    public String getDg1() {
        return dg1;
    }

    public String getDg11() {
        return dg11;
    }

    public String getDg12() {
        return dg12;
    }

    public String getDg13() {
        return dg13;
    }

    public String getDg2() {
        return dg2;
    }

    public DocumentData getDocumentData() {
        return documentData;
    }

    public String getDtis_id() {
        return dtis_id;
    }

    public Float getFaceRatio() {
        return faceRatio;
    }

    public Area getFace_area() {
        return face_area;
    }

    public Integer getFrame_capture_timeOut() {
        return frame_capture_timeOut;
    }

    public Integer getFrame_capture_timeout() {
        return frame_capture_timeout;
    }

    public String getHashAlgorithm() {
        return hashAlgorithm;
    }

    public MatchingResult getMatching_result() {
        return matching_result;
    }

    public String getMessage() {
        return message;
    }

    public Area getNose_area() {
        return nose_area;
    }

    /**
     * Returns a fresh empty list when nose_areas was absent, so callers can iterate without a null
     * check; items added to that empty list are not kept in the response.
     */
    public List<Area> getNose_areas() {
        return nose_areas != null ? nose_areas : new ArrayList<>();
    }

    public Integer getNose_timeOut() {
        return nose_timeOut;
    }

    public Integer getNose_timeout() {
        return nose_timeout;
    }

    public PerformResult getPerformResult() {
        return performResult;
    }

    public PersonalInformation getPersonalInformation() {
        return personalInformation;
    }

    public String getProcessId() {
        return processId;
    }

    public String getProvider() {
        return provider;
    }

    public Integer getRetries_left() {
        return retries_left;
    }

    public Boolean getSaveVideo() {
        return saveVideo;
    }

    public String getSignature() {
        return signature;
    }

    public Integer getStatus() {
        return status;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public VerificationResult getVerification_result() {
        return verification_result;
    }

    public Boolean isSaveVideo() {
        return saveVideo;
    }

    public void setCertificates(Certificates certificates) {
        this.certificates = certificates;
    }

    public void setDg1(String dg1) {
        this.dg1 = dg1;
    }

    public void setDg13(String dg13) {
        this.dg13 = dg13;
    }

    public void setDg2(String dg2) {
        this.dg2 = dg2;
    }

    public void setFace_area(Area face_area) {
        this.face_area = face_area;
    }

    public void setFrame_capture_timeOut(Integer frame_capture_timeOut) {
        this.frame_capture_timeOut = frame_capture_timeOut;
    }

    public void setHashAlgorithm(String hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
    }

    public void setMatching_result(MatchingResult matching_result) {
        this.matching_result = matching_result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNose_area(Area nose_area) {
        this.nose_area = nose_area;
    }

    public void setNose_areas(List<Area> nose_areas) {
        this.nose_areas = nose_areas;
    }

    public void setNose_timeOut(Integer nose_timeOut) {
        this.nose_timeOut = nose_timeOut;
    }

    public void setPerformResult(PerformResult performResult) {
        this.performResult = performResult;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setRetries_left(Integer retries_left) {
        this.retries_left = retries_left;
    }

    public void setSaveVideo(Boolean saveVideo) {
        this.saveVideo = saveVideo;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public void setVerification_result(VerificationResult verification_result) {
        this.verification_result = verification_result;
    }

    public Boolean shouldCheckBlink() {
        return shouldCheckBlink;
    }

    public Boolean shouldCheckNose() {
        return shouldCheckNose;
    }

    /**
     * Delegates to documentData on success; a success reply without document_data leaves
     * documentData null and the call throws NullPointerException.
     */
    public BusinessRegistrationOcrData toBusinessRegistrationOcrData() throws CheckIdException {
        if (status == 0) {
            return documentData.toBusinessRegistrationOcrData();
        } else {
            throw new CheckIdException(status, message);
        }
    }

    /**
     * Copies processId, message, dtis_id and status without checking status, so a failed reply
     * still yields a result whose status carries the failure code.
     */
    public CreateProcessIdResult toCreateProcessIdResult() {
        return new CreateProcessIdResult(processId, message, dtis_id, status);
    }

    /**
     * Same as toCreateProcessIdResult but with subjectId.
     */
    public CreateSubjectIdResult toCreateSubjectIdResult() {
        return new CreateSubjectIdResult(subjectId, message, dtis_id, status);
    }

    /**
     * On success, reads the JWT, threshold and confidence from perform_result's final result, with
     * the process type fixed to FINGERPRINT_MATCHING_AUTHENTICATION; any missing link in that
     * chain, such as absent claim_sources, throws NullPointerException.
     */
    public VerifyFingerprintResult toFingerprintResult() throws CheckIdException {
        if (status == 0) {
            return new VerifyFingerprintResult(performResult.getFinal_result().getClaimSources().getJWT(), ProcessType.FINGERPRINT_MATCHING_AUTHENTICATION, message, dtis_id, status, performResult.getFinal_result().getFingerprintThreshold(), performResult.getFinal_result().getFingerprintConfidence());
        } else {
            throw new CheckIdException(status, message);
        }
    }

    /**
     * Same pattern as toBusinessRegistrationOcrData, delegating to documentData's own converter.
     */
    public IdDocumentOcrData toIdDocumentOcrData() throws CheckIdException {
        if (status == 0) {
            return documentData.toIdDocumentOcrData();
        } else {
            throw new CheckIdException(status, message);
        }
    }

    /**
     * Carries only message, dtis_id and status on success; a non-zero status throws
     * CheckIdException.
     */
    public ResendOtpResult toResendOtpResult() throws CheckIdException {
        if (status == 0) {
            return new ResendOtpResult(message, dtis_id, status);
        } else {
            throw new CheckIdException(status, message);
        }
    }

    /**
     * Picks the source of the outcome in order: perform_result, then process_result, both passed
     * dtis_id, then verification_result as a last resort. For example, a reply with only
     * verification_result and transaction_id T uses T as the id, while one without transaction_id
     * falls back to dtis_id.
     */
    public TransactionInfo toTransactionInfo(FaceMethod method, FaceResult result) throws NullPointerException {
        if (performResult != null) {
            return performResult.toTransactionInfo(method, result, dtis_id);
        } else if (processResult != null) {
            return processResult.toTransactionInfo(method, result, dtis_id);
        } else  {
            // If verification_result is also absent, this call throws NullPointerException, which
            // the method signature declares.
            final FinalResult finalResult = verification_result.getFinal_result();
            // jwt stays null when the final result has no claim_sources, so a missing JWT does not
            // stop the transaction info from being built.
            String jwt = null;
            if (finalResult.getClaimSources() != null) {
                jwt = finalResult.getClaimSources().getJWT();
            }
            return new TransactionInfo(method, result, transaction_id != null ? transaction_id : dtis_id, finalResult.getMatchResult(), finalResult.getLiveness(), jwt, finalResult.getMatchThreshold(), finalResult.getMatchConfidence(), finalResult.getLivenessThreshold(), finalResult.getLivenessConfidence());
        }
    }

    /**
     * Unlike the other status-checking converters, does not throw CheckIdException for a non-zero
     * status: success takes the JWT and process type from perform_result, while failure returns
     * null JWT, process type and message together with retries_left, so status 3 with retries_left
     * 2 gives a VerifyOtpResult carrying 3 and 2.
     */
    public VerifyOtpResult toVerifyOtpResult() {
        if (status == 0) {
            return new VerifyOtpResult(performResult.getFinal_result().getClaimSources().getJWT(), performResult.getProcessType(), message, dtis_id, status, null);
        } else {
            return new VerifyOtpResult(null, null, null, dtis_id, status, retries_left);
        }
    }
}
