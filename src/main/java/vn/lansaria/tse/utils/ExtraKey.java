/*
 * Four keys with fixed string values that toString returns, such as "x-cluster-name" for CLUSTER;
 * getAllKeys builds a new array each call.
 */
package vn.lansaria.tse.utils;

public enum ExtraKey {
    TRANSACTIONID("transactionID"),
    CLUSTER("x-cluster-name"),
    ACCESSTOKEN("accessToken"),
    STATUS("status");

    ExtraKey(String value) {
        this.value = value;
    }

    String value;

    @Override
    public String toString() {
        return value;
    }

    public static ExtraKey[] getAllKeys() {
        return new ExtraKey[]{TRANSACTIONID, CLUSTER, ACCESSTOKEN, STATUS};
    }

}
