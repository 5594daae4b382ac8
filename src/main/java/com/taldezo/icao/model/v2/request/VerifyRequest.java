/*
 * Body for a verification step, holding the process and subject ids, an OTP, capture frames,
 * document data and the license id. Each field goes under the JSON key given by its Gson
 * SerializedName. Everything except the license id is filled through setters after construction.
 */
package com.taldezo.icao.model.v2.request;

import android.content.Context;

import com.taldezo.core.License;
import com.google.gson.annotations.SerializedName;
import com.taldezo.icao.utils.FaceMethod;

import java.util.List;

public class VerifyRequest extends BaseRequest {
    /**
     * Leaves licenseId null; callers using this constructor must call setLicenseId if the request
     * needs one.
     */
    public VerifyRequest() {
    }

    public VerifyRequest(Context context) {
        // Exceptions from reading the license are swallowed, so licenseId stays null and
        // construction still succeeds.
        try {
            License license = new License(context);
            this.licenseId = license.getLicenseId();
        }
        catch (Exception exp){

        }
    }

    @SerializedName("identity_document")
    private IdentityDocument identityDocument;

    /**
     * Stored by reference as passed to setFrames, so later changes to the caller's list show up in
     * this request.
     */
    @SerializedName("frames")
    private List<String> frames;
    @SerializedName("process_id")
    private String process_id;
    @SerializedName("upload_video_type")
    private FaceMethod uploadType;
    @SerializedName("original_image_source")
    private String originalImageSource;

    @SerializedName("otp")
    private String otp;

    @SerializedName("subject_id")
    private String subject_id;

    /**
     * The JSON keys come from the annotations, not the Java names, so renaming a field keeps the
     * payload while changing an annotation value changes it.
     */
    @SerializedName("license_id")
    private String licenseId;

    public List<String> getFrames() {
        return frames;
    }

    public IdentityDocument getIdentityDocument() {
        return identityDocument;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public String getOriginalImageSource() {
        return originalImageSource;
    }

    public String getOtp() {
        return otp;
    }

    public String getProcess_id() {
        return process_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public FaceMethod getUploadType() {
        return uploadType;
    }

    public void setFrames(List<String> frames) {
        this.frames = frames;
    }

    public void setIdentityDocument(IdentityDocument identityDocument) {
        this.identityDocument = identityDocument;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public void setOriginalImageSource(String originalImageSource) {
        this.originalImageSource = originalImageSource;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setProcess_id(String process_id) {
        this.process_id = process_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public void setUploadType(FaceMethod uploadType) {
        this.uploadType = uploadType;
    }
}
