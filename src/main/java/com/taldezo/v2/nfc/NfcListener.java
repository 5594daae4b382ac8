/*
 * Callbacks that receive an NFC chip read result or a mapped failure reason.
 */
package com.taldezo.v2.nfc;

import com.taldezo.icao.listener.CheckIdListener;
import com.taldezo.icao.nfc.NfcInfo;

public interface NfcListener extends CheckIdListener {
    void onNfcSuccess(NfcInfo info);
    void onNfcFailure(NfcException exception);
}
