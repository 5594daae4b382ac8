/*
 * Scans a machine-readable zone with the camera and reports the parsed MrzObject, or a failure, to
 * a listener taken from CheckId, with manual entry as a fallback. onCreate takes and clears the
 * CheckId listener, schedules a slide-in panel after ten seconds, requests camera permission and
 * registers a launcher for MrzHandInputActivity. The scanner is created only once permission is
 * granted, so the lifecycle methods check it for null. Tapping the panel opens manual entry, and
 * handleMrzResult forwards its result the same way a camera scan is forwarded.
 */
package com.taldezo.v2.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldezo.icao.BaseActivity;
import com.taldezo.icao.camera.MrzPreview;
import com.taldezo.icao.mrz.MrzListener;
import com.taldezo.icao.mrz.MrzObject;
import com.taldezo.icao.mrz.MrzScanner;
import com.taldezo.v2.CheckId;
import com.taldezo.v2.R;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.annotation.NonNull;

public class MrzActivity extends BaseActivity {
    public static final String EXTRA_MRZ = "mrz";
    public TextView keyboardButtonText;
    public LinearLayout slideView;
    public MrzScanner scanner;
    /**
     * Set once in onCreate from CheckId; it stays null if no listener was registered there, and
     * every forwarding call checks it.
     */
    public MrzListener listener;

    private void selectKeyboardButton() {
        this.keyboardButtonText.setSelected(true);
    }

    /**
     * Masks the screen size bits and compares them with 4, the value of SCREENLAYOUT_SIZE_XLARGE,
     * and with SCREENLAYOUT_SIZE_LARGE; either match counts as a tablet.
     */
    public final boolean isTablet(@NonNull Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Stops the scanner while the panel slides in, then restarts the preview; three seconds later
     * the keyboard button text is marked selected. Both scanner calls are skipped if permission
     * has not produced a scanner yet.
     */
    public void showSlideView() {
        if (this.scanner != null) {
            this.scanner.stop();
        }
        this.slideView.setVisibility(View.VISIBLE);
        this.slideView.startAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.cid_text_right_to_left));
        new Handler(getMainLooper()).postDelayed(this::selectKeyboardButton, 3000);
        if (this.scanner != null) {
            this.scanner.startPreview();
        }
    }

    /**
     * Finishes only when manual entry returned RESULT_OK with a readable MrzObject; a cancel,
     * missing data or failed cast leaves the activity open so camera scanning can continue.
     */
    private void handleMrzResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            MrzObject mrzObject = null;
            try {
                if (result.getData() != null) {
                    mrzObject = (MrzObject) result.getData().getSerializableExtra(EXTRA_MRZ);
                }
            } catch (Exception exception) {
                mrzObject = null;
            }

            if (mrzObject != null) {
                if (this.listener != null) {
                    this.listener.onSuccess(mrzObject);
                }
                finish();
            }
        }
    }

    /**
     * On denial a failure is reported and the activity closes; otherwise the scanner is built, its
     * preview started and the back button wired.
     */
    private void onCameraPermissionResult(MrzPreview mrzView, Boolean cameraPermissionGranted) {
        if (!cameraPermissionGranted) {
            if (this.listener != null) {
                this.listener.onFailure(new Exception("Permission denied!"));
            }
            finish();
            return;
        }

        // Both outcomes are forwarded to the outer listener and then close the activity.
        this.scanner = new MrzScanner(this, mrzView, new MrzListener() {
            @Override
            public void onSuccess(MrzObject object) {
                if (listener != null) {
                    listener.onSuccess(object);
                }
                finish();
            }

            @Override
            public void onFailure(Exception e) {
                if (listener != null) {
                    listener.onFailure(e);
                }
                finish();
            }
        });

        scanner.startPreview();

        TextView back = findViewById(R.id.back);
        back.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onHandInputClick(ActivityResultLauncher<Intent> handInputForResult, View view) {
        Intent handInput = new Intent(getApplicationContext(), MrzHandInputActivity.class);
        handInputForResult.launch(handInput);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cid_v2_activity_mrz);

        // Clearing the CheckId reference after taking it means a later MrzActivity gets no
        // listener unless one is set again.
        if (CheckId.getMrzListener() != null) {
            this.listener = CheckId.getMrzListener();
            CheckId.setMrzListener(null);
        }
        this.slideView = findViewById(R.id.slide_view_qr);
        this.keyboardButtonText = findViewById(R.id.qr_keyboard_button_text);
        MrzPreview mrzView = findViewById(R.id.preview);

        // Tablets use a 0.75 frame size for the viewfinder.
        if (isTablet(getApplicationContext())) {
            mrzView.getViewFinderView().setFrameSize(0.75f);
        }

        // Shows the manual-entry panel 10000 ms after creation, whether or not the camera has
        // produced a result by then.
        new Handler(getMainLooper()).postDelayed(this::showSlideView, 10 * 1000);

        registerForActivityResult(new ActivityResultContracts.RequestPermission(), cameraPermissionGranted -> {
                    MrzActivity.this.onCameraPermissionResult(mrzView, cameraPermissionGranted);
                })
                .launch(Manifest.permission.CAMERA);

        // Registered during onCreate because the Activity Result API requires registration before
        // the activity is started.
        ActivityResultLauncher<Intent> handInputForResult = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::handleMrzResult);

        slideView.setOnClickListener(item -> onHandInputClick(handInputForResult, item));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.scanner != null) {
            this.scanner.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.scanner != null) {
            this.scanner.startPreview();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.scanner != null) {
            this.scanner.release();
        }
        // Cleared even when it was already null, so later lifecycle calls always skip the scanner.
        this.scanner = null;
    }

    /**
     * Static accessor exposing the listener through an explicit instance.
     */
    public static MrzListener getListener(MrzActivity activity) {
        return activity.listener;
    }
}
