package com.zalvitix.zalvitix.scanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Frame that holds the camera preview of the QR-credential scanner. */
public class ZalvitixScannerView extends FrameLayout {
    public ZalvitixScannerView(Context context) {
        super(context);
    }

    public ZalvitixScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
