/*
 * Checks SignedRequest's Signature Version 4 signing against fixed results. Each test builds a
 * request through RequestBuilder, sets amzDate and dateStamp by hand so the result does not depend
 * on the clock, calls signRequest and compares the headers it returns.
 */
package aws;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class SignedRequestTest {

    /** The IAM ListUsers example of the Signature Version 4 documentation. */
    @Test
    public void signsThePublishedExampleRequest() throws Exception {
        TreeMap<String, String> headers = new TreeMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        TreeMap<String, String> query = new TreeMap<>();
        query.put("Action", "ListUsers");
        query.put("Version", "2010-05-08");
        SignedRequest request = new SignedRequest.RequestBuilder("AKIDEXAMPLE", "wJalrXUtnFEMI/K7MDENG+bPxRfiCYEXAMPLEKEY")
                .setUrl(new URL("https://iam.amazonaws.com/")).setMethod("GET").setRegion("us-east-1").setService("iam")
                .setHeaders(headers).setQueryParams(query).build();
        // Both dates are fixed after build; dateStamp is the day that shows in the credential
        // scope of the expected Authorization, and amzDate is echoed as X-Amz-Date.
        request.amzDate = "20150830T123600Z";
        request.dateStamp = "20150830";

        Map<String, String> signed = request.signRequest();

        // Only Content-Type was given, yet the signed headers are content-type, host and
        // x-amz-date, lowercased and sorted, so signRequest adds host and x-amz-date itself.
        assertEquals("AWS4-HMAC-SHA256 Credential=AKIDEXAMPLE/20150830/us-east-1/iam/aws4_request, "
                        + "SignedHeaders=content-type;host;x-amz-date, "
                        + "Signature=5d672d79c15b13162d9279b0855cfba6789a8edb4c82c400e06b5924a6f2b5d7",
                signed.get("Authorization"));
        assertEquals("20150830T123600Z", signed.get("X-Amz-Date"));
    }

    /**
     * get-vanilla-query-unreserved and get-vanilla-utf8-query of the Signature Version 4 test
     * suite, which has no query with a space: the last signature was computed with a separate
     * implementation that gives the suite's two.
     */
    @Test
    public void encodesQueryKeysAndValuesAsRfc3986() throws Exception {
        String unreserved = "-._~0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        String[][] vectors = {
                {unreserved, unreserved, "9c3e54bfcdf0b19771a7f523ee5669cdf59bc7cc0884027167c21bb143a40197"},
                {"\u1234", "bar", "2cdec8eed098649ff3a119c94853b13c643bcf08f8b0a1d91e12c9027818dd04"},
                {"name", "Da Nang~2", "35b274c4a203174b4d8d15ccb99e20a4c049701fb6185e5bc18e12c59364e03f"}};
        // Each vector is one query key, its value and the expected signature; all other inputs are
        // equal, so a mismatch points at how the query string is encoded.
        for (String[] vector : vectors) {
            TreeMap<String, String> query = new TreeMap<>();
            query.put(vector[0], vector[1]);
            SignedRequest request = new SignedRequest.RequestBuilder("AKIDEXAMPLE", "wJalrXUtnFEMI/K7MDENG+bPxRfiCYEXAMPLEKEY")
                    .setUrl(new URL("https://example.amazonaws.com/")).setMethod("GET").setRegion("us-east-1")
                    .setService("service").setHeaders(new TreeMap<>()).setQueryParams(query).build();
            request.amzDate = "20150830T123600Z";
            request.dateStamp = "20150830";

            // With no headers given, only host and x-amz-date are signed.
            assertEquals("AWS4-HMAC-SHA256 Credential=AKIDEXAMPLE/20150830/us-east-1/service/aws4_request, "
                    + "SignedHeaders=host;x-amz-date, Signature=" + vector[2], request.signRequest().get("Authorization"));
        }
    }

    @Test
    public void multipartPayloadIsSignedThroughThePolicyHeader() throws Exception {
        TreeMap<String, String> headers = new TreeMap<>();
        headers.put("Content-Type", "multipart/form-data");
        SignedRequest request = new SignedRequest.RequestBuilder("AK", "SK").setUrl(new URL("http://127.0.0.1/up"))
                .setMethod("POST").setRegion("r").setService("s").setHeaders(headers).setPayload("{}").build();
        Map<String, String> signed = request.signRequest();
        // X-Policy-FormData is URL-safe Base64 of a JSON list that names the payload and its
        // SHA-256 hex, so with multipart/form-data the payload reaches the signature through this
        // header.
        String policy = new String(java.util.Base64.getUrlDecoder().decode(signed.get("X-Policy-FormData")));
        assertEquals("[{\"name\":\"payload\",\"sha256-content\":\"" + request.sha256Hex("{}") + "\"}]", policy);
        // x-policy-formdata sorts after x-amz-date and so ends the SignedHeaders list.
        assertEquals(true, signed.get("Authorization").contains("SignedHeaders=content-type;host;x-amz-date;x-policy-formdata,"));
    }
}
