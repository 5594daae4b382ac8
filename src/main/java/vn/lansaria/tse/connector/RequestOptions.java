package vn.lansaria.tse.connector;

import java.io.Serializable;

/**
 * How the records of a history query are ordered.
 */
public class RequestOptions implements Serializable {
    public String sortOrder;

    public void applyDefaults() {
        sortOrder = "DESC";
    }
}
