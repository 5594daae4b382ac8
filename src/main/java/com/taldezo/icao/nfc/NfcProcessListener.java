/*
 * Callback that receives each progress step of a chip read, declared non-null.
 */
package com.taldezo.icao.nfc;

import androidx.annotation.NonNull;

public interface NfcProcessListener
{
    void onProcessUpdate(@NonNull NfcProcess stepId);
}
