/*
 * Holds the OpenID client id and secret and the authorization and token endpoint addresses as
 * plain strings; the getters return the fields unchanged, so any may be null.
 */
package vn.lansaria.tse.connector;

import java.io.Serializable;

/**
 * The OpenID sign-in settings that pre-login gives.
 */
public class Sso implements Serializable {
    public String clientId;
    public String clientSecret;
    public String authorizationEndpoint;
    public String tokenEndpoint;

    public String getClientId() { return clientId; }
    public String getClientSecret() { return clientSecret; }
    public String getAuthorizationEndpoint() { return authorizationEndpoint; }
    public String getTokenEndpoint() { return tokenEndpoint; }
}
