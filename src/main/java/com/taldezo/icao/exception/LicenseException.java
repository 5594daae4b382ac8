/*
 * Exception that wraps a LicenseStatus. getMessage returns the status constant's name, so no
 * message is passed to the superclass.
 */
package com.taldezo.icao.exception;

import androidx.annotation.Nullable;

public class LicenseException extends Exception {

    private final LicenseStatus licenseStatus;

    public LicenseException(LicenseStatus licenseStatus) {
        this.licenseStatus = licenseStatus;
    }

    public LicenseStatus getLicenseStatus() {
        return licenseStatus;
    }

    @Nullable
    @Override
    public String getMessage() {

        return licenseStatus.name();
    }
}
