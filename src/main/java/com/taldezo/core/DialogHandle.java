/*
 * createService builds a Retrofit whose OkHttp interceptor handles every call. It fetches a
 * session token if the licence has none, then gathers the body (or the given JSON part), api key,
 * token, content type and request id into a sorted header map. SignedRequest signs these with the
 * host, port, method, URL and attached files, and its headers are copied onto the outgoing
 * request. refreshSession uses a separate plain client that adds only the api key, and stores the
 * token on the licence, where every service built from that licence reads it.
 */
package com.taldezo.core;

import com.google.gson.GsonBuilder;
import com.taldezo.icao.model.CheckIdResponse;
import com.taldezo.icao.network.IdService;
import com.taldezo.icao.network.IdServiceV2;
import com.taldezo.icao.network.MultipartFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Buffer;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds the Retrofit services of the identity service and keeps the session token fresh. */
public final class DialogHandle {
    private DialogHandle() {
    }

    /**
     * A Retrofit on the licence's base URL whose calls carry the api key and the session token and
     * are signed. For multipart calls, requestId is the part boundary, sent as X-Request-Id, and
     * signedPayload the JSON part that the signature covers; otherwise the body itself is signed.
     */
    public static Retrofit createService(int apiVersion, License license, List<MultipartFile> files, String requestId, String signedPayload, int timeoutSeconds) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(license.getConnectTimeout(), TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // The token is fetched lazily on the first call. A refresh failure is
                    // rewrapped as IOException because an OkHttp interceptor may only throw
                    // IOException, so the failure surfaces through the call.
                    if (license.getSessionToken() == null) {
                        try {
                            refreshSession(license, apiVersion);
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    // For multipart calls the given JSON part stands in for the body. Otherwise
                    // the body is written into a buffer and read back as UTF-8 so it can be
                    // signed.
                    String body = signedPayload;
                    if (body == null && request.body() != null) {
                        Buffer buffer = new Buffer();
                        request.body().writeTo(buffer);
                        body = buffer.readUtf8();
                    }
                    // A TreeMap hands the headers to SignedRequest sorted by name, whatever order
                    // they were put in.
                    TreeMap<String, String> headers = new TreeMap<>();
                    headers.put(SignedRequest.API_KEY_HEADER, license.getApiKey());
                    headers.put(SignedRequest.TOKEN_HEADER, license.getSessionToken());
                    // Content-Type takes part in the signature but is not copied back below,
                    // because OkHttp sets it from the request body itself.
                    if (request.body() != null && request.body().contentType() != null) {
                        headers.put("Content-Type", request.body().contentType().toString());
                    }
                    if (requestId != null) {
                        headers.put("X-Request-Id", requestId);
                    }
                    List<File> attached = new ArrayList<>();
                    if (files != null) {
                        for (MultipartFile f : files) attached.add(f.getFile());
                    }
                    SignedRequest signed = new SignedRequest.Builder(license.getHost(), license.getPort())
                            .method(request.method()).setHeaders(headers).setUrl(request.url().url())
                            .setBody(body).setFiles(attached).build();
                    Request.Builder out = request.newBuilder();
                    for (Map.Entry<String, String> e : signed.getHeaders().entrySet()) {
                        // Null values are skipped because OkHttp's header() rejects a null value.
                        if (e.getValue() != null && !e.getKey().equals("Content-Type")) out.header(e.getKey(), e.getValue());
                    }
                    return chain.proceed(out.build());
                })
                .build();
        return new Retrofit.Builder().baseUrl(license.getBaseUrl()).client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().disableHtmlEscaping().create())).build();
    }

    /** Gets a new session token for the licence's api key (v2: general/token/get, v1: oidc/token). */
    public static void refreshSession(License license, int apiVersion) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(license.getConnectTimeout(), TimeUnit.SECONDS)
                .readTimeout(license.getReadTimeout(), TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header(SignedRequest.API_KEY_HEADER, license.getApiKey()).build()))
                .build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(license.getBaseUrl()).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build();
        // Only apiVersion 1 takes the v1 call; any other value uses the v2 call with the licence
        // id.
        Response<CheckIdResponse> response = apiVersion == 1
                ? retrofit.create(IdService.class).getAccessToken().execute()
                : retrofit.create(IdServiceV2.class).getAccessToken(license.getLicenseId()).execute();
        CheckIdResponse body = response.body();
        // The error names the HTTP code and, when a body was parsed, the service status.
        if (body == null || body.getAccessToken() == null) {
            throw new IllegalStateException("No session: HTTP " + response.code() + (body != null ? " status " + body.getStatus() : ""));
        }
        license.setSessionToken(body.getAccessToken());
    }
}
