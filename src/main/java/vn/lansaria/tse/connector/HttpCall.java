/*
 * Performs one blocking request with HttpURLConnection. execute opens the connection, sets the
 * 30-second connect and read timeouts, the JSON content type and each stored header. It writes the
 * body when there is one, then reads the whole reply as UTF-8 text. The fields are final, so each
 * HttpCall describes exactly one request.
 */
package vn.lansaria.tse.connector;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * One HTTP exchange: sends the headers and the JSON body and gives back the reply's text, whatever
 * its status (the API answers in the body).
 */
public class HttpCall {
    public static final int TIMEOUT_MILLIS = 30000;

    public final Activity activity;
    public final URL url;
    public final String method;
    public final TreeMap<String, String> headers;
    public final String body;

    public HttpCall(Activity activity, URL url, String method, TreeMap<String, String> headers, String body) {
        this.activity = activity;
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }

    public String execute() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // These headers are set after Content-Type, so a Content-Type entry in the map
            // replaces the default.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // With a null body no output stream is opened at all. For a non-null body, output must
            // be turned on before getOutputStream is called.
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // A status of 400 or above is read from the error stream. That stream can be null when
            // the server sent no body, and the null check below then yields an empty string.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) > 0; ) text.write(buffer, 0, n);
                }
            }
            return text.toString("UTF-8");
        } finally {
            // Runs even when writing or reading throws, so the connection is released while the
            // exception still reaches the caller.
            connection.disconnect();
        }
    }
}
