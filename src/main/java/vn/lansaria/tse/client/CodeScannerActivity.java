/*
 * Scans a QR code with the device camera and hands its text to the request-info screen. Camera
 * permission is requested with code 1001. setLabels, which builds the layout and the scanner, runs
 * either at once or after the permission is granted. A decoded code opens
 * QrCodeRequestInfoActivity with the text as the "QR_transactionID" extra and closes this screen.
 * The preview starts on resume and on a tap of the scanner view, and its resources are released on
 * pause.
 */
package vn.lansaria.tse.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.zxing.Result;

import app.common.PermissionHelper;

import com.budiyev.android.codescanner.DecodeCallback;

import vn.lansaria.logger.TseLogger;

public class CodeScannerActivity extends RequestInfoModuleActivity {
    public com.budiyev.android.codescanner.CodeScanner codeScanner;
    public TseLogger scannerLogger = new TseLogger("CodeScannerActivity");

    @Override
    public void setLabels() {
        // Besides the labels, this method sets the layout and creates the scanner, so codeScanner
        // stays null until it has run.
        setContentView(AppResources.LayoutIds.activityCodeScanner);
        setTextById(AppResources.ViewIds.scannerTitle, AppResources.StringIds.scanQrTitle);
        findViewById(AppResources.ViewIds.scannerBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        final CodeScannerView scannerView = findViewById(AppResources.ViewIds.scannerView);
        this.codeScanner = new com.budiyev.android.codescanner.CodeScanner(this.getActivity(), scannerView);
        this.codeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull final Result result) {
                // The next screen is started and this one finished from the UI thread.
                CodeScannerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent1 = new Intent(CodeScannerActivity.this.getActivity(), QrCodeRequestInfoActivity.class);
                        intent1.putExtra("QR_transactionID", result.getText());
                        scannerLogger.error("QR_transactionID"+result.getText());
                        getActivity().startActivity(intent1);
                        CodeScannerActivity.this.finish();
                        
                    }
                });
            }
        });
        // Tapping the scanner view starts the preview again.
        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                codeScanner.startPreview();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the helper returns true the screen is built now; otherwise building waits for
        // onRequestPermissionsResult.
        if (PermissionHelper.requestCameraPermissions(getActivity(), 1001)) {
            setLabels();
        }
    }

    @Override
    public void onPause() {
        // The scanner exists only once the camera permission has been granted
        if (this.codeScanner != null) {
            this.codeScanner.releaseResources();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 0 is PackageManager.PERMISSION_GRANTED. A denied or cancelled request, which gives an
        // empty array, leaves the screen without a scanner.
        if (requestCode == 1001 && grantResults.length > 0 && grantResults[0] == 0) {
            setLabels();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until the permission has been granted and setLabels has run.
        if (this.codeScanner != null) {
            this.codeScanner.startPreview();
        }
    }
}
