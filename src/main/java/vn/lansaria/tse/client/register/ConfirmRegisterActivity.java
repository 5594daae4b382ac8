/*
 * Shows the confirmation screen of owner registration: it fills a read-only summary from a
 * Register parsed out of DocumentTypes storage, lets the user edit six contact fields in
 * SettingQrInfoActivity, and collects a hand-drawn signature before submitting. onCreate sets up
 * the layout and text, then loads the register. Next it starts an owner-exists check and binds
 * every field. The flag checkPassed, set by that check and by username edits, decides together
 * with the pad's signed state whether the submit button is enabled. Submitting sends the signature
 * as Base64 with the register's username and token. A success code clears stored images, rewrites
 * the activation record and returns to RegisterActivity.
 */
package vn.lansaria.tse.client.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldezo.icao.model.v2.request.DocumentType;
import com.github.gcacace.signaturepad.views.SignaturePad;

import androidx.annotation.Nullable;

import app.storage.ActivationData;
import app.storage.DocumentTypes;
import app.storage.ImageStore;
import app.countrypicker.Country;
import app.countrypicker.CountriesAdapter;
import binding.SignatureFormBinding;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.client.RegisterActivity;
import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.client.register.model.Register;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.database.SettingData;
import vn.lansaria.tse.utils.BitmapUtils;
import vn.lansaria.tse.utils.Utils;

/**
 * The signature pad is detached while another screen is in front (onPause, openEditor) and
 * re-attached on return (onResume, onActivityResult).
 */
public class ConfirmRegisterActivity extends BaseRegisterActivity {
    public SignatureFormBinding binding;
    public SignaturePad signaturePad;
    /**
     * These date and location labels are loaded in onCreate before bindRegisterData, which builds
     * the signing-date text from them.
     */
    public String monthLabel;
    public String yearLabel;
    public String dayLabel;
    public String locationLabel;
    public Register register;
    public String title;
    public String noticeText;
    /**
     * True means submit stays disabled even after signing. It starts true, becomes whatever the
     * exists check returns, and becomes false when the username is edited.
     */
    public boolean checkPassed = true;
    /**
     * Both messages are read once in onCreate: successMessage is shown after a successful sign
     * request, existsMessage when the exists check returns true.
     */
    public String successMessage;
    public String existsMessage;

    public TseLogger logger = new TseLogger("ConfirmRegisterActivity");


    // Re-attaches the signature pad to its container.
    public final void refreshSignatureView() {
        // Removing first leaves the pad without a parent, because Android's addView throws if the
        // child already has one. Re-adding also places the pad last among the container's
        // children.
        binding.signatureContainer.removeView(binding.signaturePad);
        binding.signatureContainer.addView(binding.signaturePad);
    }

    /**
     * Receives the edited value from SettingQrInfoActivity. The request code, 10 to 15, is the
     * same one openEditor was called with and selects which row and Register field to update.
     */
    @Override
    public void onActivityResult(int reqId, int resId, @Nullable Intent data) {
        super.onActivityResult(reqId, resId, data);
        // The pad was detached in openEditor, so it is re-attached whatever the result code.
        refreshSignatureView();
        if (resId == Activity.RESULT_OK) {
            // The label shows the value in upper case, while the Register keeps the value as
            // returned; a null result shows an empty label.
            String ret = data.getStringExtra("result");
            switch (reqId) {
                case 10:
                    // A changed username clears the earlier exists result, so a later onSigned
                    // enables submit.
                    checkPassed = false;

                    binding.usernameValue.setText(ret != null ? ret.toUpperCase() : "");
                    register.setUsername(ret);

                    // Submit is enabled here only when the pad holds a signature. Otherwise
                    // the button keeps whatever state it had.
                    if (!signaturePad.isEmpty()) {
                        binding.actionButton.setEnabled(true);
                        binding.actionIcon.setImageResource(AppResources.ColorIds.submitEnabled);

                    }
                    break;
                case 11:
                    binding.companyValue.setText(ret != null ? ret.toUpperCase() : "");
                    register.setCompany(ret);
                    break;

                case 12:
                    binding.contactNameValue.setText(ret != null ? ret.toUpperCase() : "");
                    register.setContact_name(ret);
                    break;
                case 13:
                    binding.contactAddressValue.setText(ret != null ? ret.toUpperCase() : "");
                    register.setContact_address(ret);
                    break;
                case 14:
                    binding.contactMobileValue.setText(ret != null ? ret.toUpperCase() : "");
                    register.setContact_mobile_number(ret);
                    break;
                case 15:
                    binding.contactEmailValue.setText(ret != null ? ret.toUpperCase() : "");
                    register.setContact_email(ret);
                    break;
            }
        }
    }


