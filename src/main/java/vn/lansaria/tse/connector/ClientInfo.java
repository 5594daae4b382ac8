package vn.lansaria.tse.connector;

import java.io.Serializable;

/**
 * The device sent with a login.
 */
public class ClientInfo implements Serializable {
    public String imei;
}
