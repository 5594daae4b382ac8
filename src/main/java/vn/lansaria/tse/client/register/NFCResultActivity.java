/*
 * Shows and passes on the identity-card chip read. The chip result, stored as JSON under "nfc" in
 * DocumentTypes, is parsed into NfcInfo and fills the generic action-screen layout. Continuing
 * loads the registration stored under "register" and overwrites its personal fields with the
 * chip's. It stores the registration back along with its document type and replaces this screen
 * with ConfirmRegisterActivity. Closing goes through goBack, which sets RESULT_CANCELED.
 */
package vn.lansaria.tse.client.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.taldezo.icao.nfc.NfcInfo;

import app.storage.DocumentTypes;
import app.ui.binding.ActionScreenBinding;
import vn.lansaria.tse.client.R;
import vn.lansaria.tse.client.register.model.Register;

/**
 * Result of the chip read: the holder's portrait, name and numbers and whether the chip's data
 * passed passive authentication. Continuing adds the chip's data to the registration and opens the
 * confirm screen.
 */
public class NFCResultActivity extends BaseRegisterActivity {
    public ActionScreenBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActionScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // "nfc" must already be stored. With the default "", Gson returns null, and the first use
        // of info throws.
        NfcInfo info = new Gson().fromJson(DocumentTypes.getString(getActivity(), "nfc", ""), NfcInfo.class);
        binding.firstText.setText(DocumentTypes.getString(getActivity(), "title", ""));
        // The portrait comes as base64 and is decoded by BitmapUtils through toBitmap.
        binding.firstImage.setImageBitmap(toBitmap(info.getFaceImageBase64()));
        binding.secondText.setText(info.getFull_name());
        binding.thirdText.setText(getLocalizedString(R.string.kStrIDCardNumber) + ": " + info.getPersonal_number());
        binding.fourthText.setText(info.getDob());
        binding.fifthText.setText(getLocalizedString(R.string.nfcPassiveAuthentication) + ": " + info.getPaResult());
        // The layout's second image and its second and fourth buttons are hidden. The first button
        // closes the screen and the third continues.
        binding.secondImage.setVisibility(View.GONE);
        binding.secondButton.setVisibility(View.GONE);
        binding.fourthButton.setVisibility(View.GONE);
        binding.firstButton.setText(getLocalizedString(R.string.kStrClose));
        binding.thirdButton.setText(getLocalizedString(R.string.continueLabel));
        binding.firstButton.setOnClickListener(v -> goBack(getActivity()));
        binding.thirdButton.setOnClickListener(v -> confirm(info));
    }

    private void confirm(NfcInfo info) {
        Register register = Register.jSONObjectParser(DocumentTypes.getString(getActivity(), "register", ""));
        register.setFull_name(info.getFull_name());
        // Gender is stored through toString and the document type through its enum name. Each
        // becomes null when the chip gave none.
        register.setGender(info.getGender() != null ? info.getGender().toString() : null);
        register.setNationality(info.getNationality());
        register.setDob(info.getDob());
        register.setEthnic(info.getEthnic());
        register.setReligion(info.getReligion());
        register.setPlace_of_origin(info.getPlace_of_origin());
        register.setPlace_of_birth(info.getPlace_of_birth());
        register.setPersonal_identification(info.getPersonal_identification());
        // Parent names are joined as "A, B", and an empty list is stored as null. getParent_names
        // must not return null.
        register.setFullname_of_parents(info.getParent_names().isEmpty() ? null : String.join(", ", info.getParent_names()));
        register.setFullname_of_spouse(info.getFullname_of_spouse());
        register.setDocument_number(info.getDocument_number());
        register.setPersonal_number(info.getPersonal_number());
        register.setEx_value(info.getEx_value());
        register.setDoi(info.getDoi());
        register.setDoe(info.getDoe());
        register.setAddress(info.getAddress());
        register.setCountry(info.getCountry());
        register.setImage(info.getFaceImageBase64());
        register.setDoc_type(info.getDocumentType() != null ? info.getDocumentType().name() : null);
        // Written back under the same key, replacing the earlier registration. documentType gets
        // the same doc type string, which is null when the chip gave none.
        DocumentTypes.put(getActivity(), "register", register.toJSONObject());
        DocumentTypes.putString(getActivity(), "documentType", register.getDoc_type());
        // finish only marks this screen to close, so the following startActivity still runs. Back
        // from the confirm screen then does not return here.
        finish();
        startActivity(new Intent(getApplicationContext(), ConfirmRegisterActivity.class));
    }
}
