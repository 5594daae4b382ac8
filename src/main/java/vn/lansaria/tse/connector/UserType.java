package vn.lansaria.tse.connector;

/**
 * How a history query names its user.
 */
public enum UserType {
    USERNAME;

    public String getValue() {
        return name();
    }
}
