package com.taldezo.core;

import android.content.Context;

import com.taldezo.icao.CheckIdCore;
import com.taldezo.icao.exception.LicenseException;

/** Reads the id of the licence set in the SDK, without checking it. */
public class LicenseManager {
    private final License license;

    public LicenseManager(Context context) throws LicenseException {
        this.license = new License(CheckIdCore.getLicense());
    }

    public String getLicenseId() {
        return license.getLicenseId();
    }
}
