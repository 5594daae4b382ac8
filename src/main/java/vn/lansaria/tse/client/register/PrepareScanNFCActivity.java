/*
 * Gets the user ready to read an identity chip over NFC and passes the outcome to the next step.
 * onCreate fills the generic action screen with localized text and wires three buttons: go back,
 * start the chip read, and open a dialog that sends the user to the tutorial flow for a citizen ID
 * card. startNfcScan rebuilds the MRZ data and the registration record that earlier steps saved
 * through DocumentTypes under "mrzObject" and "register", so both keys must be filled before the
 * scan button is tapped. A successful read writes the record and the chip data back under
 * "register" and "nfc" and opens NFCResultActivity. Failures show a message and, for some causes,
 * re-enable the card-type controls through setScanButtonsEnabled.
 */
package vn.lansaria.tse.client.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.taldezo.icao.exception.LicenseStatus;
import com.taldezo.icao.mrz.MrzObject;
import com.taldezo.icao.nfc.MrzAccessKey;
import com.taldezo.icao.nfc.NfcInfo;
import com.taldezo.v2.nfc.NfcException;
import com.taldezo.v2.nfc.NfcListener;
import com.taldezo.v2.nfc.NfcScanOptions;

import androidx.annotation.Nullable;

import app.storage.DocumentTypes;

import app.common.FeatureFlags;

import app.ui.binding.ActionScreenBinding;

import vn.lansaria.tse.client.R;
import vn.lansaria.tse.client.dialog.NotificationDialog;
import vn.lansaria.tse.client.dialog.TseAlertDialog;
import vn.lansaria.tse.client.register.model.Register;
import vn.lansaria.tse.client.register.v2.BaseV2;
import vn.lansaria.tse.client.register.withoutid.PrepareCaptureActivity;
import vn.lansaria.tse.client.register.withoutid.TutorialRegisterActivity;
import vn.lansaria.tse.database.SettingData;

/**
 * NFC scanning preparation screen.
 * Starts the NFC read operation with the stored MRZ access key.
 */
public class PrepareScanNFCActivity extends BaseRegisterActivity {

    // region Fields

    public ActionScreenBinding binding;
    public boolean scanEnabled = true;

    // endregion

    // region Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View binding inflates a shared action-screen layout; its numbered text and button slots
        // are given this screen's meaning by the localized strings set below.
        binding = ActionScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.firstText.setText(getLocalizedString(R.string.kStrRegisterTitle));
        binding.fourthButton.setText(getLocalizedString(R.string.kStrClose));
        binding.secondText.setText(getLocalizedString(R.string.kStrReadyTitle));
        binding.thirdText.setText(getLocalizedString(R.string.kStrRegisterPrepareHint1));
        binding.fourthText.setText(getLocalizedString(R.string.kStrRegisterPrepareHint2));
        binding.fifthText.setText(getLocalizedString(R.string.kStrCardNoIC));
        binding.thirdButton.setText(getLocalizedString(R.string.kStrNFC));

        // Button roles: the first goes back, the third starts the chip read, and the second opens
        // the card-type dialog.
        binding.firstButton.setOnClickListener(v -> goBack(getActivity()));
        binding.thirdButton.setOnClickListener(v -> startNfcScan());
        binding.secondButton.setOnClickListener(v -> showCardTypeDialog(getActivity()));

        // A title saved earlier under "title" replaces the default kStrRegisterTitle heading; a
        // null or empty value keeps the default.
        String title = DocumentTypes.getString(getActivity(), "title", "");
        if (title != null && !title.isEmpty()) {
            binding.firstText.setText(title);
            // For the kStrUpdateAuthorizationCertificateTitle flow, the info icon replaces the
            // first image and the layout holding secondImage is hidden, so the card-type
            // alternative is not offered.
            if (title.equals(getLocalizedString(R.string.kStrUpdateAuthorizationCertificateTitle))) {
                binding.firstImage.setImageResource(R.drawable.ic_info_grey_400);
                ((RelativeLayout) binding.secondImage.getParent()).setVisibility(View.GONE);
            }
        }

        // The same card-type layout is also hidden whenever FeatureFlags reports an active
        // session, whatever the title is.
        if (FeatureFlags.isSessionActive()) {
            ((RelativeLayout) binding.secondImage.getParent()).setVisibility(View.GONE);
        }

