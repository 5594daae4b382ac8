/*
 * Hosts a chip read with an NfcScanner built from the serialized options extra. Its callbacks are
 * wrapped so each one forwards to the CheckId listener and then finishes the screen. Adapter
 * registration follows onResume and onPause, a discovered tag arrives through onNewIntent and
 * starts the read, and progress steps update the centre text.
 */
package com.taldezo.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.taldezo.icao.BaseActivity;
import com.taldezo.icao.exception.LicenseStatus;
import com.taldezo.icao.nfc.NfcInfo;
import com.taldezo.icao.nfc.NfcProcess;
import com.taldezo.v2.CheckId;
import com.taldezo.v2.R;
import com.taldezo.v2.nfc.NfcException;
import com.taldezo.v2.nfc.NfcListener;
import com.taldezo.v2.nfc.NfcScanOptions;
import com.taldezo.v2.nfc.NfcScanner;

/**
 * Asks for the document to be held to the phone and reads its chip when the tag is discovered
 * (foreground dispatch while resumed). The outcome goes to the listener taken from CheckId, then
 * the screen closes.
 */
public class NfcActivity extends BaseActivity {
    /**
     * Intent extra key under which callers put the NfcScanOptions that onCreate reads.
     */
    public static final String NFC_SCAN_OPTIONS_EXTRA = "nfcScanOptions";
    public NfcScanner scanner;
    private TextView status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cid_v2_activity_nfc);
        status = findViewById(R.id.center_textview);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // Read once at creation and possibly null, so each callback checks it before forwarding;
        // the screen closes either way.
        NfcListener listener = CheckId.getNfcListener();
        NfcScanOptions options = (NfcScanOptions) getIntent().getSerializableExtra(NFC_SCAN_OPTIONS_EXTRA);
        scanner = new NfcScanner(options, new NfcListener() {
            @Override
            public void onNfcSuccess(NfcInfo info) {
                if (listener != null) listener.onNfcSuccess(info);
                finish();
            }

            @Override
            public void onNfcFailure(NfcException exception) {
                if (listener != null) listener.onNfcFailure(exception);
                finish();
            }

            @Override
            public void onLicenseFailure(LicenseStatus licenseStatus) {
                if (listener != null) listener.onLicenseFailure(licenseStatus);
                finish();
            }
        });
        scanner.setProcessListener(this::onProcess);
    }

    /**
     * Opening and reading share one message; any other step leaves the current text unchanged.
     */
    private void onProcess(NfcProcess process) {
        switch (process) {
            case OPENING_NFC_SERVICE:
            case READING_CARD:
                status.setText(R.string.cid_nfc_getting_info);
                break;
            case CHECKING_VALIDITY:
                status.setText(R.string.cid_nfc_check_validity);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The scanner is registered only while resumed and is removed in onPause, so tags reach
        // this screen only while it is in the foreground.
        scanner.registerForNfcAdapter(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        scanner.unregisterForNfcAdapter(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A discovered tag arrives as a new intent to this running activity, and the scanner reads
        // the chip from it.
        scanner.start(this, intent);
    }
}
