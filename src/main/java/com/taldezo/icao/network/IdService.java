/*
 * Retrofit declaration of the first-generation endpoints. Each method maps to a POST path relative
 * to the base URL configured in createService. Each returns a Call<CheckIdResponse> that the
 * caller must execute or enqueue. Most take a CheckIdRequest body, which the Retrofit converter
 * serializes.
 */
package com.taldezo.icao.network;

import com.taldezo.icao.model.CheckIdRequest;
import com.taldezo.icao.model.CheckIdResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface IdService {
    @POST("v1/e-identity/ta/signature")
    Call<CheckIdResponse> getSignature(@Body CheckIdRequest body);

    /**
     * Takes a prebuilt RequestBody, so the caller sets the content type and encoding, unlike the
     * CheckIdRequest methods.
     */
    @POST("v1/e-identity/video/ekyc/upload")
    Call<CheckIdResponse> uploadVideo(@Body RequestBody requestBody);

    @POST("v1/e-identity/fingerprintverification")
    Call<CheckIdResponse> verifyFingerprint(@Body CheckIdRequest body);

    @POST("v1/e-identity/facematchforiso")
    Call<CheckIdResponse> faceISOVerification(@Body CheckIdRequest body);

    @POST("v1/e-identity/ta/certificates")
    Call<CheckIdResponse> getCerts(@Body CheckIdRequest body);

    @POST("v1/e-identity/enroll")
    Call<CheckIdResponse> enrollFace(@Body CheckIdRequest body);

    /**
     * The session key travels in the Session-Key-Data header, separate from the body.
     */
    @POST("v1/e-identity/passiveauthentication")
    Call<CheckIdResponse> PA(@Header("Session-Key-Data") String sessionKey,  @Body CheckIdRequest body);

    @POST("v1/e-identity/livematching")
    Call<CheckIdResponse> faceLiveMatching(@Body CheckIdRequest body);

    @POST("v1/e-identity/livematchingforekyc")
    Call<CheckIdResponse> faceKyc(@Body CheckIdRequest body);

    @POST("v1/e-identity/livematchingforauthorization")
    Call<CheckIdResponse> faceVerification(@Body CheckIdRequest body);

    @POST("v1/e-identity/facematch")
    Call<CheckIdResponse> faceMatch(@Body CheckIdRequest body);

    @POST("v1/e-identity/facialfeaturearea")
    Call<CheckIdResponse> getDetectionFrame(@Body CheckIdRequest body);

    @POST("v1/e-identity/liveness")
    Call<CheckIdResponse> liveNess(@Body CheckIdRequest body);

    /**
     * Sends a POST with no body.
     */
    @POST("v1/e-identity/oidc/token")
    Call<CheckIdResponse> getAccessToken();
}
