/*
 * Stand-in for the OAuth2 authorization configuration of the OpenID sign-in module (AeroGear authz
 * under other names; not on Maven Central): where the provider's authorization endpoint is and
 * what the authorization request carries. build() gives the module (authz.OpenIdAuthorizer).
 */
package authzconfig;

import android.util.Pair;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import authz.OpenIdAuthorizer;

public class OAuth2Configuration {
    public URL baseUrl;
    public String authzEndpoint, clientId, redirectUrl;
    public List<String> scopes = new ArrayList<>();
    public final List<Pair<String, String>> authorizationParams = new ArrayList<>();

    public OAuth2Configuration setBaseUrl(URL baseUrl) { this.baseUrl = baseUrl; return this; }
    public OAuth2Configuration setAuthzEndpoint(String endpoint) { authzEndpoint = endpoint; return this; }
    /** The code is handed to the app, which redeems it at its own server: no token exchange here. */
    public OAuth2Configuration setAccessTokenEndpoint(String endpoint) { return this; }
    public OAuth2Configuration setClientId(String clientId) { this.clientId = clientId; return this; }
    public OAuth2Configuration setClientSecret(String clientSecret) { return this; }
    public OAuth2Configuration setAccountId(String accountId) { return this; }
    public OAuth2Configuration setRedirectUrl(String redirectUrl) { this.redirectUrl = redirectUrl; return this; }
    public OAuth2Configuration setScopes(List<String> scopes) { this.scopes = scopes; return this; }
    public OAuth2Configuration setWithIntent(boolean withIntent) { return this; }
    public OAuth2Configuration addAuthorizationParam(Pair<String, String> param) { authorizationParams.add(param); return this; }
    public OAuth2Configuration addAccessParam(Pair<String, String> param) { return this; }

    public OpenIdAuthorizer build() {
        return new OpenIdAuthorizer(this);
    }
}
