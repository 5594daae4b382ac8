/*
 * Stand-in for the OpenID sign-in module (AeroGear authz under other names; not on Maven Central),
 * with the browser step played here: requestAccess opens the provider's authorization URL (code
 * flow with the configured parameters), where a person would sign in; the provider's redirect to
 * redirect_uri carries the authorization code, which goes to the callback on the main thread. The
 * provider is whatever the configuration names (here the API stand-in, which signs in the
 * login_hint user).
 */
package authz;

import android.app.Activity;
import android.net.Uri;
import android.util.Pair;

import java.net.HttpURLConnection;
import java.net.URL;

import authzconfig.OAuth2Configuration;

import org.jboss.aerogear.android.core.Callback;

public class OpenIdAuthorizer {
    private final OAuth2Configuration config;

    public OpenIdAuthorizer(OAuth2Configuration config) {
        this.config = config;
    }

    public static OAuth2Configuration configure(String name, Class<OAuth2Configuration> type) {
        return new OAuth2Configuration();
    }

    public void requestAccess(Activity activity, Callback<String> callback) {
        new Thread(() -> {
            try {
                Uri.Builder uri = Uri.parse(new URL(config.baseUrl, config.authzEndpoint).toString()).buildUpon()
                        .appendQueryParameter("response_type", "code")
                        .appendQueryParameter("client_id", config.clientId)
                        .appendQueryParameter("redirect_uri", config.redirectUrl)
                        .appendQueryParameter("scope", String.join(" ", config.scopes));
                for (Pair<String, String> p : config.authorizationParams) uri.appendQueryParameter(p.first, p.second);
                HttpURLConnection http = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
                http.setInstanceFollowRedirects(false);
                int status = http.getResponseCode();
                String location = http.getHeaderField("Location");
                http.disconnect();
                String code = location == null ? null : Uri.parse(location).getQueryParameter("code");
                if (code == null) throw new IllegalStateException("Sign-in refused (HTTP " + status + ")");
                activity.runOnUiThread(() -> callback.onSuccess(code));
            } catch (Exception e) {
                activity.runOnUiThread(() -> callback.onFailure(e));
            }
        }).start();
    }
}
