/*
 * Collects the fields of a request body that Gson turns into JSON, with each field written under
 * the snake_case key in its SerializedName annotation. Callers build it with either constructor,
 * fill only the fields a given call needs through the setters, and leave the rest null. The
 * Context constructor also looks up a license id through LicenseManager, and os_type starts as
 * android on every instance. Wrapper types such as Integer and Boolean let an unset value stay
 * null instead of defaulting to 0 or false.
 */
package com.taldezo.icao.model;

import android.content.Context;

import com.taldezo.core.LicenseManager;
import com.google.gson.annotations.SerializedName;
import com.taldezo.icao.model.v2.request.DocumentType;
import com.taldezo.icao.model.v2.request.IdentityDocument;
import com.taldezo.icao.utils.FaceMethod;

import java.util.List;

public class CheckIdRequest {

    @SerializedName("bill_code")
    private String billCode;
    @SerializedName("card_no")
    private String card_no;
    @SerializedName("pa_data")
    private String pa_data;
    @SerializedName("reader_sn")
    private String readerSn;
    /**
     * Left and right index lists go out under separate keys; the setters store the caller's list
     * reference as given.
     */
    @SerializedName("left_indexes")
    private List<String> leftIndexes;
    @SerializedName("right_indexes")
    private List<String> rightIndexes;
    @SerializedName("hash")
    private String hash;
    /**
     * fingerprint is a single string, while fingerprint_index is a FingerprintIndex object sent
     * under its own key.
     */
    @SerializedName("fingerprint")
    private String fingerprint;
    @SerializedName("session_key_data")
    private String sessionKeyData;
    /**
     * Two separate size pairs go out: camera_width/camera_height here and
     * width_camera_view/height_camera_view below; each is sent under its own key and nothing in
     * this class links one pair to the other.
     */
    @SerializedName("camera_height")
    private Integer camera_height;
    @SerializedName("camera_width")
    private Integer camera_width;
    @SerializedName("document_type")
    private DocumentType document_type;
    @SerializedName("subject_id")
    private String subjectId;
    @SerializedName("process_id")
    private String processId;
    @SerializedName("width_camera_view")
    private Integer width_camera_view;
    @SerializedName("height_camera_view")
    private Integer height_camera_view;
    /**
     * Set by the field initializer, so both constructors start with android and it is sent unless
     * setOs_type replaces it.
     */
    @SerializedName("os_type")
    private String os_type = "android";
    @SerializedName("new_enabled")
    private Boolean new_enabled;
    @SerializedName("frames")
    private List<String> frames;
    /**
     * Can only be filled through setClaimSources(String), which wraps the string; the class has no
     * getter for it.
     */
    @SerializedName("claim_sources")
    private ClaimSources claimSources;
    @SerializedName("key_car")
    private String keyCAR;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("email")
    private String email;
    @SerializedName("fingerprint_index")
    private FingerprintIndex fingerprintIndex;
    /**
     * Both this field and purpose hold a FaceMethod, but under different keys: upload_video_type
     * here and save_video_type for purpose.
     */
    @SerializedName("upload_video_type")
    private FaceMethod uploadType;
    @SerializedName("save_video_type")
    private FaceMethod purpose;
    @SerializedName("license_id")
    private String licenseId;
    @SerializedName("identity_document")
    private IdentityDocument identityDocument;

    public String getBillCode() {
        return billCode;
    }

    public Integer getCamera_height() {
        return camera_height;
    }

    public Integer getCamera_width() {
        return camera_width;
    }

    public String getCard_no() {
        return card_no;
    }

    public DocumentType getDocument_type() {
        return document_type;
    }

    public String getEmail() {
        return email;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public FingerprintIndex getFingerprintIndex() {
        return fingerprintIndex;
    }

    public List<String> getFrames() {
        return frames;
    }

    public String getHash() {
        return hash;
    }

    public Integer getHeight_camera_view() {
        return height_camera_view;
    }

    public IdentityDocument getIdentityDocument() {
        return identityDocument;
    }

    public String getKeyCAR() {
        return keyCAR;
    }

    public List<String> getLeftIndexes() {
        return leftIndexes;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOs_type() {
        return os_type;
    }

    public String getPa_data() {
        return pa_data;
    }

    public String getProcessId() {
        return processId;
    }

    public FaceMethod getPurpose() {
        return purpose;
    }

    public String getReaderSn() {
        return readerSn;
    }

    public List<String> getRightIndexes() {
        return rightIndexes;
    }

    public String getSessionKeyData() {
        return sessionKeyData;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public FaceMethod getUploadType() {
        return uploadType;
    }

    public Integer getWidth_camera_view() {
        return width_camera_view;
    }

    /**
     * Returns the boxed value, which is null until setNew_enabled is called; assigning it straight
     * to a boolean would then throw NullPointerException.
     */
    public Boolean isNew_enabled() {
        return new_enabled;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public void setCamera_height(Integer camera_height) {
        this.camera_height = camera_height;
    }

    public void setCamera_width(Integer camera_width) {
        this.camera_width = camera_width;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    /**
     * Builds a new ClaimSources from the given string on each call, replacing any earlier one;
     * there is no setter that takes a ClaimSources directly.
     */
    public void setClaimSources(String jWTVerifyClaimSourcesRsResponse) {
        this.claimSources = new ClaimSources(jWTVerifyClaimSourcesRsResponse);
    }

    public void setDocument_type(DocumentType document_type) {
        this.document_type = document_type;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setFingerprintIndex(FingerprintIndex fingerprintIndex) {
        this.fingerprintIndex = fingerprintIndex;
    }

    public void setFrames(List<String> frames) {
        this.frames = frames;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setHeight_camera_view(Integer height_camera_view) {
        this.height_camera_view = height_camera_view;
    }

    public void setIdentityDocument(IdentityDocument identityDocument) {
        this.identityDocument = identityDocument;
    }

    public void setKeyCAR(String keyCAR) {
        this.keyCAR = keyCAR;
    }

    public void setLeftIndexes(List<String> leftIndexes) {
        this.leftIndexes = leftIndexes;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNew_enabled(Boolean new_enabled) {
        this.new_enabled = new_enabled;
    }

    /**
     * Overrides the android default set by the field initializer.
     */
    public void setOs_type(String os_type) {
        this.os_type = os_type;
    }

    public void setPa_data(String pa_data) {
        this.pa_data = pa_data;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setPurpose(FaceMethod purpose) {
        this.purpose = purpose;
    }

    public void setReaderSn(String readerSn) {
        this.readerSn = readerSn;
    }

    public void setRightIndexes(List<String> rightIndexes) {
        this.rightIndexes = rightIndexes;
    }

    public void setSessionKeyData(String sessionKeyData) {
        this.sessionKeyData = sessionKeyData;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setUploadType(FaceMethod uploadType) {
        this.uploadType = uploadType;
    }

    public void setWidth_camera_view(Integer width_camera_view) {
        this.width_camera_view = width_camera_view;
    }

    /**
     * Leaves licenseId null; the Context constructor is the one that fills it from LicenseManager.
     */
    public CheckIdRequest() { }

    /**
     * Reads the license id from a new LicenseManager built on the given context; any exception
     * from that constructor or from getLicenseId is caught, so the request is still created, with
     * licenseId left null.
     */
    public CheckIdRequest(Context context) {
        try {
            LicenseManager manager = new LicenseManager(context);
            licenseId = manager.getLicenseId();
        } catch (Exception e) {
            // ignore
        }
    }
}
