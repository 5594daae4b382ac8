package vn.lansaria.tse.connector;

import java.io.Serializable;

/**
 * A way to pay an order.
 */
public class PaymentProvider implements Serializable {
    public String code;

    public String getCode() { return code; }
}
