/*
 * Lets a user replace their password from a three-field form. Password rules load asynchronously
 * and cap the length of the new and confirm fields, while one text watcher recomputes whether the
 * continue button is enabled on every edit. A tap runs local checks, then a remote check of the
 * new password through Utils.checkPassword, and only then submits the change through
 * AsyncExecutor. A successful response opens a result screen under passwordRequestCode. When that
 * screen returns RESULT_OK, onActivityResult records the change, logs out and returns to the start
 * screen.
 */
package vn.lansaria.tse.client;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import app.storage.LoginStore;
import app.storage.PassphraseRulesLoader;

import app.ui.binding.LoginFormBinding;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.PasswordComplexity;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.utils.Callback;
import vn.lansaria.tse.utils.Utils;

/**
 * Form for changing the password. Going by the hints set in setLabels, editTextPassword holds the
 * current password, editTextPhoneNumber the new one and editTextEmail the confirmation.
 */
public class ChangePasswordActivity extends DefaultActivity {
    /**
     * Inflated in onCreate before anything reads it; every view access in this class goes through
     * it.
     */
    public LoginFormBinding binding;
    /**
     * Passed to showResultScreen and matched again in onActivityResult, so both uses must keep the
     * same value.
     */
    public int passwordRequestCode = 1111;
    /**
     * Gives updateButtonState its length bounds. It is replaced on the UI thread once
     * PassphraseRulesLoader succeeds, and stays this default instance if loading fails.
     */
    public PasswordComplexity passwordComplexity = new PasswordComplexity();
    public static TseLogger passwordLogger = new TseLogger("ChangePasswordActivity");
    /**
     * The button is enabled only when the current password is non-empty and both new and confirm
     * lengths fall within [min, max] inclusive. For example, with min 8 and max 16, a 7- or
     * 17-character entry keeps it disabled. Child 1 of layoutSocials is the clickable view and child 0
     * gets the background.
     */
    private void updateButtonState() {
        if (binding.editTextPassword.getText().toString().length() > 0 &&
            (binding.editTextPhoneNumber.getText().toString().length() >= passwordComplexity.getMinLength() &&
             binding.editTextPhoneNumber.getText().toString().length() <= passwordComplexity.getMaxLength()) &&
            (binding.editTextEmail.getText().toString().length() >= passwordComplexity.getMinLength() &&
             binding.editTextEmail.getText().toString().length() <= passwordComplexity.getMaxLength())) {
            binding.layoutSocials.getChildAt(1).setEnabled(true);
            binding.layoutSocials.getChildAt(0).setBackgroundResource(AppResources.ColorIds.buttonEnabledBackground);
        } else {
            binding.layoutSocials.getChildAt(1).setEnabled(false);
            binding.layoutSocials.getChildAt(0).setBackgroundResource(AppResources.ColorIds.buttonDisabledBackground);
        }
    }
    @Override
    public void setLabels() {
        // The parent's labels are applied first, so the title, hints and button text set below are
        // the ones that remain.
        super.setLabels();
        binding.textViewCreateAccount.setText(getLocalizedString(AppResources.StringIds.changePasswordTitle));
        binding.editTextPassword.setHint(getLocalizedString(AppResources.StringIds.currentPasswordHint));
        binding.editTextPhoneNumber.setHint(getLocalizedString(AppResources.StringIds.newPasswordHint));
        binding.editTextEmail.setHint(getLocalizedString(AppResources.StringIds.confirmPasswordHint));
        binding.buttonSignin.setText(getLocalizedString(AppResources.StringIds.continueLabel));
    }
    /**
     * Returns false at the first failed rule after showing its message, so only one message
     * appears per tap. Both checks compare trimmed text: a new password "abc1 " and a confirmation
     * "abc1" count as equal. Lengths are not checked here, because the button stays disabled
     * outside the allowed range.
     */
    public final boolean validateInputs() {
        if (!binding.editTextPhoneNumber.getText().toString().trim().equals(binding.editTextEmail.getText().toString().trim())) {
            showMessage(getLocalizedString(AppResources.StringIds.passwordConfirmMismatch));
            return false;
        }
        if (binding.editTextPassword.getText().toString().trim().equals(binding.editTextPhoneNumber.getText().toString().trim())) {
            showMessage(getLocalizedString(AppResources.StringIds.passwordSameAsCurrent));
            return false;
        }
        return true;
    }
    public final void submitPasswordChange() {
        AsyncExecutor.create(getActivity()).setRequestProcessor(new AsyncExecutor.RequestProcessor() {
            @Override
            public Response process() {
                try {
                    passwordLogger.info("<changePasswordContinue><AsyncRequest>");
                    // The current and new passwords are sent trimmed, matching the values
                    // validateInputs compared.
                    final Response response = AwsRequest.changePassword(getActivity(),
                            binding.editTextPassword.getText().toString().trim(),
                            binding.editTextPhoneNumber.getText().toString().trim(),
                            getRequestData());

                    // For error 3073 the server's description is shown directly on the UI thread
                    // and null is returned instead of the response, so the result callback below
                    // gets no response to report on.
                    if (response.getError().intValue() == 3073) {
                        getActivity().runOnUiThread(() -> showMessage(response.getErrorDescription()));
                        return null;
                    }

                    return response;
                } catch (final Exception ex) {
                    passwordLogger.error("<changePasswordContinue><AsyncRequest>");
                    passwordLogger.error(ex.getMessage());
                    throw new RuntimeException(ex);
                }
            }
        }).setResultCallback(new AsyncExecutor.ResultCallback() {
            @Override
            public void onResult(final boolean ok, final Response response) {
                passwordLogger.info("<changePasswordContinue><AsyncResponse>");
                // Utils.checkResponse decides whether the call succeeded. Only then is the result
                // screen opened, with the request code that onActivityResult waits for.
                if (Utils.checkResponse(ok, response)) {
                    showResultScreen(getStringByKey("user_password_change_success"), passwordRequestCode);
                }
            }
        }).doTask();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled result leaves the user on this screen.
        if (requestCode == passwordRequestCode && resultCode == RESULT_OK) {
            // The flag is stored before logout, then the start screen is opened and this screen
            // closed.
            LoginStore.setPasswordChanged(getActivity(), true);
            LoginStore.logout(getActivity());
            returnToStart();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setLabels and the listener setup, which all use the binding.
        binding = LoginFormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setLabels();
        binding.buttonRegister.setOnClickListener((v) -> finish());
        // On success the new rules are applied on the UI thread, and the length filters stop
        // typing beyond the maximum in the new and confirm fields. Setting a new filter array
        // replaces any filters those fields had. A failure is ignored, so the default rules stay
        // in use.
        PassphraseRulesLoader.load(getActivity(), new Callback<PasswordComplexity>() {
            @Override
            public void onSuccess(PasswordComplexity response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        passwordComplexity = response;
                        binding.editTextPhoneNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(passwordComplexity.getMaxLength()) });
                        binding.editTextEmail.setFilters(new InputFilter[] { new InputFilter.LengthFilter(passwordComplexity.getMaxLength()) });
                    }
                });
            }

            @Override
            public void onFailure(final java.lang.Exception ex) {

            }
        });
        // The footer text is written on the UI thread once loaded; a failure leaves the view's
        // existing text.
        Utils.loadFooterText(getActivity(), new Callback<String>() {
            @Override
            public void onSuccess(final String response) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.textViewTerms.setText(response);
                    }
                });
            }

            @Override
            public void onFailure(java.lang.Exception ex) {
                /* Do nothing */
            }
        });
        // The new password is checked remotely only after validateInputs passes. A false answer
        // stops silently here, while an error is shown on the UI thread.
        binding.layoutSocials.getChildAt(1).setOnClickListener((v) -> {
            if (validateInputs()) {
            	 Utils.checkPassword(getActivity(), binding.editTextPhoneNumber.getText().toString().trim(), new Callback<Boolean>() {
                     @Override
                     public void onSuccess(final Boolean response) {
                     	 if (response) {
                     		 continuePasswordChange(ChangePasswordActivity.this);
                    	 }
                     }
                     
                     @Override
                     public void onFailure(final java.lang.Exception ex) {
                    	runOnUiThread(() -> showError(ex.getMessage()));
                     }
                });
            }
        });
        // Only onTextChanged acts; it recomputes the button state through refreshButtons after
        // each edit.
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                refreshButtons(ChangePasswordActivity.this);
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        };
        // The same watcher serves all three fields, so an edit to any of them re-evaluates the
        // button. Until the first edit the button keeps whatever state the layout gives it.
        binding.editTextPassword.addTextChangedListener(textWatcher);
        binding.editTextPhoneNumber.addTextChangedListener(textWatcher);
        binding.editTextEmail.addTextChangedListener(textWatcher);
    }
    
    private static void refreshButtons(final ChangePasswordActivity activity) {
        activity.updateButtonState();
    }

    /**
     * Static forwarder that starts the submission from inside the checkPassword callback.
     */
    private static void continuePasswordChange(final ChangePasswordActivity activity) {
        activity.submitPasswordChange();
    }
}
