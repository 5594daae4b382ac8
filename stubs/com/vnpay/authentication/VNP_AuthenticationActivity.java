/*
 * Stand-in for the VNPay payment SDK's screen (a vendor AAR, not on Maven Central; a billing
 * service is not rebuilt). It shows the payment URL it was started with, pays nothing, tells the
 * completion callback "unpaid" and closes.
 */
package com.vnpay.authentication;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class VNP_AuthenticationActivity extends Activity {
    private static VNP_SdkCompletedCallback callback;

    public static void setSdkCompletedCallback(VNP_SdkCompletedCallback sdkCompletedCallback) {
        callback = sdkCompletedCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView url = new TextView(this);
        url.setText(getIntent().getStringExtra("url"));
        setContentView(url);
        if (callback != null) {
            callback.sdkAction("unpaid");
        }
        finish();
    }
}
