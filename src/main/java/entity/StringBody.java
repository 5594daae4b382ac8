package entity;

import java.nio.charset.StandardCharsets;

import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

/** A JSON request body (msebera HttpClient's StringEntity) under its shrunk name. */
public class StringBody extends StringEntity {
    public StringBody(String body) {
        super(body, ContentType.create("application/json", StandardCharsets.UTF_8));
    }
}
