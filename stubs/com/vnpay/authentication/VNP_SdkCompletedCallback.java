/*
 * Stand-in for the VNPay payment SDK's completion callback (a vendor AAR, not on Maven Central).
 */
package com.vnpay.authentication;

public interface VNP_SdkCompletedCallback {
    void sdkAction(String action);
}
