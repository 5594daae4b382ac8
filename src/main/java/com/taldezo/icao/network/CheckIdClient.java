/*
 * Hands out Retrofit service interfaces for the two API generations, each built from the stored
 * License by DialogHandle.createService. A static instance is created on the first getInstance
 * call and returned on every later one, while the public constructors also allow separate clients.
 */
package com.taldezo.icao.network;

import android.content.Context;

import com.taldezo.core.DialogHandle;
import com.taldezo.core.License;
import com.taldezo.icao.exception.LicenseException;

import java.util.List;

import retrofit2.Retrofit;

public class CheckIdClient {
    public static CheckIdClient instance;
    public License license;

    private CheckIdClient() {
    }

    /**
     * Once instance exists the argument is ignored, so a later call with another Context or
     * License still returns the first client.
     */
    public static CheckIdClient getInstance(Context context) throws LicenseException {
        if (instance == null) {
            instance = new CheckIdClient(context);
        }
        return instance;
    }

    public static CheckIdClient getInstance(License license) throws LicenseException {
        if (instance == null) {
            instance = new CheckIdClient(license);
        }
        return instance;
    }

	public String getBaseUrl() {
        return this.license.getBaseUrl();
    }

    /**
     * These shorthands pass a null file list, null payload and null token with a timeout of 60.
     */
    public IdService getIDService() {
        return getIDService(null, null, null, 60);
    }

    public IdServiceV2 getIDServiceV2() {
        return getIDServiceV2(null, null, null, 60);
    }

    public CheckIdClient(Context context) throws LicenseException {
        this.license = new License(context);
    }

    public CheckIdClient(License license) {
        this.license = license;
    }

    public IdService getIDService(List<MultipartFile> multipartFileList, String payload, String amzToken) {
        return getIDService(multipartFileList, payload, amzToken, 60);
    }

    public IdServiceV2 getIDServiceV2(List<MultipartFile> multipartFileList, String payload, String amzToken) {
        return getIDServiceV2(multipartFileList, payload, amzToken, 60);
    }


    /**
     * Each call builds a fresh Retrofit through createService, so the files, payload, token and
     * timeout are fixed for the returned service.
     */
    public IdService getIDService(List<MultipartFile> multipartFileList, String payload, String amzToken, int timeout) {
        Retrofit retrofit = DialogHandle.createService(1, license, multipartFileList, payload, amzToken, timeout);
        return retrofit.create(IdService.class);
    }

    public IdServiceV2 getIDServiceV2(List<MultipartFile> multipartFileList, String payload, String amzToken, int timeout) {
        Retrofit retrofit = DialogHandle.createService(2, license, multipartFileList, payload, amzToken, timeout);
        return retrofit.create(IdServiceV2.class);
    }


}
