/*
 * Holds the settings for a rectangular face scan and exposes them through CheckIdFaceScanOptions.
 * The nested Builder supplies defaults: frame count LOW, corner radius 20, time interval 1000 and
 * camera id -1. Its build() copies those values into a new instance, and no setters exist on the
 * outer class. The remaining interface getters ignore the builder and return fixed values:
 * RECTANGLE, -1, null or false.
 */
package com.taldezo.v2.face;

import com.taldezo.icao.camera.FrameType;
import com.taldezo.icao.face.CheckIdFaceScanOptions;
import com.taldezo.icao.face.FrameCount;
import com.taldezo.icao.model.v2.request.DocumentType;
import com.taldezo.icao.utils.FaceMethod;

import androidx.annotation.NonNull;

public class NonChipFaceScanOptions implements CheckIdFaceScanOptions {
    /**
     * Only objects made with the public constructor keep KYC, because build() always overwrites
     * this with the builder's method.
     */
    private FaceMethod method = FaceMethod.KYC;
    private long timeInterval;
    private int cornerRadius;
    private FrameCount frameCount;
    private String originalFrame;
    private int cameraId;

    /**
     * Used alone, this leaves interval 0, radius 0, null frameCount and originalFrame, and
     * cameraId 0. These differ from the Builder defaults of 1000, 20, LOW and -1.
     */
    public NonChipFaceScanOptions() {
    }

    /**
     * time interval between each frame, default is 1000;
     */
    @Override
    public long getTimeInterval() {
        return timeInterval;
    }

    /**
     * rounded angle of rect, default is 20, negative values are ignored by the builder;
     */
    @Override
    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Change frame count
     *
     * @see FrameCount
     */
    @Override
    public FrameCount getFrameCount() {
        return frameCount;
    }

    @Override
    public FrameType getFrameType() {
        // Fixed regardless of builder input; cornerRadius only shapes the corners of this
        // rectangle.
        return FrameType.RECTANGLE;
    }

    public String getOriginalFrame() {
        return originalFrame;
    }

    @Override
    public int getTitle() {
        // Always -1, and no builder setter changes it.
        return -1;
    }

    @Override
    public FaceMethod getMethod() {
        return method;
    }

    @Override
    public String getSubjectId() {
        // Subject, contact, card, document and JWT values cannot be configured here and always
        // come back null. The boolean flags further down always come back false.
        return null;
    }

    @Override
    public String getPhoneNumber() {
        return null;
    }

    @Override
    public String getEmail() {
        return null;
    }

    @Override
    public String getCardNumber() {
        return null;
    }

    @Override
    public DocumentType getDocumentType() {
        return null;
    }

    @Override
    public boolean isShowInfo() {
        return false;
    }

    @Override
    public String getJwt() {
        return null;
    }

    @Override
    public int getCameraId() {
        return cameraId;
    }

    @Override
    public boolean isCropInsideDetectionArea() {
        return false;
    }

    @Override
    public boolean isMultipleFrames() {
        return false;
    }

    @Override
    public boolean isRecordVideo() {
        return false;
    }

    public static class Builder {
        private final FaceMethod method;
        private FrameCount frameCount = FrameCount.LOW;
        private int cornerRadius = 20;
        private long timeInterval = 1000;
        private String originalFrame;
        /**
         * Stays -1 unless the deprecated setCameraId is called.
         */
        private int cameraId = -1;

        public Builder(@NonNull FaceMethod method) {
            this.method = method;
        }

        /**
         * Set camera ID
         *
         * @deprecated
         */
        @Deprecated
        public Builder setCameraId(int cameraId) {
            this.cameraId = cameraId;
            return this;
        }

        /**
         * change frame bound style
         *
         * @see NonChipFaceScanOptions#getCornerRadius()
         */
        public Builder setCornerRadius(int cornerRadius) {
            // A negative value is dropped silently, so setCornerRadius(-5) keeps the previous
            // value, 20 by default.
            if (cornerRadius >= 0) {
                this.cornerRadius = cornerRadius;
            }
            return this;
        }

        /**
         * Set frame count
         *
         * @deprecated
         *
         * @see NonChipFaceScanOptions#getFrameCount()
         */
        @Deprecated
        public Builder setFrameCount(FrameCount frameCount) {
            // Accepts null without checking and passes it on to build().
            this.frameCount = frameCount;
            return this;
        }

        /**
         * Set original frame
         *
         * @see NonChipFaceScanOptions#getOriginalFrame()
         */
        public Builder setOriginalFrame(String originalFrame) {
            this.originalFrame = originalFrame;
            return this;
        }

        /**
         * time interval between each frame
         *
         * @see NonChipFaceScanOptions#getTimeInterval()
         */
        public Builder setTimeInterval(long timeInterval) {
            // There is no range check, so zero or negative intervals reach getTimeInterval
            // unchanged.
            this.timeInterval = timeInterval;
            return this;
        }

        /**
         * Each call creates a fresh instance, so later setter calls on the builder do not alter
         * options that were already built.
         */
        public NonChipFaceScanOptions build() {
            NonChipFaceScanOptions o = new NonChipFaceScanOptions();
            o.method = method;
            o.timeInterval = timeInterval;
            // A second guard, since the setter already rejects negatives; for example, 20 stays 20
            // and 0 stays 0.
            o.cornerRadius = Math.max(cornerRadius, 0);
            o.frameCount = frameCount;
            o.originalFrame = originalFrame;
            o.cameraId = cameraId;

            return o;
        }
    }
}
