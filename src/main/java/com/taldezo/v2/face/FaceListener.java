package com.taldezo.v2.face;

import android.graphics.Bitmap;

import com.taldezo.icao.listener.CheckIdListener;
import com.taldezo.icao.model.TransactionInfo;

import java.io.File;

/** Outcome of a face scan; licence failures come through the inherited onLicenseFailure. */
public interface FaceListener extends CheckIdListener {
    /** The check ran: the result, the captured face saved as JPEG, and the face itself. */
    void onResult(TransactionInfo transactionInfo, File savedPath, Bitmap faceBitmap);

    void onFailure(FaceException exception);

    /** The camera could not be opened; onFailure(CANNOT_INIT_CAMERA) follows. */
    default void onInitCameraFailed(Throwable throwable) {
    }
}
