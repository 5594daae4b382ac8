/*
 * Stand-in for com.budiyev.android.codescanner.DecodeCallback (code-scanner, served by JitPack
 * only): told the code a scanner decoded.
 */
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(Result result);
}
