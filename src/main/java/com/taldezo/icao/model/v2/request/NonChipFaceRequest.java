/*
 * Request body for the facial utility call: it carries the license id read at construction, the
 * two frames and the process type set afterwards, and a fixed OS tag.
 */
package com.taldezo.icao.model.v2.request;

import android.content.Context;

import com.taldezo.core.License;

public class NonChipFaceRequest extends BaseRequest{
    public NonChipFaceRequest(Context context) {
        // Any exception while reading the license leaves license_id null instead of failing
        // construction.
        try {
            License license = new License(context);
            this.license_id = license.getLicenseId();
        }
        catch (Exception exp){
            this.license_id = null;
        }
    }
    private ProcessType process_type;
    private String license_id;
    private String live_frame;
    private String original_frame;
    /**
     * Constant, so every request reports the same OS type.
     */
    private final String os_type = "android";

    public String getLicense_id() {
        return license_id;
    }

    public String getLive_frame() {
        return live_frame;
    }

    public String getOriginal_frame() {
        return original_frame;
    }

    public String getOs_type() {
        return os_type;
    }

    public ProcessType getProcess_type() {
        return process_type;
    }


    public void setLive_frame(String live_frame) {
        this.live_frame = live_frame;
    }

    public void setOriginal_frame(String original_frame) {
        this.original_frame = original_frame;
    }

    public void setProcess_type(ProcessType process_type) {
        this.process_type = process_type;
    }
}
