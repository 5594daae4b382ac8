/*
 * Wraps a request signer. The nested builder collects the access and secret keys, region, service,
 * method, endpoint, query parameters, headers and payload. Then build turns the builder into an
 * AwsSigner whose getHeaders hands back whatever signRequest returns.
 */
package vn.lansaria.tse.connector;

import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

import aws.SignedRequest;

/**
 * AWS Signature V4 of a request (the work of aws.SignedRequest): getHeaders adds Host, X-Amz-Date
 * and Authorization to the header map the builder was given.
 */
public class AwsSigner extends SignedRequest {

    public AwsSigner(HttpRequestBuilder builder) {
        super(builder);
    }

    public Map<String, String> getHeaders() {
        return signRequest();
    }

    /**
     * Each setter stores its part through the inherited setter and returns this, so a whole
     * request can be set in one chained expression that ends in build.
     */
    public static class HttpRequestBuilder extends SignedRequest.RequestBuilder {
        public HttpRequestBuilder(String accessKey, String secretKey) {
            super(accessKey, secretKey);
        }

        public HttpRequestBuilder regionName(String region) { setRegion(region); return this; }
        public HttpRequestBuilder serviceName(String service) { setService(service); return this; }
        public HttpRequestBuilder httpMethodName(String method) { setMethod(method); return this; }
        public HttpRequestBuilder endpoint(URL url) { setUrl(url); return this; }
        public HttpRequestBuilder queryParameters(TreeMap<String, String> params) { setQueryParams(params); return this; }
        public HttpRequestBuilder headers(TreeMap<String, String> headers) { setHeaders(headers); return this; }
        public HttpRequestBuilder payload(String payload) { setPayload(payload); return this; }

        @Override
        public AwsSigner build() {
            return new AwsSigner(this);
        }
    }
}
