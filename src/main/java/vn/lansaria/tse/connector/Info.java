package vn.lansaria.tse.connector;

import java.io.Serializable;

/**
 * The service's version information.
 */
public class Info implements Serializable {
}