        // A TextView with marquee ellipsizing only scrolls while it is selected, so both labels
        // are marked selected here.
        binding.firstText.setSelected(true);
        binding.fifthText.setSelected(true);
    }

    // endregion

    // region Actions

    private void startNfcScan() {
        // Both inputs are parsed from strings that earlier steps saved, so the MRZ capture and the
        // registration must have run before this tap.
        MrzObject mrzObject = DocumentTypes.toMrzObject(DocumentTypes.getString(getActivity(), "mrzObject", ""));
        Register register = Register.jSONObjectParser(DocumentTypes.getString(getActivity(), "register", ""));

        // The chip access key is built from the MRZ data, and the registration's subject id and
        // JWT travel with the scan options.
        MrzAccessKey mrzAccessKey = new MrzAccessKey(mrzObject);
        NfcScanOptions.Builder builder = new NfcScanOptions.Builder(mrzAccessKey);
        builder.subjectId(register.getSubject_id());
        builder.jwt(register.getJwt());

        // The read runs through the scanner held statically in BaseV2, and the listener below
        // decides what this screen does after the scan.
        BaseV2.nfcScanner.scan(getActivity(), builder.build(), new NfcListener() {
            @Override
            public void onNfcSuccess(NfcInfo info) {
                // The record and chip data are stored before finish() so NFCResultActivity can
                // read them from DocumentTypes; it is launched with request code 1, which
                // onActivityResult checks.
                Intent intent = new Intent(getApplicationContext(), NFCResultActivity.class);
                DocumentTypes.put(getActivity(), "register", register.toJSONObject());
                DocumentTypes.put(getActivity(), "nfc", DocumentTypes.nfcInfoToJson(info));
                finish();
                startActivityForResult(intent, 1);
            }

            @Override
            public void onNfcFailure(NfcException exception) {
                // Only the two adapter causes re-enable the card-type controls. An invalid access
                // key or a server error only shows a message, and any other cause shows the
                // generic NFC error text.
                switch (exception) {
                    case ADAPTER_NOT_SUPPORTED:
                        setScanButtonsEnabled(true);
                        showMessage("NFC ADAPTER NOT SUPPORTED");
                        break;
                    case ADAPTER_NOT_ACTIVATED:
                        setScanButtonsEnabled(true);
                        showMessage(getLocalizedString(R.string.kStrNFCAdapterNotActivated));
                        break;
                    case INVALID_ACCESS_KEY:
                        showMessage("NFC NO MRZ SCANNED");
                        break;
                    case SERVER_ERROR:
                        showMessage(getLocalizedString(R.string.kStrMsgError));
                        break;
                    default:
                        showMessage(getLocalizedString(R.string.kStrNFCErrorMessage));
                        break;
                }
            }

            @Override
            public void onLicenseFailure(LicenseStatus status) {
                // A license refusal re-enables the card-type controls, logs the failure and shows
                // the license message.
                setScanButtonsEnabled(true);
                logger.error("onLicenseFailure");
                showMessage(getLocalizedString(R.string.kStrLicenseNotAllowScreenMessage));
            }
        });
    }

    /**
     * Sets the static NewRegisterActivity.hintText flag, saves the card type as JSON under
     * "cardType" for the tutorial screen, then replaces this screen with TutorialRegisterActivity.
     */
    public final void openTutorialWithCardType(PrepareCaptureActivity.CardType cardType, String title) {
        NewRegisterActivity.hintText = true;
        Intent intent = new Intent(getApplicationContext(), TutorialRegisterActivity.class);
        DocumentTypes.put(getActivity(), "cardType", DocumentTypes.cardTypeToJson(cardType));
        finish();
        startActivity(intent);
    }

    /**
     * Switches the card-type button, its label and its icon together: true shows ic_card_id and
     * false shows ic_card_id_disabled.
     */
    public void setScanButtonsEnabled(boolean enabled) {
        binding.secondButton.setEnabled(enabled);
        binding.fifthText.setEnabled(enabled);
        if (enabled) {
            binding.secondImage.setImageResource(R.drawable.ic_card_id);
        } else {
            binding.secondImage.setImageResource(R.drawable.ic_card_id_disabled);
        }
    }

    public void showCardTypeDialog(Activity activity) {
        // The negative action picks CITIZEN_ID_CARD and opens the tutorial, and the neutral action
        // only closes the dialog; both check the dialog for null before cancelling it.
        NotificationDialog.create(activity, SettingData.getLanguage(getActivity()))
                .setNegativeListener(new NotificationDialog.NotificationActionListener() {
                    @Override
                    public void onClick(TseAlertDialog dialog, View view) {
                        openTutorialWithCardType(
                                PrepareCaptureActivity.CardType.CITIZEN_ID_CARD,
                                getLocalizedString(R.string.kStrPrepareCitizenIDCard));
                        if (dialog != null) dialog.cancel();
                    }
                })
                .setNeutralListener(new NotificationDialog.NotificationCancelListener() {
                    @Override
                    public void onClick(TseAlertDialog dialog, View view) {
                        if (dialog != null) dialog.cancel();
                    }
                })
                .setTitle(getLocalizedString(R.string.kStrPrepareSelectIDCard))
                .doTask();
    }

    // endregion

    // region Activity results

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 is the NFC result screen: its RESULT_OK is passed on to this screen's caller
        // and this screen closes. Request 2 with RESULT_OK only re-enables the card-type controls.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            setScanButtonsEnabled(true);
        }
    }

    // endregion
}
