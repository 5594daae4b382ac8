package vn.lansaria.tse.connector;

import java.io.Serializable;

/**
 * An attribute of the owner that a request asks to receive.
 */
public class RequestAttribute implements Serializable {
    public String key;
    public String label;
    public Boolean required;

    public String getKey() { return key; }
    public String getLabel() { return label; }
    public Boolean isRequired() { return required; }
}
