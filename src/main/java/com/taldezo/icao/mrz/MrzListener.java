/*
 * Receives a scanned MRZ result; failures are dropped unless onFailure is overridden.
 */
package com.taldezo.icao.mrz;

import java.io.Serializable;

public interface MrzListener extends Serializable {
    void onSuccess(MrzObject mrzObject);

    default void onFailure(Exception exp) {
    }
}
