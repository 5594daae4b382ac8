/*
 * Stand-in for com.budiyev.android.codescanner.CodeScannerView (code-scanner, served by JitPack
 * only): the frame that holds the camera preview of a code scanner.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {
    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
