/*
 * Lets the user pick one of four document types, capture a front image and (except for passports)
 * a back image, then run OCR before starting CapturePersonalActivity. selectCardType sets
 * cardType, documentType and selectedCardIndex, and clears the image slots. Tapping a slot sets
 * imageSide, then opens either the preview screen or, through the permission chain in openCamera,
 * the camera. Capture results arrive in the launcher callbacks or in onActivityResult, which
 * decode into frontBitmap or backBitmap, refresh that slot and recompute the confirm state.
 * Confirm runs runOcr, which only moves on when the recognised document type matches the selected
 * one.
 */
package vn.lansaria.tse.client.register.withoutid;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.taldezo.icao.model.v2.request.DocumentType;
import com.taldezo.icao.model.v2.response.IdDocumentOcrData;
import com.taldezo.v2.verifier.CheckIdVerifier;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;

import app.common.OneClickListener;
import app.storage.DocumentTypes;
import app.storage.ImageStore;
import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.ActivateModuleActivity;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.client.dialog.NotificationDialog;
import vn.lansaria.tse.client.dialog.TseAlertDialog;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.database.SettingData;
import vn.lansaria.tse.plugin.OcrDataSic;
import vn.lansaria.tse.utils.BitmapUtils;

public class PrepareCaptureActivity extends ActivateModuleActivity {

    /**
     * Starts unselected. selectCardType only acts when the requested type differs from this value,
     * so clicking the current tab again keeps any captured images.
     */
    public CardType cardType = CardType.HAS_NOT_BEEN_SELECTED;

    /**
     * Passed to the OCR call, and compared there against the type the OCR reports. It also decides
     * whether a back image is sent.
     */
    public DocumentType documentType = DocumentType.IDENTITY_CARD;

    /**
     * Child 0 is the background that shows the enabled or disabled colour, and child 1 is the
     * clickable confirm control; setConfirmEnabled and onCreate rely on this child order.
     */
    public FrameLayout stepContainer;

    /**
     * Each container's child 0 is the placeholder shown while no image exists, and child 1 stays
     * visible whenever the slot is shown.
     */
    public FrameLayout frontImageContainer;
    public FrameLayout backImageContainer;

    public ImageView frontImageView;
    public ImageView backImageView;

    public ScrollView scrollView;

    public TextView idCardLabel;
    public TextView citizenNonChipLabel;
    public TextView citizenIdCardLabel;
    public TextView passportLabel;

    /**
     * Null means the side has not been captured, or was cleared by setImageCount or the back
     * button; updateConfirmState treats null as missing.
     */
    public Bitmap frontBitmap = null;
    public Bitmap backBitmap = null;

    /**
     * onActivityResult compares requestCode against the literals 1004, 1005 and 1007, which match
     * these three fields.
     */
    public final int previewRequestCode = 1004;
    public final int cameraRequestCode = 1007;
    public final int permissionRequestCode = 1005;

    /**
     * -1 until a slot is tapped, then 0 for front and 1 for back. It is shared by the slot clicks,
     * launchCamera and onActivityResult to know which side a result belongs to.
     */
    public int imageSide = -1;

    /**
     * -1 means nothing is selected, 0 is ID card, 1 is passport, and 2 is either citizen card;
     * updateConfirmState and proceedToPersonal read it.
     */
    public int selectedCardIndex = -1;

    /**
     * When true, onCreate reloads stored images and bindViews skips the default click on the
     * citizen card tab.
     */
    public boolean restoring = false;

    /**
     * Registered in the instance initializer; launchCamera picks one of them by imageSide.
     */
    public ActivityResultLauncher<Intent> frontCaptureLauncher;
    public ActivityResultLauncher<Intent> backCaptureLauncher;

    /**
     * Enables confirm when every image the selected type needs exists. For example, a passport
     * (index 1) with only frontBitmap set enables it, while an ID card (index 0) in the same state
     * does not.
     */
    public final void updateConfirmState() {
        boolean enabled = false;

        switch (selectedCardIndex) {
            case 1:
                enabled = frontBitmap != null;
                break;
            case 0:
            case 2:
                enabled = frontBitmap != null && backBitmap != null;
                break;
            // Covers -1, the unselected state, with the same two-image rule.
            default:
                enabled = frontBitmap != null && backBitmap != null;
                break;
        }

        setConfirmEnabled(enabled);
    }

