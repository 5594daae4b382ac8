package vn.lansaria.tse.connector;

import java.io.Serializable;

/**
 * The filter of a list or history query.
 */
public class SearchConditions implements Serializable {
    public String certificateStatus;
    public String certificatePurpose;
    public String fromDate;
    public String toDate;
    public String[] actions;
}
