/*
 * Collects an email address and a phone number, keeps the submit button enabled only while both
 * pass the Utils checks, and sends them to the registration-initialize request through
 * AsyncExecutor. On creation, if READ_PHONE_STATE is granted, it reads the active SIM
 * subscriptions and prefills the phone field with the first SIM number, reduced to digits. Both
 * text fields share the one rule in isInputValid, and every edit in either field refreshes the
 * button and the status icon. A successful response is saved as JSON, together with the entered
 * phone text, under fixed DocumentTypes keys before RegisterConfirmOtp2Activity is started.
 */
package vn.lansaria.tse.client.register.withoutid;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import app.countrypicker.UsernameSuggestion;
import app.storage.ActivationData;
import app.storage.DocumentTypes;
import vn.lansaria.tse.client.ActivateModuleActivity;
import vn.lansaria.tse.client.R;
import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.plugin.CompleteTextView;
import vn.lansaria.tse.utils.Utils;

public class RegisterViaPhoneOrEmail2Acvitity extends ActivateModuleActivity {
    public Button button;
    public Button submitButton;
    public EditText emailInput;
    public CompleteTextView phoneInput;
    public ImageView statusIcon;

    /**
     * Runs when the email field's send action fires. The flag value 0 passes no extra hide
     * conditions.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Both checks must pass. The && short-circuits, so the phone check runs only when the email is
     * valid. Both text watchers call this on every edit.
     */
    public final boolean isInputValid() {
        return Utils.isValidEmail(emailInput.getText().toString()) && Utils.isValidPhone(phoneInput.getText().toString());
    }