    /**
     * Order matters here: the layout must exist before the text is set, and initRegister must run
     * before checkUsernameExists, bindRegisterData and the listener setup, all of which read
     * register or signaturePad.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SignatureFormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // This sets the generic confirmTitle first. The lines below replace it with the stored
        // "title" only when that value is non-empty.
        applyLocalizedText();

        title = DocumentTypes.getString(getActivity(), "title", "");
        if (title != null && !title.isEmpty())
            binding.titleText.setText(title);

        // Selecting the title view lets a marquee-styled TextView scroll text that is too long.
        binding.titleText.setSelected(true);

        dayLabel = getLocalizedString(AppResources.StringIds.dayLabel);
        monthLabel = getLocalizedString(AppResources.StringIds.monthLabel);
        yearLabel = getLocalizedString(AppResources.StringIds.yearLabel);
        locationLabel = getLocalizedString(AppResources.StringIds.locationLabel);

        noticeText = getLocalizedString(AppResources.StringIds.noticeText);
        existsMessage = getLocalizedString(AppResources.StringIds.existsMessage);
        successMessage = getLocalizedString(AppResources.StringIds.successMessage);
        // After this call, register and signaturePad are set.
        initRegister();

        // This call only starts the request. Until its result sets checkPassed, a signature leaves
        // submit disabled because checkPassed starts true.
        checkUsernameExists();

        // bindRegisterData also normalizes the language field to "vi" or "en" before
        // submitSignature sends it.
        bindRegisterData();
        refreshSignatureView();
        binding.button.setOnClickListener(view -> showExitDialog(getActivity()));
        binding.actionButton.setOnClickListener(view -> submitSignature());
        // Each row passes its own request code, and onActivityResult matches on that same code: 10
        // username, 11 company, 12 contact name, 13 contact address, 14 contact mobile, 15 contact
        // email.
        binding.usernameRow.setOnClickListener(view -> openEditor(10));
        binding.companyRow.setOnClickListener(view -> openEditor(11));
        binding.contactNameRow.setOnClickListener(view -> openEditor(12));
        binding.contactAddressRow.setOnClickListener(view -> openEditor(13));
        binding.contactMobileRow.setOnClickListener(view -> openEditor(14));
        binding.contactEmailRow.setOnClickListener(view -> openEditor(15));


        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {

            @Override
            public void onSigned() {
                binding.clearSignature.setVisibility(View.VISIBLE);
                binding.signHint.setVisibility(View.INVISIBLE);

                // Submit is enabled only when checkPassed is false. For example, if the exists
                // check returned true, a finished signature still leaves the button disabled with
                // the disabled icon.
                if (!checkPassed) {
                    binding.actionButton.setEnabled(true);
                    binding.actionIcon.setImageResource(AppResources.ColorIds.submitEnabled);
                } else {
                    binding.actionButton.setEnabled(false);
                    binding.actionIcon.setImageResource(AppResources.ColorIds.submitDisabled);

                }

            }

            @Override
            public void onClear() {
                binding.clearSignature.setVisibility(View.INVISIBLE);
                binding.signHint.setVisibility(View.VISIBLE);

                // Clearing always disables submit, whatever checkPassed holds.
                binding.actionButton.setEnabled(false);
                binding.actionIcon.setImageResource(AppResources.ColorIds.submitDisabled);

            }

            @Override
            public void onStartSigning() {

            }
        });

        // signaturePad.clear() triggers onClear above, which resets the hint, the clear link and
        // the button.
        binding.clearSignature.setOnClickListener((v) -> signaturePad.clear());

    }

    /**
     * The pad is detached while the activity is paused and re-attached in onResume through
     * refreshSignatureView.
     */
    @Override
    public void onPause() {
        super.onPause();

        removeSignaturePad();
    }




