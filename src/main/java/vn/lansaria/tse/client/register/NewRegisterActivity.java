/*
 * Shows the shared action layout with a title, the scan hint, a close button and a scan button,
 * and hides the layout's other views. The scan button opens the SDK's MRZ scanner. Its result
 * clears any earlier registration in BaseV2.SessionState and stores the MRZ as Gson JSON, together
 * with the title and the document type name, in DocumentTypes. It then opens the phone step.
 */
package vn.lansaria.tse.client.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.taldezo.icao.mrz.MrzListener;
import com.taldezo.icao.mrz.MrzObject;
import com.taldezo.v2.CheckId;

import app.storage.DocumentTypes;
import app.ui.binding.ActionScreenBinding;
import vn.lansaria.tse.client.R;
import vn.lansaria.tse.client.register.v2.BaseV2;
import vn.lansaria.tse.client.register.v2.RegisterViaPhoneV2Activity;

/**
 * Start of the chip-card registration: the card's MRZ is scanned, and a new registration for that
 * document goes on to the phone step. hintText is set when the user left for the card without a
 * chip; coming back, the screen says so.
 */
public class NewRegisterActivity extends BaseRegisterActivity {
    public static boolean hintText = false;
    public ActionScreenBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActionScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.firstText.setText(getLocalizedString(R.string.kStrRegisterTitle));
        binding.secondText.setText(getLocalizedString(R.string.kStrScanMrzHint));
        binding.thirdText.setText(getLocalizedString(R.string.kStrCardNoChipHint));
        // hintText is read only here, so the no-chip note reflects its value when the screen is
        // created, not any later change.
        binding.thirdText.setVisibility(hintText ? View.VISIBLE : View.GONE);
        binding.firstButton.setText(getLocalizedString(R.string.kStrClose));
        binding.thirdButton.setText(getLocalizedString(R.string.kStrScanMrz));
        for (View v : new View[]{binding.secondButton, binding.fourthButton, binding.secondImage, binding.fourthText, binding.fifthText}) {
            v.setVisibility(View.GONE);
        }
        binding.firstButton.setOnClickListener(v -> goBack(getActivity()));
        binding.thirdButton.setOnClickListener(v -> CheckId.startMrz(getActivity(), (MrzListener) this::onMrz));
    }

    private void onMrz(MrzObject mrz) {
        // Cleared on a successful scan, so a later visit to this screen hides the no-chip note
        // again.
        hintText = false;
        // Drops the identity, contacts, process id and register of any earlier attempt;
        // SessionState.mrzObject is not touched, and the MRZ goes on to the next step through
        // DocumentTypes instead.
        BaseV2.SessionState.reset();
        DocumentTypes.putString(getActivity(), "mrzObject", new Gson().toJson(mrz));
        DocumentTypes.putString(getActivity(), "title", getLocalizedString(R.string.kStrRegisterTitle));
        DocumentTypes.putString(getActivity(), "documentType", mrz.getDocumentType().name());
        startActivity(new Intent(getApplicationContext(), RegisterViaPhoneV2Activity.class));
    }
}
