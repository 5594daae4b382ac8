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
        request.amzDate = "20150830T123600Z";
        request.dateStamp = "20150830";

        Map<String, String> signed = request.signRequest();

        assertEquals("AWS4-HMAC-SHA256 Credential=AKIDEXAMPLE/20150830/us-east-1/iam/aws4_request, "
                        + "SignedHeaders=content-type;host;x-amz-date, "
                        + "Signature=5d672d79c15b13162d9279b0855cfba6789a8edb4c82c400e06b5924a6f2b5d7",
                signed.get("Authorization"));
        assertEquals("20150830T123600Z", signed.get("X-Amz-Date"));
    }

    @Test
    public void multipartPayloadIsSignedThroughThePolicyHeader() throws Exception {
        TreeMap<String, String> headers = new TreeMap<>();
        headers.put("Content-Type", "multipart/form-data");
        SignedRequest request = new SignedRequest.RequestBuilder("AK", "SK").setUrl(new URL("http://127.0.0.1/up"))
                .setMethod("POST").setRegion("r").setService("s").setHeaders(headers).setPayload("{}").build();
        Map<String, String> signed = request.signRequest();
        String policy = new String(java.util.Base64.getUrlDecoder().decode(signed.get("X-Policy-FormData")));
        assertEquals("[{\"name\":\"payload\",\"sha256-content\":\"" + request.sha256Hex("{}") + "\"}]", policy);
        assertEquals(true, signed.get("Authorization").contains("SignedHeaders=content-type;host;x-amz-date;x-policy-formdata,"));
    }
}
