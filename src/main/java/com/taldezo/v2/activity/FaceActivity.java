/*
 * Runs a camera face scan configured by options passed in the launching intent, and reports the
 * outcome to the listener held by CheckId. onCreate checks the options, sets the title and builds
 * a process listener that drives the countdown bar and the on-screen prompts, then requests camera
 * permission. Only after permission is granted does onCameraPermissionResult create the
 * FaceScanner, wrapping the outer listener so that each result or failure is shown in the progress
 * dialog for three seconds before it is forwarded and the activity finishes. The processing flag,
 * set by the process listener, decides whether onResume restarts the scanner, while onPause stops
 * it and onDestroy releases it.
 */
package com.taldezo.v2.activity;

import android.Manifest;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.taldezo.icao.BaseActivity;
import com.taldezo.icao.camera.DetectionPreview;
import com.taldezo.icao.exception.LicenseStatus;
import com.taldezo.icao.face.CheckIdFaceScanOptions;
import com.taldezo.icao.face.FaceProcessListener;
import com.taldezo.icao.face.FaceScannerProcess;
import com.taldezo.icao.model.TransactionInfo;
import com.taldezo.icao.utils.FaceMethod;
import com.taldezo.v2.CheckId;
import com.taldezo.v2.R;
import com.taldezo.v2.face.FaceException;
import com.taldezo.v2.face.FaceListener;
import com.taldezo.v2.face.NonChipFaceScanOptions;
import com.taldezo.v2.face.FaceScanner;

