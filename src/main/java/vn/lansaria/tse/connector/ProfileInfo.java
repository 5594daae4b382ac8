package vn.lansaria.tse.connector;

import java.io.Serializable;

/**
 * A certificate or signing profile to choose from.
 */
public class ProfileInfo implements Serializable {
    public String code;
    public String displayName;
    public String issuerCode;

    public String getCode() { return code; }
    public String getDisplayName() { return displayName; }
    public String getIssuerCode() { return issuerCode; }
}
