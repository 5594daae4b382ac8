/*
 * Face scan options in which most values are fixed. Only the method, document type, title and card
 * number vary, and they are set through the Builder. Email, phone, subject id and jwt are always
 * null, so FaceScanner sends them as null and adds no claim sources.
 */
package com.taldezo.v2.face;

import com.taldezo.icao.camera.FrameType;
import com.taldezo.icao.face.CheckIdFaceScanOptions;
import com.taldezo.icao.face.FrameCount;
import com.taldezo.icao.model.v2.request.DocumentType;
import com.taldezo.icao.utils.FaceMethod;

/** Options of a face scan of a document holder, matched against the document's card number. */
public class FaceScanOptions implements CheckIdFaceScanOptions {
    private FaceMethod method;
    /**
     * Defaults to CITIZEN_CARD unless the builder sets another type.
     */
    private DocumentType documentType = DocumentType.CITIZEN_CARD;
    private int title = -1;
    private String cardNumber;

    @Override public FaceMethod getMethod() { return method; }
    @Override public DocumentType getDocumentType() { return documentType; }
    /**
     * FaceScanner keeps at least this many milliseconds, here 300, between captured frames.
     */
    @Override public long getTimeInterval() { return 300; }
    @Override public FrameCount getFrameCount() { return FrameCount.LOW; }
    /**
     * True, so FaceScanner collects FrameCount.LOW's count of frames before sending, instead of a
     * single one.
     */
    @Override public boolean isMultipleFrames() { return true; }
    @Override public boolean isRecordVideo() { return false; }
    @Override public int getCornerRadius() { return 20; }
    @Override public int getTitle() { return title; }
    @Override public boolean isShowInfo() { return false; }
    /**
     * True, so FaceScanner sends the face box cut from the frame rather than the whole frame.
     */
    @Override public boolean isCropInsideDetectionArea() { return true; }
    @Override public String getCardNumber() { return cardNumber; }
    @Override public String getEmail() { return null; }
    @Override public String getPhoneNumber() { return null; }
    @Override public String getSubjectId() { return null; }
    @Override public FrameType getFrameType() { return FrameType.RECTANGLE; }
    @Override public String getJwt() { return null; }
    @Override public int getCameraId() { return 1; }

    public static class Builder {
        /**
         * Working instance that the setters write to; it is never handed out.
         */
        private final FaceScanOptions options = new FaceScanOptions();

        public Builder(FaceMethod method) {
            options.method = method;
        }

        public Builder setDocumentType(DocumentType documentType) {
            options.documentType = documentType;
            return this;
        }

        /** A string resource id; -1 keeps the default title. */
        public Builder setTitle(int title) {
            options.title = title;
            return this;
        }

        public Builder setCardNumber(String cardNumber) {
            options.cardNumber = cardNumber;
            return this;
        }

        public FaceScanOptions build() {
            // Copies into a fresh instance, so later setter calls on the same builder do not
            // change options already built.
            FaceScanOptions o = new FaceScanOptions();
            o.method = options.method;
            o.documentType = options.documentType;
            o.title = options.title;
            o.cardNumber = options.cardNumber;
            return o;
        }
    }
}
