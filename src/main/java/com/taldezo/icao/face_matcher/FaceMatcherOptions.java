/*
 * Face-matching options that can only be built through the nested Builder, because the constructor
 * is private. The builder holds a required preview, a match threshold, a base64 reference frame
 * and a Uri list. build copies these into a new options object, and the getters expose them.
 */
package com.taldezo.icao.face_matcher;

import android.net.Uri;

import androidx.annotation.Keep;

import com.taldezo.icao.camera.DetectionPreview;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

@Keep
public class FaceMatcherOptions {
    private final DetectionPreview preview;
    private int threshold;
    private String matchingImageBase64;
    private List<Uri> uris;

    private FaceMatcherOptions(DetectionPreview preview) {
        this.preview = preview;
    }

    public String getMatchingImage() {
        return matchingImageBase64;
    }

    public DetectionPreview getPreview() {
        return preview;
    }

    public int getThreshold() {
        return threshold;
    }

    public List<Uri> getUris() {
        return uris;
    }

    @Keep
    public static class Builder {

        private final DetectionPreview preview;
        /**
         * The threshold is 50 when setThreshold is never called. No range check is applied to any
         * value.
         */
        private int threshold = 50;
        private String matchingImageBase64;
        /**
         * Starts as an empty list, so getUris returns an empty list rather than null unless
         * setUris was given null.
         */
        private List<Uri> uris = new ArrayList<>();

        public Builder(@NonNull DetectionPreview preview) {
            this.preview = preview;
        }

        /**
         * Each call makes a fresh options object. The Uri list is shared by reference, not copied,
         * so later changes to that list show in every options object built from it.
         */
        public FaceMatcherOptions build() {
            FaceMatcherOptions options = new FaceMatcherOptions(preview);
            options.matchingImageBase64 = matchingImageBase64;
            options.threshold = threshold;
            options.uris = uris;
            return options;
        }


        /**
         * The base64 text is stored unchanged and stays null if never set.
         */
        public Builder setOriginFrame(String base64) {
            this.matchingImageBase64 = base64;
            return this;
        }

        public Builder setThreshold(int threshold) {

            this.threshold = threshold;
            return this;
        }

        @Deprecated
        public Builder setUris(List<Uri> uri) {
            this.uris = uri;
            return this;
        }
    }
}
