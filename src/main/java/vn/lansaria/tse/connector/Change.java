package vn.lansaria.tse.connector;

import java.io.Serializable;

/**
 * The credential settings a change request asks for; unset ones stay as they are.
 */
public class Change implements Serializable {
    public Integer SCAL;
    public Integer multisign;
    public String sharedMode;
    public String authMode;
    public String authorizationEmail;
    public String authorizationPhone;
    public String newPassphrase;
}