    public final void removeSignaturePad() {
        binding.signatureContainer.removeView(binding.signaturePad);
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshSignatureView();
    }

    /**
     * Parses the JSON stored under "register". An empty string is passed as the default when
     * nothing is stored, and how the parser treats it is decided by Register.
     */
    public final void initRegister() {
        register = Register.jSONObjectParser(DocumentTypes.getString(getActivity(), "register", ""));
        signaturePad = binding.signaturePad;
    }


    /**
     * Asks the server whether an owner with the current username exists and stores the answer in
     * checkPassed. A true answer also shows existsMessage.
     */
    public final void checkUsernameExists() {

        AsyncExecutor
                .with(getActivity())
                .setRequestProcessor(new AsyncExecutor.RequestProcessor() {
                    @Override
                    public Response process() {
                        try {
                            logger.info("<owners_checkExist><AsyncRequest>");
                            // An empty username is sent as null, the same as a missing one. The
                            // other lookup arguments are always null here, and the stored
                            // activation code is sent with them.
                            Response ret = AwsRequest.checkOwnerExists(getActivity(), null, (register.getUsername() == null || register.getUsername().equals("") ? null : register.getUsername()), null, null, ActivationData.getActivationCode(getActivity()));
                            return ret;
                        } catch (Exception ex) {
                            logger.error("<owners_checkExist><AsyncRequest>");
                            logger.error(ex.getMessage(), ex);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showErrorMessage(ex.getMessage());

                                }
                            });
                        }
                        // After an exception the error has already been shown, so the callback
                        // below gets a null response and shows nothing more.
                        return null;
                    }
                })
                .setResultCallback(new AsyncExecutor.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Response response) {
                        // Utils.isResponseOk decides what counts as success. A non-null response
                        // that fails it shows the server's error description instead.
                        if (Utils.isResponseOk(success, response)) {
                            logger.info("<owners_checkExist><AsyncResponse>");
                            checkPassed = response.getExist();

                            // The username label is rewritten here in upper case, matching the
                            // formatting used by onActivityResult.
                            binding.usernameValue.setText(register.getUsername() != null ? register.getUsername().toUpperCase() : "");
                            if (checkPassed) {

                                showErrorMessage(existsMessage);
                            }


                        } else if (response != null) {

                            // This branch does not change checkPassed, so submit stays blocked
                            // after a signature.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    logger.error(response.getErrorDescription());
                                    showErrorMessage(response.getErrorDescription());
                                }
                            });
                        }
                    }
                })
                .execute();
    }

    /**
     * Opens SettingQrInfoActivity to edit one field. The request code and the current value are
     * handed over through DocumentTypes storage under "ideditData" and "dataeditData", not through
     * the intent.
     */
    public final void openEditor(int reqId) {

        // Detaching the pad here pairs with refreshSignatureView in onActivityResult and onResume.
        removeSignaturePad();

        Intent intent = new Intent(getApplicationContext(), SettingQrInfoActivity.class);

        DocumentTypes.putInt(getActivity(), "ideditData", reqId);
        // The value is reset first so an earlier field's value is never left behind when the
        // chosen field's label is empty.
        DocumentTypes.putString(getActivity(), "dataeditData", "");
        switch (reqId) {
            case 10:
                // The current value is written only when the shown label is non-empty. With an
                // empty label, "dataeditData" stays empty.
                if (binding.usernameValue.getText().length() > 0) {
                    DocumentTypes.putString(getActivity(), "dataeditData", register.getUsername());
                }
                break;
            case 11:
                if (binding.companyValue.getText().length() > 0) {
                    DocumentTypes.putString(getActivity(), "dataeditData", register.getCompany());
                }
                break;


            case 12:
                if (binding.contactNameValue.getText().length() > 0) {
                    DocumentTypes.putString(getActivity(), "dataeditData", register.getContact_name());
                }
                break;
            case 13:
                if (binding.contactAddressValue.getText().length() > 0) {
                    DocumentTypes.putString(getActivity(), "dataeditData", register.getContact_address());
                }
                break;

            case 14:
                if (binding.contactMobileValue.getText().length() > 0) {
                    DocumentTypes.putString(getActivity(), "dataeditData", register.getContact_mobile_number());
                }
                break;
            case 15:
                if (binding.contactEmailValue.getText().length() > 0) {
                    DocumentTypes.putString(getActivity(), "dataeditData", register.getContact_email());
                }
                break;


        }

        // Only the boolean extra "data" travels on the intent, and the result is expected back as
        // the string extra "result".
        intent.putExtra("data", true);
        startActivityForResult(intent, reqId);


    }

    /**
     * Reports the sign result and, on success, resets local state and restarts registration. It is
     * called from inside submitSignature's request processor, so the UI message is posted through
     * runOnUiThread.
     */
    public final void handleSignResponse(Response response) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Error 0 shows the localized success message, and any other code shows the
                    // server's description. An exception here is caught and shown as its message.
                    if (response.getError() == 0) {
                        logger.info(response.getErrorDescription());
                        showErrorMessage(successMessage);
                    } else {
                        showErrorMessage(response.getErrorDescription());
                    }
                } catch (Exception ex) {
                    logger.error(ex.getMessage());
                    showErrorMessage(ex.getMessage());

                }
            }
        });
        // Both 0 and 3249 lead to the reset below. Other codes leave the user on this screen with
        // the message shown above.
        if (response.getError() == 0 || response.getError() == 3249) {

            try {
                ImageStore.clearImageData(getActivity());
                String activationCode = ActivationData.getActivationCode(getActivity());

                // The current activation code is saved again with "1" as the second argument, and
                // every other field is null or 0.
                ActivationData.saveActivation(getActivity(), activationCode, "1", null, null, null, null, 0, null, null);

            } catch (Exception ex) {
                logger.error(ex.getMessage());
                showErrorMessage(ex.getMessage());
            }


            // CLEAR_TOP brings an existing RegisterActivity forward and drops the activities above
            // it. The chosen language goes along as an extra.
            Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("language", SettingData.getLanguage(getActivity()));

            finish();
            startActivity(intent);
        }

    }

    /**
     * Sends the signature with the register data. Results are handled inside the processor through
     * handleSignResponse, so the result callback only logs.
     */
    public final void submitSignature() {

        AsyncExecutor
                .with(getActivity())
                .setRequestProcessor(new AsyncExecutor.RequestProcessor() {
                    @Override
                    public Response process() {
                        try {
                            logger.info("<owners_checkExist><AsyncRequest>");
                            // The transparent-background signature bitmap is encoded to Base64,
                            // and only its length is written to the debug log.
                            String base64Signature = BitmapUtils.toBase64(signaturePad.getTransparentSignatureBitmap());
                            Log.d("signature", "length=" + base64Signature.length());
                            // Sends the username, Boolean.TRUE, the register's JWT, the Base64
                            // signature, the stored activation code and the language that
                            // bindRegisterData normalized.
                            Response ret = AwsRequest.registerOwner(getActivity(), register.getUsername(), null, Boolean.TRUE, register.getJwt(), null, base64Signature, ActivationData.getActivationCode(getActivity()), language);

                            handleSignResponse(ret);
                            // null is returned on every path, so onResult below never receives the
                            // server response.
                            return null;
                        } catch (Exception ex) {
                            logger.error("<owners_checkExist><AsyncRequest>");
                            logger.error(ex.getMessage(), ex);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showErrorMessage(ex.getMessage());

                                }
                            });
                        }
                        return null;
                    }
                })
                .setResultCallback(new AsyncExecutor.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Response response) {
                        logger.info("<owners_checkExist><AsyncResponse>");

                    }
                }).execute();


    }

    public final void disableSubmit() {
        binding.button.setEnabled(true);
        binding.loadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets the text of the fixed captions, sign hint, clear link and submit button from localized
     * strings. It runs in onCreate before the stored title may replace titleText.
     */
    @Override
    public void applyLocalizedText() {
        super.applyLocalizedText();
        binding.titleText.setText(getLocalizedString(AppResources.StringIds.confirmTitle));
        binding.caption1.setText(getLocalizedString(AppResources.StringIds.caption1Text));
        binding.caption2.setText(getLocalizedString(AppResources.StringIds.caption2Text));
        binding.caption3.setText(getLocalizedString(AppResources.StringIds.caption3Text));
        binding.caption4.setText(getLocalizedString(AppResources.StringIds.caption4Text));
        // caption5 and caption32 share fullNameCaption, matching the two rows that show the full
        // name (fullNameValue and signerNameValue).
        binding.caption5.setText(getLocalizedString(AppResources.StringIds.fullNameCaption));
        binding.caption6.setText(getLocalizedString(AppResources.StringIds.caption6Text));
        binding.caption7.setText(getLocalizedString(AppResources.StringIds.caption7Text));
        binding.caption8.setText(getLocalizedString(AppResources.StringIds.caption8Text));
        binding.caption9.setText(getLocalizedString(AppResources.StringIds.caption9Text));
        binding.caption10.setText(getLocalizedString(AppResources.StringIds.caption10Text));
        binding.caption11.setText(getLocalizedString(AppResources.StringIds.caption11Text));
        binding.caption12.setText(getLocalizedString(AppResources.StringIds.caption12Text));
        binding.caption13.setText(getLocalizedString(AppResources.StringIds.caption13Text));
        binding.caption14.setText(getLocalizedString(AppResources.StringIds.addressCaption));
        binding.caption15.setText(getLocalizedString(AppResources.StringIds.caption15Text));
        binding.caption16.setText(getLocalizedString(AppResources.StringIds.caption16Text));
        binding.caption17.setText(getLocalizedString(AppResources.StringIds.caption17Text));
        binding.caption18.setText(getLocalizedString(AppResources.StringIds.caption18Text));
        binding.caption19.setText(getLocalizedString(AppResources.StringIds.caption19Text));
        binding.caption20.setText(getLocalizedString(AppResources.StringIds.caption20Text));
        binding.caption21.setText(getLocalizedString(AppResources.StringIds.caption21Text));
        binding.caption22.setText(getLocalizedString(AppResources.StringIds.caption22Text));
        binding.caption23.setText(getLocalizedString(AppResources.StringIds.caption23Text));
        binding.caption24.setText(getLocalizedString(AppResources.StringIds.caption24Text));
        binding.caption25.setText(getLocalizedString(AppResources.StringIds.caption25Text));
        binding.caption26.setText(getLocalizedString(AppResources.StringIds.caption26Text));
        binding.caption27.setText(getLocalizedString(AppResources.StringIds.caption27Text));
        binding.caption28.setText(getLocalizedString(AppResources.StringIds.caption28Text));
        binding.caption29.setText(getLocalizedString(AppResources.StringIds.caption29Text));
        binding.caption30.setText(getLocalizedString(AppResources.StringIds.caption30Text));
        binding.caption31.setText(getLocalizedString(AppResources.StringIds.caption31Text));
        binding.caption32.setText(getLocalizedString(AppResources.StringIds.fullNameCaption));
        binding.caption33.setText(getLocalizedString(AppResources.StringIds.caption33Text));
        binding.caption34.setText(getLocalizedString(AppResources.StringIds.caption34Text));
        binding.signHint.setText(getLocalizedString(AppResources.StringIds.signHint));
        binding.clearSignature.setText(getLocalizedString(AppResources.StringIds.clearSignature));
        binding.actionButton.setText(getLocalizedString(AppResources.StringIds.submitText));
        binding.caption35.setText(getLocalizedString(AppResources.StringIds.caption35Text));
    }

    /**
     * Fills each summary row from register. A field that is null hides its row by setting the
     * value view's parent LinearLayout to GONE, and non-null values are shown in upper case.
     */
    public final void bindRegisterData() {


        // The photo comes from register.getImage() through the base class's toBitmap.
        binding.photoImage.setImageBitmap(toBitmap(register.getImage()));

        if (register.getFull_name() != null)
            binding.fullNameValue.setText(register.getFull_name().toUpperCase());
        else
            ((LinearLayout) binding.fullNameValue.getParent()).setVisibility(View.GONE);

        if (register.getGender() != null)
            binding.genderValue.setText(register.getGender().toUpperCase());
        else
            ((LinearLayout) binding.genderValue.getParent()).setVisibility(View.GONE);

        // The document number is shown only when the stored "documentType" parses to PASSPORT. For
        // any other type the row is hidden even when a number is present.
        if (register.getDocument_number() != null && DocumentTypes.parseDocumentType(DocumentTypes.getString(getActivity(), "documentType", "")) == DocumentType.PASSPORT)
            binding.documentNumberValue.setText(register.getDocument_number().toUpperCase());
        else
            ((LinearLayout) binding.documentNumberValue.getParent()).setVisibility(View.GONE);

        if (register.getPersonal_number() != null)
            binding.personalNumberValue.setText(register.getPersonal_number().toUpperCase());
        else
            ((LinearLayout) binding.personalNumberValue.getParent()).setVisibility(View.GONE);


        // The caption replacement below takes the row's child at index 0 as a TextView, so the
        // caption must stay the first child of the address row.
        if (register.getAddress() != null) {

            // For this document title the address row uses the alternate address caption.
            if (DocumentTypes.getString(getActivity(), "title", "").equals(getLocalizedString(AppResources.StringIds.alternateAddressTitle))) {
                ((TextView) ((LinearLayout) binding.addressValue.getParent()).getChildAt(0)).setText(getLocalizedString(AppResources.StringIds.addressCaption));

            }
            binding.addressValue.setText(register.getAddress().toUpperCase());

        } else
            ((LinearLayout) binding.addressValue.getParent()).setVisibility(View.GONE);


        if (register.getMobile() != null)
            binding.mobileValue.setText(register.getMobile().toUpperCase());
        else
            ((LinearLayout) binding.mobileValue.getParent()).setVisibility(View.GONE);


        if (register.getEmail() != null)
            binding.emailValue.setText(register.getEmail().toUpperCase());
        else
            ((LinearLayout) binding.emailValue.getParent()).setVisibility(View.GONE);

        if (register.getContact_name() != null)
            binding.contactNameValue.setText(register.getContact_name().toUpperCase());
        else
            ((LinearLayout) binding.contactNameValue.getParent()).setVisibility(View.GONE);

        // Unlike the other rows, a null contact address hides the whole contactAddressSection view
        // rather than the value's parent.
        if (register.getContact_address() != null)
            binding.contactAddressValue.setText(register.getContact_address().toUpperCase());
        else
            binding.contactAddressSection.setVisibility(View.GONE);

        if (register.getContact_mobile_number() != null)
            binding.contactMobileValue.setText(register.getContact_mobile_number().toUpperCase());
        else
            ((LinearLayout) binding.contactMobileValue.getParent()).setVisibility(View.GONE);

        if (register.getContact_email() != null)
            binding.contactEmailValue.setText(register.getContact_email().toUpperCase());
        else
            ((LinearLayout) binding.contactEmailValue.getParent()).setVisibility(View.GONE);


        // The full name is bound a second time here as the signer's name, so a null full name
        // hides both rows.
        if (register.getFull_name() != null)
            binding.signerNameValue.setText(register.getFull_name().toUpperCase());
        else
            ((LinearLayout) binding.signerNameValue.getParent()).setVisibility(View.GONE);

        // Turns the stored three-letter code into a country name for display. If no entry's ISO3
        // code matches, the code itself is shown in upper case.
        if (register.getNationality() != null) {
            String nationality = null;
            // The loop does not stop at a match, so when several entries share the code, the last
            // one's name is used.
            for (Country country : CountriesAdapter.Companion.getCountries()) {
                if (country.getIso3Code().equalsIgnoreCase(register.getNationality().toUpperCase()))
                    nationality = country.getName();
            }
            binding.nationalityValue.setText(nationality != null ? nationality.toUpperCase() : register.getNationality().toUpperCase());
        } else
            ((LinearLayout) binding.nationalityValue.getParent()).setVisibility(View.GONE);


        if (register.getEthnic() != null)
            binding.ethnicValue.setText(register.getEthnic().toUpperCase());
        else
            ((LinearLayout) binding.ethnicValue.getParent()).setVisibility(View.GONE);

        if (register.getReligion() != null)
            binding.religionValue.setText(register.getReligion().toUpperCase());
        else
            ((LinearLayout) binding.religionValue.getParent()).setVisibility(View.GONE);

        if (register.getPlace_of_origin() != null)
            binding.placeOfOriginValue.setText(register.getPlace_of_origin().toUpperCase());
        else
            ((LinearLayout) binding.placeOfOriginValue.getParent()).setVisibility(View.GONE);

        if (register.getPersonal_identification() != null)
            binding.personalIdentificationValue.setText(register.getPersonal_identification().toUpperCase());
        else
            ((LinearLayout) binding.personalIdentificationValue.getParent()).setVisibility(View.GONE);

        if (register.getCountry() != null)
            binding.countryValue.setText(register.getCountry().toUpperCase());
        else
            ((LinearLayout) binding.countryValue.getParent()).setVisibility(View.GONE);


        if (register.getDoc_type() != null)
            binding.docTypeValue.setText(register.getDoc_type().toUpperCase());
        else
            ((LinearLayout) binding.docTypeValue.getParent()).setVisibility(View.GONE);

        if (register.getFullname_of_parents() != null)
            binding.parentsNameValue.setText(register.getFullname_of_parents().toUpperCase());
        else
            ((LinearLayout) binding.parentsNameValue.getParent()).setVisibility(View.GONE);

        if (register.getFullname_of_spouse() != null)
            binding.spouseNameValue.setText(register.getFullname_of_spouse().toUpperCase());
        else
            ((LinearLayout) binding.spouseNameValue.getParent()).setVisibility(View.GONE);

        if (register.getEx_value() != null)
            binding.exValueText.setText(register.getEx_value().toUpperCase());
        else
            ((LinearLayout) binding.exValueText.getParent()).setVisibility(View.GONE);

        if (register.getDob() != null)
            binding.dobValue.setText(register.getDob().toUpperCase());
        else
            ((LinearLayout) binding.dobValue.getParent()).setVisibility(View.GONE);

        if (register.getPlace_of_birth() != null)
            binding.placeOfBirthValue.setText(register.getPlace_of_birth().toUpperCase());
        else
            ((LinearLayout) binding.placeOfBirthValue.getParent()).setVisibility(View.GONE);

        if (register.getDoe() != null)
            binding.doeValue.setText(register.getDoe().toUpperCase());
        else
            ((LinearLayout) binding.doeValue.getParent()).setVisibility(View.GONE);


        if (register.getDoi() != null)
            binding.doiValue.setText(register.getDoi().toUpperCase());
        else
            ((LinearLayout) binding.doiValue.getParent()).setVisibility(View.GONE);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding one turns January's 0 into 1 for the
        // Vietnamese-style text.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        String dateString;
        // Both "vi" and "vn" choose the labelled day, month and year form, and language is
        // rewritten to "vi". Every other value falls to the English "dd MMMM yyyy" form and
        // becomes "en". The location label follows on a second line in both forms.
        if (language.equalsIgnoreCase("vi") || language.equalsIgnoreCase("vn")) {
            dateString = dayLabel + " " + day + " " + monthLabel + " " + month + " " + yearLabel + " " + year +
                    "\n" + locationLabel;
            language = "vi";
        } else {
            dateString = new SimpleDateFormat("dd MMMM yyyy", new Locale("en"))
                    .format(calendar.getTime()).toUpperCase() + "\n" + locationLabel;
            language = "en";
        }

        // dateString is always assigned above, so the empty-string fallback is never taken. The
        // whole text, labels and month name included, is shown in upper case.
        binding.signDateValue.setText(dateString != null ? dateString.toUpperCase() : "");

    }


}
