/*
 * Performs a signed GET that carries a JSON body, using the Android port of Apache HttpClient
 * instead of Retrofit. The License supplies the API key, host, port, timeouts and session token.
 * DialogHandle.refreshSession renews the token when it is missing, or when the server answers with
 * one of the two session status codes, after which the whole request is repeated. The raw response
 * text is returned, and the Context overload turns any failure into a connection error.
 */
package com.taldezo.icao.network;

import android.content.Context;

import com.taldezo.core.DialogHandle;
import com.taldezo.core.License;
import com.taldezo.core.SignedRequest;
import com.taldezo.icao.exception.CheckIdException;
import com.google.gson.GsonBuilder;
import com.taldezo.icao.model.CheckIdResponse;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.client.methods.RequestBuilder;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NetworkUtils {

    public static final int TIMEOUT_SECONDS = 60;

    /**
     * Fair lock, so waiting threads acquire it in arrival order.
     */
    public static final Lock LOCK = new ReentrantLock(true);
    /**
     * Response statuses that trigger a session refresh and a repeat of the request.
     */
    public static final int STATUS_SESSION_RETRY = 4006;
    public static final int STATUS_SESSION_INVALID = 4007;


    public static String getWithBodyResponse(License license, String url, String bodyRequest) throws Exception {
    	// TreeMap keeps the header names in sorted order.
    	TreeMap<String, String> headers = new TreeMap<>();
        headers.put("X-Api-Key", license.getApiKey());

        SignedRequest.Builder signedRequestBuilder = new SignedRequest.Builder(license.getHost(), license.getPort())
                .setConnectTimeout(license.getConnectTimeout())
                .setReadTimeout(license.getReadTimeout())
                .method("GET")
                .setQuery((TreeMap) null)
                .setHeaders(headers)
                .setUrl(new URL(url))
                .setBody(bodyRequest);
        // Runs before the token is read on the next line, so the first request carries a refreshed
        // token instead of null.
        if (license.getSessionToken() == null) {
            DialogHandle.refreshSession(license, 2);
        }
        headers.put("X-Amz-Security-Token", license.getSessionToken());
        SignedRequest signed = signedRequestBuilder.build();
        StringEntity entity = new StringEntity(bodyRequest, ContentType.create("application/json", StandardCharsets.UTF_8));
        RequestBuilder requestBuilder = RequestBuilder.get(url)
                .setEntity(entity)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json");
        // Signed headers with null values are skipped; the Content-Type and Accept headers added
        // above stay alongside them.
        for (Map.Entry<String, String> entry : signed.getHeaders().entrySet()) {
            if (entry.getValue() != null) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        HttpUriRequest get = requestBuilder.build();
        CloseableHttpClient httpClient = HttpClients.createDefault();

        // The body is read one char at a time through the platform default charset; nothing here
        // decodes it as UTF-8 explicitly.
        HttpEntity responseEntity = httpClient.execute(get).getEntity();
        StringBuilder sb = new StringBuilder();
        if (responseEntity != null) {
            Reader reader = new InputStreamReader(responseEntity.getContent());
            while (true) {
                int v = reader.read();
                if (v == -1) {
                    break;
                }
                sb.append((char) v);
            }
        }
        // Closed before a retry below, which opens its own client.
        httpClient.close();
        CheckIdResponse checkIdResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(sb.toString(), CheckIdResponse.class);
        // Example: status 4007 refreshes the session and returns the repeated call's text; if the
        // refresh or the retry throws, the first response text is returned instead.
        if (checkIdResponse.getStatus() == STATUS_SESSION_RETRY || checkIdResponse.getStatus() == STATUS_SESSION_INVALID) {
            try {
                DialogHandle.refreshSession(license, 2);
                return getWithBodyResponse(license, url, bodyRequest);
            } catch (Exception e) {
            }
        }
        return sb.toString();
    }

    /**
     * Any exception, whether from the License constructor or from the request, becomes
     * CheckIdException.connectionError(), which takes no cause.
     */
    public static String getWithBodyResponse(Context context, String url, String bodyRequest) throws CheckIdException {

        String strResponse;
        try {
            License license = new License(context);
            strResponse = getWithBodyResponse(license, url, bodyRequest);
        } catch (Exception e) {
            throw CheckIdException.connectionError();
        }
        return strResponse;
    }
}
