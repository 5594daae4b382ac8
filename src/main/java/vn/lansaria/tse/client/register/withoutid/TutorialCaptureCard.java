/*
 * Shows six localized card-capture tutorial steps under a footer title and wires its two buttons:
 * confirm closes the screen, and cancel opens PrepareCaptureActivity.
 */
package vn.lansaria.tse.client.register.withoutid;

import android.content.Intent;
import android.os.Bundle;

import app.ui.binding.TextFieldsBinding;
import app.storage.DocumentTypes;
import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.R;
import vn.lansaria.tse.client.register.BaseRegisterActivity;

public class TutorialCaptureCard extends BaseRegisterActivity {

    /**
     * Assigned in onCreate before applyLocalizedText runs, because that method dereferences it.
     */
    public TextFieldsBinding binding;

    public final void openPrepareCapture() {
        logger.info("<registrationsReSendOTP><AsyncResponse>");
        Intent intent = new Intent(getApplicationContext(), PrepareCaptureActivity.class);
        // This screen is not finished, so going back from PrepareCaptureActivity returns here.
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the logger is already set while the parent creates
        // itself.
        logger = new TseLogger("TutorialCaptureCard");
        super.onCreate(savedInstanceState);
        binding = TextFieldsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyLocalizedText();
        // Runs after applyLocalizedText, so the stored title replaces the localized footer text
        // set there.
        binding.footerText.setText(DocumentTypes.getString(getActivity(), "title", ""));

        binding.footerText.setSelected(true);

        binding.confirmButton.setOnClickListener(view -> finish());
        // The cancel button, which carries the _hy_ label, moves forward to the capture
        // preparation. Confirm only closes this screen.
        binding.cancelButton.setOnClickListener(view -> openPrepareCapture());
    }

    @Override
    public void applyLocalizedText() {
        super.applyLocalizedText();
        binding.footerText.setText(getLocalizedString(R.string._tutorial_nhan_sms_footer));
        binding.labelOne.setText(getLocalizedString(R.string.tutorial_capture_card_1));
        binding.labelTwo.setText(getLocalizedString(R.string.tutorial_capture_card_2));
        binding.labelThree.setText(getLocalizedString(R.string.tutorial_capture_card_3));
        binding.labelFour.setText(getLocalizedString(R.string.tutorial_capture_card_4));
        binding.labelFive.setText(getLocalizedString(R.string.tutorial_capture_card_5));
        binding.labelSix.setText(getLocalizedString(R.string.tutorial_capture_card_6));
        binding.cancelButton.setText(getLocalizedString(R.string._hy_));
    }
}
