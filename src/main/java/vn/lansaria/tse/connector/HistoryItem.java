package vn.lansaria.tse.connector;

import java.io.Serializable;

/**
 * One entry of an owner's or a credential's history.
 */
public class HistoryItem implements Serializable {
    public String title;
    public String description;
    public String detail;
    public String timestamp;
}
