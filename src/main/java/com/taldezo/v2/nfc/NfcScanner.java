/*
 * Connects CheckIdNfcScanner to an NfcListener. It forwards success and license callbacks
 * unchanged and translates each library CheckIdNfcException into an NfcException. readNFCTask
 * hands the scanner a new ReadNfcTaskImpl built from the arguments it receives. The listener can
 * be swapped at any time or left null. Each callback checks for null first, so a result that
 * arrives with no listener is dropped.
 */
package com.taldezo.v2.nfc;

import android.content.Context;

import com.taldezo.icao.ReadNfcTaskImpl;
import com.taldezo.icao.exception.CheckIdNfcException;
import com.taldezo.icao.exception.LicenseStatus;
import com.taldezo.icao.nfc.CheckIdNfcScanOptions;
import com.taldezo.icao.nfc.CheckIdNfcScanner;
import com.taldezo.icao.nfc.NfcInfo;
import com.taldezo.icao.nfc.NfcProcessListener;
import com.taldezo.icao.nfc.ReadNfcTask;
import net.sf.scuba.smartcards.CardService;

public class NfcScanner extends CheckIdNfcScanner {
    /**
     * This field is public and mutable; setting it to null turns every callback into a no-op.
     */
    public NfcListener nfcListener;

    public NfcScanner(NfcScanOptions options, NfcListener nfcListener) {
        super(options);
        this.nfcListener = nfcListener;
    }

    public void setNfcListener(NfcListener nfcListener) {
        this.nfcListener = nfcListener;
    }

    @Override
    public CardService getCardService() {
        // Always null; this class supplies no card service of its own.
        return null;
    }

    @Override
    public void onNfcSuccess(NfcInfo nfcInfo) {
        if (nfcListener == null) return;
        nfcListener.onNfcSuccess(nfcInfo);

    }

    @Override
    public void onNfcFailure(CheckIdNfcException e, String subjectId) {
        if (nfcListener == null) return;
        // Each handled constant maps one-to-one to the same name without the NFC_ prefix, for
        // example NFC_SERVER_ERROR becomes SERVER_ERROR.
        switch (e) {
            case NFC_FAILED:
                nfcListener.onNfcFailure(NfcException.FAILED);
                break;
            case NFC_ADAPTER_NOT_SUPPORTED:
                nfcListener.onNfcFailure(NfcException.ADAPTER_NOT_SUPPORTED);
                break;
            case NFC_ADAPTER_NOT_ACTIVATED:
                nfcListener.onNfcFailure(NfcException.ADAPTER_NOT_ACTIVATED);
                break;
            case NFC_INVALID_CARD_SERVICE:
                nfcListener.onNfcFailure(NfcException.INVALID_CARD_SERVICE);
                break;
            case NFC_INVALID_ACCESS_KEY:
                nfcListener.onNfcFailure(NfcException.INVALID_ACCESS_KEY);
                break;
            case NFC_INVALID_SUBJECT_ID:
                nfcListener.onNfcFailure(NfcException.INVALID_SUBJECT_ID);
                break;
            case NFC_CONNECTION_ERROR:
                nfcListener.onNfcFailure(NfcException.CONNECTION_ERROR);
                break;
            case NFC_SERVER_ERROR:
                nfcListener.onNfcFailure(NfcException.SERVER_ERROR);
                break;
            case NFC_CARD_ACCESS_DENIED:
                nfcListener.onNfcFailure(NfcException.CARD_ACCESS_DENIED);
                break;
            case NFC_CARD_VALIDATION_FAILED:
                nfcListener.onNfcFailure(NfcException.CARD_VALIDATION_FAILED);
                break;
            // For any other constant the listener receives no failure callback.
            default:
                break;
        }
    }

    @Override
    public void onLicenseFailure(LicenseStatus status) {
        if (nfcListener == null) return;
        // This method comes from CheckIdListener, which NfcListener extends.
        nfcListener.onLicenseFailure(status);
    }

    @Override
    public ReadNfcTask readNFCTask(CheckIdNfcScanner nfcScanner, Context context, CardService nfcCardService, CheckIdNfcScanOptions nfcScanOptions, NfcProcessListener nfcProcessListener) {
        // Creates a new task on each call and forwards the nfcScanner argument, not this, along
        // with the other arguments unchanged.
        return new ReadNfcTaskImpl(nfcScanner,context, nfcCardService, nfcScanOptions, nfcProcessListener);
    }
}
