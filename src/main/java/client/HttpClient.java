package client;

import java.io.IOException;

import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import request.Request;

/** msebera HttpClient's CloseableHttpClient under its shrunk name. */
public class HttpClient {
    private final CloseableHttpClient client;

    HttpClient(CloseableHttpClient client) {
        this.client = client;
    }

    public CloseableHttpResponse execute(Request request) throws IOException {
        return client.execute(request.unwrap());
    }

    public void close() throws IOException {
        client.close();
    }
}
