/*
 * Captures a face photo for registration and gates the next step on a successful face scan.
 * Tapping the capture area starts a scan through CidFaceHelper when no photo exists, or opens a
 * preview screen for the existing one. A successful scan result is saved through
 * ImageStore.savePerson, kept in capturedBitmap and marks faceVerified; failures clear the photo
 * and show a message chosen by failure type. refreshPreview syncs the views with capturedBitmap,
 * and scan callbacks post their state changes to the UI thread before touching views.
 */
package vn.lansaria.tse.client.register.withoutid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldezo.icao.exception.LicenseStatus;
import com.taldezo.icao.listener.CheckIdListener;
import com.taldezo.icao.model.FaceResult;
import com.taldezo.icao.model.TransactionInfo;
import com.taldezo.icao.utils.FaceMethod;
import com.taldezo.v2.CheckId;
import com.taldezo.v2.face.FaceException;
import com.taldezo.v2.face.FaceListener;
import com.taldezo.v2.face.NonChipFaceScanOptions;

import java.io.File;

import app.common.OneClickListener;
import app.storage.DocumentTypes;
import app.storage.ImageStore;
import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.client.register.BaseRegisterActivity;
import vn.lansaria.tse.client.register.cid.CidFaceHelper;
import vn.lansaria.tse.client.AppStatusApplication;
import vn.lansaria.tse.database.SettingData;
import vn.lansaria.tse.utils.BitmapUtils;

public class CapturePersonalActivity extends BaseRegisterActivity {
    public final int cidRequestCode = 1004;
    /**
     * Compared in onActivityResult to recognise the return from the preview screen launched by the
     * capture area.
     */
    public final int previewRequestCode = 1003;

    /**
     * Null means no photo yet; refreshPreview reads this to choose between the preview image and
     * the placeholder children, and the capture click uses it to choose preview versus a new scan.
     */
    public Bitmap capturedBitmap = null;
    public FrameLayout confirmLayout;
    public FrameLayout captureLayout;
    public ImageView previewImage;
    /**
     * Set true only after a scan result has been saved successfully; the confirm click checks it
     * as well as the button's enabled state.
     */
    public boolean faceVerified = false;