import androidx.annotation.NonNull;
import androidx.annotation.ColorRes;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class FaceActivity extends BaseActivity {
    public static final String FACE_SCAN_OPTIONS_EXTRA = "faceScanOptions";
    /**
     * Stays null until camera permission is granted, so every lifecycle method that touches it
     * checks for null first.
     */
    public FaceScanner faceScanner;
    /**
     * Read once from CheckId when the activity is constructed; it may be null, so every forwarding
     * call checks it.
     */
    public final FaceListener faceListener = CheckId.getFaceListener();
    /**
     * True while the scanner last reported START or PROCESSING; onResume reads it to avoid
     * restarting the scanner in the middle of a pass.
     */
    public final AtomicBoolean processing = new AtomicBoolean(false);
    public ProgressBar progressBar;
    /**
     * Static, so the warning state is shared by every FaceActivity instance and outlives a single
     * activity; each call to toggleProgressWarningColor flips it.
     */
    public static boolean warningColorShown;

    /**
     * Resolves a color resource id to a packed color int for this context through ContextCompat.
     */
    public final int getColorRes(@ColorRes int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    /**
     * Alternates the bar tint between transparent and the warning color on each call; because
     * onTimeLeft calls it on every tick at or below 20 percent, the bar blinks. Any exception
     * raised while recoloring is swallowed.
     */
    public final void toggleProgressWarningColor() {
        try {
            if (warningColorShown) {
                this.progressBar.getProgressDrawable()
                        .setColorFilter(getColorRes(android.R.color.transparent), android.graphics.PorterDuff.Mode.SRC_IN);

                warningColorShown = false;
            } else {
                this.progressBar.getProgressDrawable()
                        .setColorFilter(getColorRes(R.color.cid_progress_bar_warning_color), android.graphics.PorterDuff.Mode.SRC_IN);

                warningColorShown = true;
            }
        } catch (Exception ignore) {
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Receives the camera permission outcome. On denial it shows a toast, reports
     * CANNOT_INIT_CAMERA and closes; on grant it binds the preview and back button, then builds
     * and starts the scanner.
     */
    private void onCameraPermissionResult(
            CheckIdFaceScanOptions options,
            FaceProcessListener processListener,
            Boolean cameraPermissionGranted) {
        if (!cameraPermissionGranted) {
            Toast.makeText(getApplicationContext(), R.string.cid_permission_denied, Toast.LENGTH_LONG).show();
            if (faceListener != null) {
                faceListener.onFailure(FaceException.CANNOT_INIT_CAMERA);
            }
            finish();
            return;
        }

        DetectionPreview faceView = findViewById(R.id.preview);
        TextView back = findViewById(R.id.back);
        back.setOnClickListener(this::onBackClick);
        // Wraps the outer listener: each outcome first updates the progress dialog, then is
        // forwarded after a delay, and the activity always finishes once it is forwarded.
        this.faceScanner = new FaceScanner(this, faceView, options, new FaceListener() {
            @Override
            public void onInitCameraFailed(Throwable throwable) {
                if (faceListener != null) {
                    faceListener.onInitCameraFailed(throwable);
                }
            }

            @Override
            public void onResult(@NonNull TransactionInfo transactionInfo, File savedPath, Bitmap faceBitmap) {
                int mes;
                Drawable background;
                switch (transactionInfo.getFaceResult()) {
                    case OK:
                        mes = R.string.cid_successful;
                        background = ContextCompat.getDrawable(FaceActivity.this, R.drawable.cid_ic_baseline_check);
                        break;
                    case LIVENESS_FAILED:
                        background = ContextCompat.getDrawable(FaceActivity.this, R.drawable.cid_ic_baseline_failed);
                        mes = R.string.cid_liveness_failed;
                        break;
                    case FACE_MATCHING_FAILED:
                        background = ContextCompat.getDrawable(FaceActivity.this, R.drawable.cid_ic_baseline_failed);
                        mes = R.string.cid_face_matching_failed;
                        break;
                    default:
                        background = ContextCompat.getDrawable(FaceActivity.this, R.drawable.cid_ic_baseline_failed);
                        mes = R.string.cid_failure;
                        break;
                }

                // The dialog may already have been dismissed by INIT_SUCCESS, so it is reopened
                // before its image and text are changed.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                progressDialog.findViewById(com.taldezo.core.R.id.img).setVisibility(View.VISIBLE);
                progressDialog.findViewById(com.taldezo.core.R.id.img).setBackground(background);
                showMessage(mes);
                progressDialog.findViewById(com.taldezo.core.R.id.progressView).setVisibility(View.INVISIBLE);
                // The 3000 ms delay keeps the outcome on screen before the caller is told; the
                // Handler with no argument posts to the looper of the thread that runs this
                // callback.
                new Handler().postDelayed(() -> {
                    notifyResult(transactionInfo, savedPath, faceBitmap);
                }, 3000);
            }

            // Forwards before finishing, so the outer listener receives the result while the
            // activity still exists.
            private void notifyResult(@NonNull TransactionInfo transactionInfo, File savedPath, Bitmap faceBitmap) {
                if (faceListener != null) {
                    faceListener.onResult(transactionInfo, savedPath, faceBitmap);
                }

                finish();
            }

            @Override
            public void onFailure(FaceException exception) {
                int mes;
                Drawable background = ContextCompat.getDrawable(FaceActivity.this, R.drawable.cid_ic_baseline_failed);
                progressDialog.findViewById(com.taldezo.core.R.id.img).setVisibility(View.VISIBLE);
                progressDialog.findViewById(com.taldezo.core.R.id.img).setBackground(background);

                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }

                switch (exception) {
                    case TIMED_OUT:
                        mes = R.string.cid_time_out;
                        break;
                    case TOO_MANY_ATTEMPTS:
                        mes = R.string.cid_too_many_attempts;
                        break;
                    case IDENTITY_EXISTED:
                        mes = R.string.cid_existed;
                        break;
                    case NO_IDENTITY_FOUND:
                        mes = R.string.cid_no_identity;
                        break;
                    case CANNOT_INIT_CAMERA:
                        mes = R.string.cid_can_not_init_camera;
                        break;
                    case NETWORK_ERROR:
                        mes = R.string.cid_server_error;
                        break;
                    default:
                        mes = R.string.cid_failure;
                        break;
                }

                showMessage(mes);
                progressDialog.findViewById(com.taldezo.core.R.id.progressView).setVisibility(View.INVISIBLE);

                new Handler().postDelayed(() -> {
                    notifyFailure(exception);
                }, 3000);
            }

            private void notifyFailure(FaceException exception) {
                if (faceListener != null) {
                    faceListener.onFailure(exception);
                }
                finish();
            }

            @Override
            public void onLicenseFailure(@NonNull LicenseStatus licenseStatus) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }

                int mes = R.string.cid_failure;
                Drawable background = ContextCompat.getDrawable(FaceActivity.this, R.drawable.cid_ic_baseline_failed);
                progressDialog.findViewById(com.taldezo.core.R.id.img).setVisibility(View.VISIBLE);
                progressDialog.findViewById(com.taldezo.core.R.id.img).setBackground(background);
                showMessage(mes);
                progressDialog.findViewById(com.taldezo.core.R.id.progressView).setVisibility(View.INVISIBLE);

                new Handler().postDelayed(() -> {
                    notifyLicenseFailure(licenseStatus);
                }, 3000);
            }

            private void notifyLicenseFailure(@NonNull LicenseStatus licenseStatus) {
                if (faceListener != null) {
                    faceListener.onLicenseFailure(licenseStatus);
                }
                finish();
            }
        });
        // The process listener is attached before start so that the first progress events reach
        // the countdown bar and prompts.
        this.faceScanner.setProcessListener(processListener);
        this.faceScanner.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cid_v2_activity_face);

        this.progressBar = findViewById(R.id.progressBar);
        this.progressBar.setMax(100);

        // The options must have been stored as a serializable CheckIdFaceScanOptions under
        // FACE_SCAN_OPTIONS_EXTRA; any other type in that extra throws ClassCastException here.
        CheckIdFaceScanOptions options = (CheckIdFaceScanOptions) getIntent().getSerializableExtra(FACE_SCAN_OPTIONS_EXTRA);
        // With no options there is nothing to scan. Any method other than LIVENESS also needs a
        // card number, except a non-chip scan, which has none. Either gap is reported as
        // NO_IDENTITY_FOUND and the activity closes before permission is requested.
        if (options == null
                || (options.getCardNumber() == null && options.getMethod() != FaceMethod.LIVENESS
                && !(options instanceof NonChipFaceScanOptions))) {
            if (this.faceListener != null) {
                this.faceListener.onFailure(FaceException.NO_IDENTITY_FOUND);
            }
            finish();
            return;
        }

        TextView title = findViewById(R.id.title);
        // A title of -1 means no custom title was given, so the default scan title is used.
        title.setText(options.getTitle() != -1 ? options.getTitle() : R.string.cid_scan_face_title);

        FaceProcessListener processListener = new FaceProcessListener() {
            @Override
            public void onTimeLeft(int timeout, int remainTime) {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                float percentage = (float) remainTime / timeout;
                int progress = (int) (percentage * 100);
                progressBar.setProgress(progress, true);
                // Reads the value back from the bar, so the threshold compares the progress the
                // bar actually holds, capped by its maximum of 100.
                if (progressBar.getProgress() <= 20) {
                    triggerProgressWarning(FaceActivity.this);
                } else {
                    // Above the threshold the normal color is reapplied on every tick, overriding
                    // any warning tint left by an earlier toggle.
                    progressBar.getProgressDrawable().setColorFilter(getColorFor(FaceActivity.this, R.color.cid_progress_bar_color), android.graphics.PorterDuff.Mode.SRC_IN);
                }
            }

            @Override
            public void onProcess(@NonNull FaceScannerProcess process) {
                TextView prompt = findViewById(R.id.prompt_face);
                // START and PROCESSING both show the dialog, but only PROCESSING adds the
                // processing message; process values not listed leave the prompt text unchanged.
                switch (process) {
                    case START:
                    case PROCESSING:
                        progressDialog.show();
                        if (process == FaceScannerProcess.PROCESSING) {
                            showMessage(R.string.cid_processing_face);
                        }
                        break;
                    case INIT_SUCCESS:
                        progressDialog.dismiss();
                        break;
                    case FACE_BOUNDING_BOX:
                        prompt.setText(getString(R.string.cid_center_face));
                        break;
                    case NOSE_TIP_BOUNDING_BOX:
                        prompt.setText(getString(R.string.cid_center_nose));
                        break;
                    case HOLD_STEADY:
                        prompt.setText(getString(R.string.cid_hold_camera));
                        break;
                    case ONE_FACE_ONLY:
                        prompt.setText(getString(R.string.cid_only_one_face));
                        break;
                    case MOVE_CLOSER:
                        prompt.setText(getString(R.string.cid_move_closer));
                        break;
                }

                // Runs after the switch for every event, so any event other than START or
                // PROCESSING clears the flag and lets onResume restart the scanner.
                processing.set(process == FaceScannerProcess.PROCESSING || process == FaceScannerProcess.START);
            }
        };

        // The permission launcher is registered and launched during onCreate; the scanner is built
        // only in its callback, which is why faceScanner can still be null in the lifecycle
        // methods.
        registerForActivityResult(new ActivityResultContracts.RequestPermission(), cameraPermissionGranted -> {
                    FaceActivity.this.onCameraPermissionResult(options, processListener, cameraPermissionGranted);
                })
                .launch(Manifest.permission.CAMERA);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the scanner after a pause unless a pass is in progress or permission has not
        // produced a scanner yet.
        if (!this.processing.get() && this.faceScanner != null) {
            this.faceScanner.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.faceScanner != null) {
            this.faceScanner.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.faceScanner != null) {
            this.faceScanner.release();
            // Nulling the reference makes any later lifecycle call skip the scanner.
            this.faceScanner = null;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the progress dialog whenever the configuration changes.
        progressDialog.dismiss();
    }

    /**
     * Static helpers let the anonymous listeners reach this activity's color, bar, flag and
     * listener through an explicit instance.
     */
    public static void triggerProgressWarning(FaceActivity faceActivity) {
        faceActivity.toggleProgressWarningColor();
    }

    public static int getColorFor(FaceActivity faceActivity, int colorId) {
        return faceActivity.getColorRes(colorId);
    }

    public static ProgressBar getProgressBar(FaceActivity faceActivity) {
        return faceActivity.progressBar;
    }

    public static AtomicBoolean getProcessing(FaceActivity faceActivity) {
        return faceActivity.processing;
    }

    public static FaceListener getFaceListener(FaceActivity faceActivity) {
        return faceActivity.faceListener;
    }
}
