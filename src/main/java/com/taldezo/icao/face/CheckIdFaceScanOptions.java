/*
 * Read-only settings for a face scan: method, document type, frame timing and count, recording and
 * display flags, subject identifiers, frame type, token and camera id. Extending Serializable lets
 * implementations be written with Java serialization.
 */
package com.taldezo.icao.face;

import com.taldezo.icao.camera.FrameType;
import com.taldezo.icao.model.v2.request.DocumentType;
import com.taldezo.icao.utils.FaceMethod;

import java.io.Serializable;

public interface CheckIdFaceScanOptions extends Serializable {

    FaceMethod getMethod();
    DocumentType getDocumentType();

    long getTimeInterval();

    FrameCount getFrameCount();

    boolean isMultipleFrames();

    boolean isRecordVideo();

    int getCornerRadius();

    int getTitle();

    boolean isShowInfo();

    boolean isCropInsideDetectionArea();

    String getCardNumber();

    String getEmail();

    String getPhoneNumber();

    String getSubjectId();

    FrameType getFrameType();

    String getJwt();

    int getCameraId();

}