    static public int defaultMode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Assigned before super.onCreate so the logger is already set while the base class's
        // onCreate runs.
        super.logger = new TseLogger("CapturePersonalActivity");
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.o);
        applyLocalizedText();
        CidFaceHelper.setLanguage(SettingData.getLanguage(getActivity()));

        this.findViewById(AppResources.ViewIds.U2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                capturedBitmap = null;
            }
        });
        TextView titleView = findViewById(AppResources.ViewIds.a);
        String label = DocumentTypes.getString(getActivity(), "title", "");
        titleView.setText(label);
        findViewById(AppResources.ViewIds.a).setSelected(true);
        confirmLayout = (FrameLayout)  findViewById(AppResources.ViewIds.V2);
        // Child 1 of confirmLayout is the clickable control and child 0 its background, matching
        // how setConfirmEnabled toggles them.
        confirmLayout.getChildAt(1).setOnClickListener(new OneClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A photo restored from the preview screen enables the button via refreshPreview,
                // but navigation still needs a verified scan in this activity instance.
                if(faceVerified == true) {
                    // Reuses this screen's own intent so every extra it received is forwarded to
                    // ConfirmRegister2Activity.
                    Intent intent = getIntent();
                    intent.setClass(getApplicationContext(), ConfirmRegister2Activity.class);
                    startActivity(intent);
                }
            }
        });

        captureLayout = (FrameLayout) findViewById(AppResources.ViewIds.J2);
        previewImage = (ImageView) findViewById(AppResources.ViewIds.Ec);
        captureLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(capturedBitmap != null) {
                    Intent intent = new Intent(getApplicationContext(), PreviewPictureActivity.class);

                    // Flags are written before launching the preview, which is started for a
                    // result so onActivityResult can reload the stored portrait afterwards.
                    DocumentTypes.putBoolean(getActivity(), "id_img", false);
                    DocumentTypes.putInt(getActivity(), "typeImg", 2);

                    startActivityForResult(intent, previewRequestCode);
                } else {
                    startFaceCapture();
                }

            }
        });
        // On first display capturedBitmap is null, so placeholders are shown and confirm starts
        // disabled.
        refreshPreview();
    }

    @Override
    public void applyLocalizedText(){
        super.applyLocalizedText();
        setLocalizedText(AppResources.ViewIds.a, AppResources.StringIds.B0);
        setLocalizedText(AppResources.ViewIds.f, AppResources.StringIds.vg);
        setLocalizedText(AppResources.ViewIds.g, AppResources.StringIds.f0);
    }

    /**
     * Enabled and disabled states differ only in the child 1 enabled flag and the colour resource
     * on child 0.
     */
    private void setConfirmEnabled(boolean enable) {
        if(enable == true) {
            confirmLayout.getChildAt(1).setEnabled(true);
            confirmLayout.getChildAt(0).setBackgroundResource(AppResources.ColorIds.l5);
        } else {
            confirmLayout.getChildAt(1).setEnabled(false);
            confirmLayout.getChildAt(0).setBackgroundResource(AppResources.ColorIds.k5);
        }
    }

    /**
     * Logs and alerts first, then clears the photo on the UI thread because scan callbacks can
     * call this from the listener.
     */
    public final void abortWithMessage(int message)
    {
        logger.info(getActivity().getString(message));

        showAlertById(message);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                capturedBitmap = null;
                refreshPreview();
            }
        });
    }
    public final void startFaceCapture() {
        // The same license is given to both the helper and CheckId before each scan.
        CidFaceHelper.setLicense(AppStatusApplication.cidLicense);
        CheckId.setLicense(AppStatusApplication.cidLicense);

        FaceListener faceListener = new FaceListener() {
            @Override
            public void onFailure(FaceException reason) {
                // NO_IDENTITY_FOUND and INVALID_SUBJECT_ID share one message, and any reason not
                // listed falls through to the generic custom_cid_failure message.
                int msgId = -1;
                switch (reason) {
                    case CANNOT_INIT_CAMERA:
                        msgId = getResourceIdByName("cannot_init_camera");
                        break;
                    case NETWORK_ERROR:
                        msgId = getResourceIdByName("face_network_error");
                        break;
                    case TOO_MANY_ATTEMPTS:
                        msgId = getResourceIdByName("cid_too_many_attempts");
                        break;
                    case IDENTITY_EXISTED:
                        msgId = getResourceIdByName("cid_existed_array");
                        break;
                    case NO_IDENTITY_FOUND:
                    case INVALID_SUBJECT_ID:
                        msgId = getResourceIdByName("custom_face_cid_no_identity_found");
                        break;
                    case TIMED_OUT:
                        msgId = getResourceIdByName("custom_face_cid_timed_out");
                        break;
                    default:
                        msgId = getResourceIdByName("custom_cid_failure");
                        break;
                }
                abortWithMessage(msgId);
            }

            @Override
            public void onResult(TransactionInfo transactionInfo, File perspectiveFile, Bitmap previewBitmap) {
                // Success needs a non-null transaction with FaceResult.OK; any other outcome,
                // including a null transaction, goes through abortWithMessage with the generic
                // failure message.
                if (transactionInfo != null && transactionInfo.getFaceResult() == FaceResult.OK) {
                    logger.info("livenessIdentity : onSuccess");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With no preview bitmap only an error is shown; capturedBitmap and
                            // faceVerified keep their previous values.
                            if(previewBitmap != null) {
                                capturedBitmap = previewBitmap;
                                // The bitmap is encoded and persisted before marking verification;
                                // if saving fails the photo is dropped so confirm stays disabled.
                                if(ImageStore.savePerson(getActivity(), BitmapUtils.encode(capturedBitmap))) {
                                    faceVerified = true;
                                    refreshPreview();
                                } else {
                                    capturedBitmap = null;
                                    refreshPreview();
                                    showErrorMessage(getLocalizedString(AppResources.StringIds.c5));
                                }
                            } else {
                                showErrorMessage(getLocalizedString(AppResources.StringIds.c5));
                            }
                        }
                    });
                } else {
                    int msgId = getResourceIdByName("custom_cid_failure");
                    abortWithMessage(msgId);
                }
            }
            @Override
            public void onLicenseFailure(LicenseStatus licenseStatus) {
                FaceListener.super.onLicenseFailure(licenseStatus);
            }
        };

        // Extract language from settings.
        String language = SettingData.getLanguage(getActivity());
        // Language is read again here so a setting changed after onCreate still applies to the
        // scan screen.
        CidFaceHelper.setLanguage(language);

        // KYC method with the front camera and a corner radius of 20 for the scan view.
        NonChipFaceScanOptions options = new NonChipFaceScanOptions.Builder(FaceMethod.KYC)
                .setCornerRadius(20)
                .setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT)
                .build();

        // The scan screen gets the same stored title that this screen shows in its header.
        String titlePage = DocumentTypes.getString(getActivity(), "title", "");
        CidFaceHelper.startFaceScan(getActivity(), options, faceListener, titlePage);
    }

    /**
     * Example: after a saved scan, capturedBitmap is set, so the image becomes visible,
     * placeholder children 0 and 1 are hidden and confirm is enabled; after abortWithMessage it
     * reverses all three.
     */
    public final void refreshPreview() {
        if(capturedBitmap != null) {
            previewImage.setImageBitmap(capturedBitmap);
            previewImage.setVisibility(View.VISIBLE);

            captureLayout.getChildAt(0).setVisibility(View.GONE);
            captureLayout.getChildAt(1).setVisibility(View.GONE);

            setConfirmEnabled(true);
        } else {
            previewImage.setVisibility(View.GONE);

            captureLayout.getChildAt(0).setVisibility(View.VISIBLE);
            captureLayout.getChildAt(1).setVisibility(View.VISIBLE);

            setConfirmEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == this.previewRequestCode) {
            // The preview screen's outcome is taken from the stored portrait path rather than from
            // resultCode or data.
            String portraitPath = ImageStore.getPortrait(this.getActivity());
            // An empty path clears the photo, so refreshPreview shows the placeholders and
            // disables confirm.
            if(portraitPath.equals("") == false) {
                capturedBitmap = BitmapUtils.decode(portraitPath);
            } else {
                capturedBitmap = null;
            }
            refreshPreview();
        }

        // No new photo is loaded for this code; the views are only re-synced with the current
        // capturedBitmap.
        if(requestCode == this.cidRequestCode) {
            refreshPreview();
        }
    }
}
