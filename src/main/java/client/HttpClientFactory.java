package client;

import cz.msebera.android.httpclient.impl.client.HttpClients;

/** msebera HttpClient's HttpClients under its shrunk name. */
public final class HttpClientFactory {
    private HttpClientFactory() {
    }

    public static HttpClient create() {
        return new HttpClient(HttpClients.createDefault());
    }
}
