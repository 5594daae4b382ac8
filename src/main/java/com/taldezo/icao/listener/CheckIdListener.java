package com.taldezo.icao.listener;

import com.taldezo.icao.exception.LicenseStatus;

import java.io.Serializable;

/**
 * Extends Serializable, so any fields an implementation keeps must be serializable as well.
 */
public interface CheckIdListener extends Serializable {

    /**
     * Invoke when license check fails
     * @param status status to identify the reason of license check failure
     */
    default void onLicenseFailure(LicenseStatus status) {
        //By default no actions are performed when the licence is invalid
    }
}
