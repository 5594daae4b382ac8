package com.taldezo.core;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a request to the identity service the AWS SigV4 way (through aws.SignedRequest): the api
 * key is the access key and the session token the secret. The signed headers, Authorization
 * included, are then copied onto the outgoing request.
 */
public class SignedRequest {
    public static final String REGION = "vn";
    public static final String SERVICE = "e-identity";
    public static final String API_KEY_HEADER = "X-Api-Key";
    public static final String TOKEN_HEADER = "X-Amz-Security-Token";

    private final Map<String, String> headers;

    private SignedRequest(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public static class Builder {
        private final String host;
        private final int port;
        private int connectTimeout, readTimeout;
        private String method = "GET", body;
        private TreeMap<String, String> query, headers = new TreeMap<>();
        private URL url;
        private List<File> files;

        public Builder(String host, int port) {
            this.host = host;
            this.port = port;
        }

        public Builder setConnectTimeout(int seconds) { connectTimeout = seconds; return this; }
        public Builder setReadTimeout(int seconds) { readTimeout = seconds; return this; }
        public Builder method(String method) { this.method = method; return this; }
        public Builder setQuery(TreeMap<String, String> query) { this.query = query; return this; }
        public Builder setHeaders(TreeMap<String, String> headers) { this.headers = headers; return this; }
        public Builder setUrl(URL url) { this.url = url; return this; }
        public Builder setBody(String body) { this.body = body; return this; }
        public Builder setFiles(List<File> files) { this.files = files; return this; }

        /** Signs with the headers as they are now, so the token must be in them already. */
        public SignedRequest build() {
            String token = headers.get(TOKEN_HEADER);
            aws.SignedRequest.RequestBuilder builder = new aws.SignedRequest.RequestBuilder(headers.get(API_KEY_HEADER), token != null ? token : "")
                    .setHeaders(headers).setMethod(method).setPayload(body).setQueryParams(query != null ? query : new TreeMap<>())
                    .setRegion(REGION).setService(SERVICE).setUrl(url);
            headers.put("Host", port == url.getDefaultPort() ? host : host + ":" + port);
            if (files != null) {
                for (File f : files) builder.addFile(f.getName(), f);
            }
            return new SignedRequest(builder.build().signRequest());
        }
    }
}
