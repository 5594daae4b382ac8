package request;

import cz.msebera.android.httpclient.HttpEntity;

/** msebera HttpClient's RequestBuilder for a GET that carries a body, under its shrunk name. */
public class RequestBuilder {
    private final cz.msebera.android.httpclient.client.methods.RequestBuilder builder;

    private RequestBuilder(String url) {
        builder = cz.msebera.android.httpclient.client.methods.RequestBuilder.get(url);
    }

    public static RequestBuilder create(String url) {
        return new RequestBuilder(url);
    }

    public RequestBuilder setEntity(HttpEntity entity) {
        builder.setEntity(entity);
        return this;
    }

    public RequestBuilder addHeader(String name, String value) {
        builder.addHeader(name, value);
        return this;
    }

    public Request build() {
        return new Request(builder.build());
    }
}
