/*
 * Retrofit declaration of the second-generation endpoints for tokens, certificates, subjects,
 * processes, OTP resend, and the facial and OCR utilities. Each returns a Call that the caller
 * executes, and most carry typed request bodies.
 */
package com.taldezo.icao.network;

import com.taldezo.icao.model.CheckIdResponse;
import com.taldezo.icao.model.v2.request.CreateProcessRequest;
import com.taldezo.icao.model.v2.request.CreateSubjectRequest;
import com.taldezo.icao.model.v2.request.NonChipFaceRequest;
import com.taldezo.icao.model.v2.request.OcrRequest;
import com.taldezo.icao.model.v2.request.RegenOtpRequest;
import com.taldezo.icao.model.v2.response.CertificateInfo;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface IdServiceV2 {

    /**
     * The device id travels in the SN-Reader header of a GET.
     */
    @GET("v2/e-identity/general/token/get")
    Call<CheckIdResponse> getAccessToken(@Header("SN-Reader") String deviceId);

    @GET
    Call<List<CertificateInfo>> getCertificate(@Url String url);

    @POST("v2/e-identity/subject/create")
    Call<CheckIdResponse> createSubject(@Body CreateSubjectRequest request);

    @POST("v2/e-identity/process/create")
    Call<CheckIdResponse> createProcess(@Body CreateProcessRequest request);

    /**
     * Raw RequestBody, so the caller builds both the payload and its content type.
     */
    @PUT("v2/e-identity/process/perform")
    Call<CheckIdResponse> performVerifyProcess(@Body RequestBody body);

    @PUT("v2/e-identity/process/otp/resend")
    Call<CheckIdResponse> regenOtp(@Body RegenOtpRequest body);

    @POST("v2/e-identity/utility/facial/process")
    Call<CheckIdResponse> performFacial(@Body NonChipFaceRequest body);

    @POST("v2/e-identity/utility/ocr/document/get")
    Call<CheckIdResponse> performOcr(@Body OcrRequest body);
}