    // Keeps only the digits; ten or more digits become a local number with a leading 0
    private String normalizePhoneNumber(String input) {
        // If anything throws, the catch returns the input in whatever state it had reached.
        try {
            input = input.replaceAll("[^0-9]", "");
            // Example: "+12 345-678-901" becomes the digits "12345678901", which is 11 digits. The
            // last nine digits are "345678901", so the result is "0345678901". Inputs shorter than
            // ten digits only lose their non-digit characters.
            if (input.length() >= 10) {
                input = "0" + input.substring(input.length() - 9);
            }
        } catch (Exception e) {
            // return the input as it is
        }
        return input;
    }
    public final void requestRegistration() {
        AsyncExecutor.with(getActivity())
                .setRequestProcessor(new AsyncExecutor.RequestProcessor() {
                    @Override
                    public Response process() {
                        try {
                            logger.info("<registrations_initialize><AsyncRequest>");
                            // Sends the raw field text, not normalized, along with the activation
                            // data and the current language.
                            Response initializeRegistrationResponse = AwsRequest.initializeRegistration(getActivity(),
                                    language, emailInput.getText().toString(), phoneInput.getText().toString(),
                                    ActivationData.getData(getActivity()));
                            // An exception raised here, including any thrown by
                            // checkResponseError, is handled by the catch below instead of
                            // returning the response.
                            checkResponseError(initializeRegistrationResponse);
                            return initializeRegistrationResponse;
                        } catch (Exception e) {
                            logger.error("<registrations_initialize><AsyncRequest>");
                            logger.error(e.getMessage(), e);
                            // The message is posted with runOnUiThread, so the status view is
                            // updated on the UI thread whatever thread process runs on.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showStatusMessage(e.getMessage());
                                }
                            });
                            // The null result is passed on to the result callback, where
                            // Utils.isSuccess decides whether to navigate.
                            return null;
                        }
                    }
                })
                .setResultCallback(new AsyncExecutor.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Response result) {
                        // When this check fails the callback does nothing more. For exceptions,
                        // the message was already shown from process.
                        if (Utils.isSuccess(success, result)) {
                            logger.info("<registrations_initialize><AsyncResponse>");
                            showStatusMessage(getLocalizedString(R.string._bo_thong_tin_da_dc_gui_v));
                            Intent intent = new Intent(getApplicationContext(),
                                    RegisterConfirmOtp2Activity.class);
                            // Both values are stored before startActivity, so they are already
                            // saved when the next screen opens. The phone number is saved as
                            // typed, not normalized.
                            DocumentTypes.putString(getActivity(), "registrationsInitializeResponse", new GsonBuilder().create().toJson(result));
                            DocumentTypes.putString(getActivity(), "phoneNumber", phoneInput.getText().toString());
                            startActivity(intent);
                        }
                    }
                })
                .execute();
    }

    @Override
    public void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        setContentView(R.layout.register_via_phone_email2_activity);
        // Must come after setContentView, because it looks up views in the new layout by id.
        applyLocalizedText();
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        phoneInput = findViewById(R.id.textview_input);
        emailInput = findViewById(R.id.email_input);

        TextView titleView = findViewById(R.id.title);
        // Falls back to an empty title when nothing is stored under "title".
        titleView.setText(DocumentTypes.getString(getActivity(), "title", ""));
        submitButton = findViewById(R.id.request_otp_button);
        statusIcon = findViewById(R.id.status_icon);

        // Selected so the title can scroll as a marquee
        findViewById(R.id.title).setSelected(true);

        List<UsernameSuggestion> listString = new ArrayList<>();
        // Holds only SIM phone numbers. Its first entry is used to prefill the phone field.
        List<UsernameSuggestion> listPhoneSuggestion = new ArrayList<>();

        // A failure anywhere in the SIM lookup is only logged. The field then stays empty, and the
        // watchers below are still attached.
        try {
            SubscriptionManager subscription = SubscriptionManager.from(this);
            // suggest the numbers of the active SIM cards
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                List<SubscriptionInfo> listSim = subscription.getActiveSubscriptionInfoList();
                // Each active SIM can add up to two suggestions: its serial when it is non-empty,
                // and its number when it is non-null.
                for (SubscriptionInfo sim : listSim) {
                    String iccid = sim.getIccId();
                    if (iccid != null && !iccid.isEmpty()) {
                        listString.add(new UsernameSuggestion(getLocalizedString(R.string._serial_no), iccid));
                    }

                    String phoneNumber = sim.getNumber();
                    if (phoneNumber != null) {
                        // The same normalized number goes into both lists.
                        listString.add(new UsernameSuggestion(getLocalizedString(R.string._phone_), normalizePhoneNumber(phoneNumber)));
                        listPhoneSuggestion.add(new UsernameSuggestion(getLocalizedString(R.string._phone_), normalizePhoneNumber(phoneNumber)));
                    }
                }
            }
            //default phone number if have
            if (listPhoneSuggestion.size() > 0) {
                // With several SIMs, the first subscription's number is used. This runs before the
                // watchers are added, so it does not itself trigger a validity refresh.
                phoneInput.setText(listPhoneSuggestion.get(0).getValue());
            }

        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        // This watcher matches the email watcher below. An edit in either field re-checks both
        // fields. For example, a valid email with a phone that becomes valid enables the button
        // and shows the checked icon.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                logger.info("afterTextChanged: " + isInputValid());
                if (isInputValid()) {
                    submitButton.setEnabled(true);
                    statusIcon.setImageResource(R.drawable.ic_circle_checked);
                } else {
                    submitButton.setEnabled(false);
                    statusIcon.setImageResource(R.drawable.ic_circle_unchecked);
                }
            }
        });

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                logger.info("afterTextChanged: " + isInputValid());
                if (isInputValid()) {
                    submitButton.setEnabled(true);
                    statusIcon.setImageResource(R.drawable.ic_circle_checked);
                } else {
                    submitButton.setEnabled(false);
                    statusIcon.setImageResource(R.drawable.ic_circle_unchecked);
                }
            }
        });

        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textview, int actionId, KeyEvent event) {
                // Returning true consumes the send action and moves to the email field. Other
                // actions return false, so default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    emailInput.requestFocus();
                    return true;
                }
                return false;
            }
        });

        emailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textview, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // The send action on the email field only hides the keyboard. It does not
                    // submit.
                    hideKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });

        // Because the watchers keep this button disabled while the input is invalid, it normally
        // calls requestRegistration only with input that passes isInputValid.
        submitButton.setOnClickListener(v -> requestRegistration());
    }

    @Override
    public void applyLocalizedText() {
        // Runs the parent's localization first, then sets this screen's own texts and the hints of
        // both inputs.
        super.applyLocalizedText();
        setLocalizedText(R.id.back_text, R.string._quay_lai);
        setLocalizedText(R.id.home_button, R.string._trang_ch);
        setLocalizedHint(R.id.textview_input, R.string._nhp_s_in_thoi_ca_bn);
        setLocalizedHint(R.id.email_input, R.string._email);
        setLocalizedText(R.id.request_otp_button, R.string._hy_);
    }
}
