package vn.lansaria.tse.connector;

import java.io.Serializable;

/**
 * What the server asks the device to sign with its key pair (KAK) to authorize a step: the
 * Base64 of the bytes to sign.
 */
public class AuthData implements Serializable {
    public String dataToSign;
}
