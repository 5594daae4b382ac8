package request;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;

/** A built request (msebera HttpClient's HttpUriRequest) under its shrunk name. */
public class Request {
    final HttpUriRequest request;

    Request(HttpUriRequest request) {
        this.request = request;
    }

    public HttpUriRequest unwrap() {
        return request;
    }
}