    /**
     * Posts to the UI thread so the OCR processor can call it. The dialog's single button only
     * cancels the dialog.
     */
    public final void showNotification(Activity activity, String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NotificationDialog.create(activity, SettingData.getLanguage(PrepareCaptureActivity.this
                                .getActivity()))
                        .setCloseable(true)
                        .setMessageVisible(false)
                        .setPositiveListener(new NotificationDialog.ClickListener() {
                            @Override
                            public void onClick(TseAlertDialog dialog, View v) {
                                if (dialog != null) {
                                    dialog.cancel();
                                }
                            }
                        })
                        .setTitle(message)
                        .doTask();
            }
        });
    }

    /**
     * Returns null when the stream or source cannot be opened or decoded. Below API 28 it uses
     * BitmapFactory on a content-resolver stream, because ImageDecoder only exists from API 28.
     */
    @Nullable
    public final Bitmap decodeBitmap(Uri uri) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    return BitmapFactory.decodeStream(in);
                }
            }

            ImageDecoder.Source source = ImageDecoder.createSource(getContentResolver(), uri);
            return ImageDecoder.decodeBitmap(source);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves selectedCardIndex and the OCR data, serialised to JSON with Gson, into DocumentTypes
     * under fixed keys before starting the next screen, which is expected to read them back from
     * there.
     */
    public final void proceedToPersonal(OcrDataSic ocrData) {
        Intent personalIntent = new Intent(getApplicationContext(), CapturePersonalActivity.class);
        DocumentTypes.putInt(getActivity(), "documentTypeNonChip", selectedCardIndex);
        DocumentTypes.putString(getActivity(), "ocrData", new GsonBuilder().create().toJson(ocrData));
        startActivity(personalIntent);
    }

    /**
     * The bitmaps are read inside the processor, so they must not be cleared while OCR runs. The
     * processor always returns null, and every outcome is reported through a dialog or through
     * navigation.
     */
    public final void runOcr() {
        AsyncExecutor.create(getActivity())
                .setProcessor(new AsyncExecutor.RequestProcessor() {
                    @Override
                    public Response process() {
                        try {
                            CheckIdVerifier verifier = CheckIdVerifier.getInstance(getActivity());
                            // For a passport only the front image is sent, and the back slot is
                            // passed as null.
                            IdDocumentOcrData ocrData = verifier.ocr(
                                    BitmapUtils.toImageData(frontBitmap),
                                    documentType == DocumentType.PASSPORT ? null : BitmapUtils.toImageData(backBitmap),
                                    documentType
                            );

                            OcrDataSic convertedData = new OcrDataSic(ocrData);
                            // The portrait is stored before the type check, so it is kept even
                            // when the OCR result is rejected below.
                            ImageStore.savePortrait(getActivity(), ocrData.getPortrait_image());

                            logger.info(convertedData.toString());
                            logger.info(documentType + " : " + convertedData.getDocument_type());

                            // A missing type, or one different from the tab chosen, counts as
                            // failure. For example, choosing PASSPORT but photographing a citizen
                            // card yields CITIZEN_CARD != PASSPORT and shows ocr_failed.
                            if (convertedData.getDocument_type() == null) {
                                showNotification(getActivity(), getLocalizedString(AppResources.StringIds.ocr_failed));
                            } else if (convertedData.getDocument_type() != documentType) {
                                showNotification(getActivity(), getLocalizedString(AppResources.StringIds.ocr_failed));
                            } else {
                                proceedToPersonal(convertedData);
                            }
                        } catch (Exception e) {
                            logger.error("<ocr>");
                            logger.error(e.getMessage());
                            showNotification(getActivity(), getLocalizedString(AppResources.StringIds.ocr_failed));
                        }
                        return null;
                    }
                }).execute();
    }

    /**
     * Attempts to open the camera for capturing an image.
     * <p>
     * Depending on the Android version and current permissions, this method
     * will either request necessary permissions or launch the camera intent.
     */
    public void openCamera() {
        logger.info("<openCamera>");

        // Permissions are requested one at a time. onRequestPermissionsResult calls this method
        // again after each grant, so on API 29 with nothing granted the flow goes camera request,
        // storage request, then launchCamera.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, permissionRequestCode);
        } else {
            // Storage write permission is only required up to Android 10 (API 29); newer versions
            // go straight to the camera.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                } else {
                    launchCamera();
                }
            } else {
                launchCamera();
            }
        }
    }

    /**
     * Must run after stepContainer, the image containers and the image views are bound, because
     * selecting a tab calls setImageCount, which touches all of them.
     */
    public final void bindViews() {
        scrollView = findViewById(AppResources.ViewIds.scroll_view);
        citizenNonChipLabel = findViewById(AppResources.ViewIds.citizen_id_card_non_chip_label);
        citizenIdCardLabel = findViewById(AppResources.ViewIds.citizen_id_card_label);
        idCardLabel = findViewById(AppResources.ViewIds.id_card_label);
        passportLabel = findViewById(AppResources.ViewIds.passport_label);

        citizenNonChipLabel.setOnClickListener(v -> selectCardType(CardType.CITIZEN_ID_CARD_NON_CHIP));
        citizenIdCardLabel.setOnClickListener(v -> selectCardType(CardType.CITIZEN_ID_CARD));
        idCardLabel.setOnClickListener(v -> selectCardType(CardType.ID_CARD));
        passportLabel.setOnClickListener(v -> selectCardType(CardType.PASSPORT));

        // With no restore, the citizen card tab is selected by default through its click listener.
        if (!restoring) {
            citizenIdCardLabel.performClick();
        }

        // The stored card type is then applied. If it converts to the type already selected, the
        // guard in selectCardType makes this a no-op; otherwise it replaces the default and clears
        // the images again.
        String savedCardType = DocumentTypes.getString(getActivity(), "cardType", "");
        selectCardType(DocumentTypes.toCardType(savedCardType));
    }

    /**
     * Only child 1 receives clicks, so disabling it blocks the confirm listener set in onCreate.
     */
    public final void setConfirmEnabled(boolean enabled) {
        if (enabled) {
            stepContainer.getChildAt(1).setEnabled(true);
            stepContainer.getChildAt(0).setBackgroundResource(AppResources.ColorIds.confirm_enabled_background);
        } else {
            stepContainer.getChildAt(1).setEnabled(false);
            stepContainer.getChildAt(0).setBackgroundResource(AppResources.ColorIds.confirm_disabled_background);
        }
    }

    /**
     * A shown slot with no bitmap hides the image view and shows the placeholder in child 0. A
     * hidden slot sets the whole container to GONE, whatever backBitmap holds.
     */
    public final void updateBackImage(boolean show) {
        if (show) {
            backImageContainer.setVisibility(View.VISIBLE);
            if (backBitmap != null) {
                backImageView.setImageBitmap(backBitmap);
                backImageView.setVisibility(View.VISIBLE);
                backImageContainer.getChildAt(0).setVisibility(View.GONE);
                backImageContainer.getChildAt(1).setVisibility(View.VISIBLE);
            } else {
                backImageView.setVisibility(View.GONE);
                backImageContainer.getChildAt(0).setVisibility(View.VISIBLE);
                backImageContainer.getChildAt(1).setVisibility(View.VISIBLE);
            }
        } else {
            backImageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Same layout rules as updateBackImage, applied to the front slot.
     */
    public final void updateFrontImage(boolean show) {
        if (show) {
            frontImageContainer.setVisibility(View.VISIBLE);

            if (frontBitmap != null) {
                frontImageView.setImageBitmap(frontBitmap);
                frontImageView.setVisibility(View.VISIBLE);
                frontImageContainer.getChildAt(0).setVisibility(View.GONE);
                frontImageContainer.getChildAt(1).setVisibility(View.VISIBLE);
            } else {
                frontImageView.setVisibility(View.GONE);
                frontImageContainer.getChildAt(0).setVisibility(View.VISIBLE);
                frontImageContainer.getChildAt(1).setVisibility(View.VISIBLE);
            }
        } else {
            frontImageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Every case discards both bitmaps and disables confirm, so switching type always forces a
     * fresh capture; only the number of visible slots differs. ImageStore is not cleared here.
     */
    public final void setImageCount(NumberOfImage count) {
        switch (count) {
            case zero:
                frontBitmap = null;
                backBitmap = null;
                updateFrontImage(false);
                updateBackImage(false);
                setConfirmEnabled(false);
                break;
            case one:
                frontBitmap = null;
                backBitmap = null;
                updateFrontImage(true);
                updateBackImage(false);
                setConfirmEnabled(false);
                break;
            case two:
                frontBitmap = null;
                backBitmap = null;
                updateFrontImage(true);
                updateBackImage(true);
                setConfirmEnabled(false);
                break;
        }

        // Scrolls to the bottom so the newly shown slots and the confirm control come into view.
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * Each branch runs only when the type actually changes. Both citizen variants share
     * selectedCardIndex 2 but map to different DocumentType values, and passport is the only type
     * given a single slot.
     */
    public final void selectCardType(CardType type) {
        switch (type) {
            // Hides both slots but leaves the tab indicators and documentType untouched.
            case HAS_NOT_BEEN_SELECTED:
                if (cardType != CardType.HAS_NOT_BEEN_SELECTED) {
                    cardType = CardType.HAS_NOT_BEEN_SELECTED;
                    setImageCount(PrepareCaptureActivity.NumberOfImage.zero);
                    selectedCardIndex = -1;
                }
                break;
            case ID_CARD:
                if (cardType != CardType.ID_CARD) {
                    cardType = CardType.ID_CARD;
                    highlightTab(idCardLabel);
                    setImageCount(PrepareCaptureActivity.NumberOfImage.two);
                    selectedCardIndex = 0;
                    documentType = DocumentType.IDENTITY_CARD;
                }
                break;
            case CITIZEN_ID_CARD_NON_CHIP:
                if (cardType != CardType.CITIZEN_ID_CARD_NON_CHIP) {
                    cardType = CardType.CITIZEN_ID_CARD_NON_CHIP;
                    highlightTab(citizenNonChipLabel);
                    setImageCount(PrepareCaptureActivity.NumberOfImage.two);
                    selectedCardIndex = 2;
                    documentType = DocumentType.CITIZEN_CARD_NON_CHIP;
                }
                break;
            case CITIZEN_ID_CARD:
                if (cardType != CardType.CITIZEN_ID_CARD) {
                    cardType = CardType.CITIZEN_ID_CARD;
                    highlightTab(citizenIdCardLabel);
                    setImageCount(PrepareCaptureActivity.NumberOfImage.two);
                    selectedCardIndex = 2;
                    documentType = DocumentType.CITIZEN_CARD;
                }
                break;
            case PASSPORT:
                if (cardType != CardType.PASSPORT) {
                    cardType = CardType.PASSPORT;
                    highlightTab(passportLabel);
                    setImageCount(PrepareCaptureActivity.NumberOfImage.one);
                    selectedCardIndex = 1;
                    documentType = DocumentType.PASSPORT;
                }
                break;
        }
    }

    /**
     * Handles results started with startActivityForResult, which is the preview screen in this
     * code. Any resultCode other than RESULT_OK returns early after the permission branch, so the
     * confirm state is only recomputed on success.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_CANCELED has the value 0, which is what the second check tests.
        if (requestCode == 1005 && data != null) {
            if (resultCode == RESULT_OK) {
                showErrorMessage("PERMISSION RESULT OK");
                launchCamera();
            }

            if (resultCode == 0) {
                showErrorMessage("PERMISSION RESULT CANCELED");
            }
        }

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Reloads the image saved by the capture flow for the side in imageSide, and only
            // shows the slot if decoding produced a bitmap.
            case 1007:
                if (imageSide == 0) {
                    frontBitmap = BitmapUtils.decode(ImageStore.getFrontImage(getActivity()));
                } else {
                    backBitmap = BitmapUtils.decode(ImageStore.getBackImage(getActivity()));
                }

                switch (imageSide) {
                    case 0:
                        if (frontBitmap != null) {
                            updateFrontImage(true);
                        }
                        break;
                    case 1:
                        if (backBitmap != null) {
                            updateBackImage(true);
                        }
                        break;
                }
                break;
            // After preview, an empty stored path clears that side's bitmap. The slot is still
            // shown, now with its placeholder, and confirm is disabled again by
            // updateConfirmState.
            case 1004:
                switch (imageSide) {
                    case 0:
                        String fipath = ImageStore.getFrontImage(getActivity());
                        if (!(fipath.equals(""))) {
                            frontBitmap = BitmapUtils.decode(fipath);
                        } else {
                            frontBitmap = null;
                        }
                        updateFrontImage(true);
                        break;
                    case 1:
                        String bipath = ImageStore.getBackImage(getActivity());
                        if (!(bipath.equals(""))) {
                            backBitmap = BitmapUtils.decode(bipath);
                        } else {
                            backBitmap = null;
                        }
                        updateBackImage(true);
                        break;
                    default:
                        break;
                }
                break;
        }

        updateConfirmState();
    }

    /**
     * Re-enters openCamera only when the first requested permission was granted; a denial leaves
     * the flow stopped with no message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    /**
     * Views are bound in dependency order. The containers, stepContainer and image views must
     * exist before bindViews, which selects a tab and so calls setImageCount and
     * setConfirmEnabled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger = new TseLogger("PrepareCaptureActivity");
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_prepare_capture);
        applyLocalizedText();
        TextView pannel_title_textview = findViewById(AppResources.ViewIds.panel_title);
        String cardName = DocumentTypes.getString(getActivity(), "title", "");
        // Overwrites the localized title set by applyLocalizedText with the stored "title" string,
        // which is empty if none was saved.
        pannel_title_textview.setText(cardName);
        // Drops both bitmaps before closing; the images saved in ImageStore are left in place.
        findViewById(AppResources.ViewIds.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frontBitmap = null;
                backBitmap = null;
                finish();
            }
        });
        findViewById(AppResources.ViewIds.panel_title).setSelected(true);
        stepContainer = findViewById(AppResources.ViewIds.confirm_container);

        // The listener is on child 1, the same view that setConfirmEnabled enables or disables.
        stepContainer.getChildAt(1).setOnClickListener(
                new OneClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The message is posted to the UI thread, and OCR is only started once a
                        // card type is selected.
                        if (cardType == CardType.HAS_NOT_BEEN_SELECTED) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showErrorMessage(getLocalizedString(AppResources.StringIds.card_type_not_selected));
                                }
                            });
                            return;
                        } else {
                            runOcr();
                        }
                    }
                }
        );
        frontImageContainer = findViewById(AppResources.ViewIds.front_image_container);
        backImageContainer = findViewById(AppResources.ViewIds.back_image_container);
        // With an image present, tapping opens the preview; without one, it starts the capture
        // flow. imageSide is set first because launchCamera and onActivityResult read it later.
        frontImageContainer.setOnClickListener(view -> {
            imageSide = 0;
            if (frontBitmap != null) {
                Intent previewIntent = new Intent(getApplicationContext(), PreviewPictureActivity.class);
                // "id_img" true with "typeImg" 0 marks the front side for the preview screen; the
                // back container writes false and 1.
                DocumentTypes.putBoolean(getActivity(), "id_img", true);
                DocumentTypes.putInt(getActivity(), "typeImg", imageSide);
                startActivityForResult(previewIntent, previewRequestCode);
            } else {
                openCamera();
            }
        });
        backImageContainer.setOnClickListener(view -> {
            imageSide = 1;
            if (backBitmap != null) {
                Intent previewIntent = new Intent(getApplicationContext(), PreviewPictureActivity.class);
                DocumentTypes.putBoolean(getActivity(), "id_img", false);
                DocumentTypes.putInt(getActivity(), "typeImg", imageSide);
                startActivityForResult(previewIntent, previewRequestCode);
            } else {
                openCamera();
            }
        });

        frontImageView = findViewById(AppResources.ViewIds.front_image_view);
        backImageView = findViewById(AppResources.ViewIds.back_image_view);
        // Both slots start hidden until a card type is selected.
        updateFrontImage(false);
        updateBackImage(false);

        // Restores both bitmaps from stored paths, treating a null or empty path as no image, and
        // shows both slots before bindViews applies the card type.
        if (restoring) {
            String fipath = ImageStore.getFrontImage(getActivity());
            if (fipath != null && !fipath.equals("")) {
                frontBitmap = BitmapUtils.decode(fipath);
            } else {
                frontBitmap = null;
            }
            String bipath = ImageStore.getBackImage(getActivity());
            if (bipath != null && !bipath.equals("")) {
                backBitmap = BitmapUtils.decode(bipath);
            } else {
                backBitmap = null;
            }

            updateFrontImage(true);
            updateBackImage(true);
        }
        bindViews();
    }

    /**
     * Each label's parent FrameLayout holds the tab indicator as child 1. All four indicators are
     * hidden first, so exactly one stays visible.
     */
    public final void highlightTab(TextView selected) {
        // Hide the indicator of every tab
        ((TextView) ((FrameLayout) idCardLabel.getParent()).getChildAt(1)).setVisibility(View.INVISIBLE);
        ((TextView) ((FrameLayout) citizenNonChipLabel.getParent()).getChildAt(1)).setVisibility(View.INVISIBLE);
        ((TextView) ((FrameLayout) citizenIdCardLabel.getParent()).getChildAt(1)).setVisibility(View.INVISIBLE);
        ((TextView) ((FrameLayout) passportLabel.getParent()).getChildAt(1)).setVisibility(View.INVISIBLE);

        // Show the indicator of the selected tab
        ((TextView) ((FrameLayout) selected.getParent()).getChildAt(1)).setVisibility(View.VISIBLE);
    }

    /**
     * Re-checks the camera permission and does nothing if it is missing. imageSide 0 uses the
     * front launcher, and any other value, including -1, uses the back one.
     */
    public final void launchCamera() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            if (imageSide == 0) {
                Intent cameraIntent = new Intent(getActivity(), CameraActivity.class);
                frontCaptureLauncher.launch(cameraIntent);
            } else {
                Intent cameraIntent = new Intent(getActivity(), CameraActivity.class);
                backCaptureLauncher.launch(cameraIntent);
            }
        }
    }

    /**
     * Sets the localized strings for the static labels after the superclass has applied its own.
     */
    @Override
    public void applyLocalizedText() {
        super.applyLocalizedText();

        setLocalizedText(AppResources.ViewIds.panel_title, AppResources.StringIds.prepare_capture_title);
        setLocalizedText(AppResources.ViewIds.section_title, AppResources.StringIds.section_title);
        setLocalizedText(AppResources.ViewIds.section_description, AppResources.StringIds.section_description);

        setLocalizedText(AppResources.ViewIds.citizen_id_card_label, AppResources.StringIds.citizen_id_card);
        setLocalizedText(AppResources.ViewIds.citizen_id_card_non_chip_label, AppResources.StringIds.citizen_id_card_non_chip);
        setLocalizedText(AppResources.ViewIds.id_card_label, AppResources.StringIds.id_card);
        setLocalizedText(AppResources.ViewIds.passport_label, AppResources.StringIds.passport);

        setLocalizedText(AppResources.ViewIds.image_section_title, AppResources.StringIds.image_section_title);
        setLocalizedText(AppResources.ViewIds.image_section_description, AppResources.StringIds.image_section_description);

        setLocalizedText(AppResources.ViewIds.confirm_label, AppResources.StringIds.confirm);
    }

    {
        // Launchers are registered in an instance initializer because AndroidX requires
        // registerForActivityResult before the activity reaches STARTED, and this runs at
        // construction. Each callback ignores results that are not OK or carry no Uri.
        frontCaptureLauncher = this.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() != RESULT_OK || result.getData() == null) {
                        return;
                    }

                    Uri uri = result.getData().getData();
                    if (result.getResultCode() != RESULT_OK || uri == null) {
                        return;
                    }

                    // A failed decode stores the encoding of a null bitmap and leaves the slot
                    // unchanged, but updateConfirmState still runs, so confirm reflects the
                    // missing image.
                    frontBitmap = decodeBitmap(uri);
                    ImageStore.saveFrontImage(getActivity(), BitmapUtils.encode(frontBitmap));
                    if (frontBitmap != null) {
                        updateFrontImage(true);
                    }
                    updateConfirmState();
                }
        );
        backCaptureLauncher = this.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() != RESULT_OK || result.getData() == null) {
                        return;
                    }

                    Uri uri = result.getData().getData();
                    if (result.getResultCode() != RESULT_OK || uri == null) {
                        return;
                    }

                    backBitmap = decodeBitmap(uri);
                    // Persisted so onActivityResult and the restore path in onCreate can reload
                    // the back image later.
                    ImageStore.saveBackImage(getActivity(), BitmapUtils.encode(backBitmap));

                    if (backBitmap != null) {
                        updateBackImage(true);
                    }
                    updateConfirmState();
                }
        );
    }

    /**
     * HAS_NOT_BEEN_SELECTED is the starting value of cardType and blocks the confirm action.
     */
    public enum CardType {
        HAS_NOT_BEEN_SELECTED,

        ID_CARD,
        CITIZEN_ID_CARD_NON_CHIP,
        CITIZEN_ID_CARD,
        PASSPORT
    }

    /**
     * Number of image slots shown for a type: zero when nothing is selected, one for passport, two
     * otherwise.
     */
    public enum NumberOfImage {
        zero,
        one,
        two
    }

}
