/*
 * Runs a two-step phone number change. doTask shows a dialog where the user picks a country code
 * and enters a number, prefilled from the device, and its submit calls requestChangePhoneRequest
 * with code plus digits. A successful request stores the response and the flag and token values it
 * carries, then opens the verify dialog built by buildInputDialog. That dialog's fields feed
 * requestChangePhoneVerify and its resend button repeats the request for the same number. Verify
 * sends the responseID kept from the latest successful request or resend; on success it cancels
 * the verify dialog and hands the first dialog to failureCallback.
 */
package vn.lansaria.tse.client.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.common.OneClickListener;
import app.countrypicker.Country;
import app.countrypicker.CountriesAdapter;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.utils.Utils;

public class ChangePhoneDialog extends DefaultTaskDialog {
    public static TseLogger logger = new TseLogger("LoginDialog");
    /**
     * Phone-entry dialog created in doTask; it is what dismissDialog passes to failureCallback
     * once verification succeeds.
     */
    public BaseDialog dialog;
    /**
     * Verify dialog, created only after a successful request; requestChangePhoneVerify cancels it
     * on success.
     */
    public BaseDialog inputDialog;
    public final String sessionId;
    /**
     * Last successful request or resend response; its responseID is what requestChangePhoneVerify
     * sends, so a resend replaces the ID the next verify uses.
     */
    public Response response;
    public final int type;
    /**
     * flag and token come from the response's getHasSeparator and getSeparatorChar when present
     * and are passed to Utils.formatInputText for both verify fields; a response missing either
     * value leaves the earlier one in place, and both start null.
     */
    public Boolean flag;
    public String token;

    public ChangePhoneDialog(Activity activity, int type, String sessionId) {
        super(activity);
        this.type = type;
        this.sessionId = sessionId;
    }

    public static ChangePhoneDialog create(Activity activity, int type, String sessionId) {
        return new ChangePhoneDialog(activity, type, sessionId);
    }

    /**
     * Called only from the verify callback after success; gives failureCallback the phone-entry
     * dialog, the verify dialog having been cancelled just before.
     */
    private void dismissDialog() {
        failureCallback.fire(this.dialog);
    }

    /**
     * Sends the new number with sessionId and getToken() through AwsRequest.changePhone inside an
     * AsyncExecutor. response is cleared first, so after a failed attempt nothing from an earlier
     * one is kept.
     */
    public final void requestChangePhoneRequest(final String phone) {
        response = null;
        AsyncExecutor.with(activity).setProcessor(new AsyncExecutor.RequestProcessor() {
            @Override
            public Response process() {
                try {
                    logger.info("<changePhoneRequest><AsyncRequest>");
                    return AwsRequest.changePhone(activity, sessionId, phone, getToken());
                } catch (final Exception exception) {
                    logger.error("<changePhoneRequest><AsyncRequest>");
                    logger.error(exception.getMessage(), exception);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showError(exception.getMessage());
                        }
                    });
                }
                return null;
            }
        }).setCallback(new AsyncExecutor.ResultCallback() {
            @Override
            public void onResult(boolean success, final Response response) {
                // Only a result accepted by Utils.isSuccessResponse changes state; otherwise
                // nothing is stored and no verify dialog opens, leaving the phone dialog up for
                // another try.
                if(Utils.isSuccessResponse(success, response)) {
                    logger.info("<forgetPassphraseResponse><AsyncGetResponse>");
                    ChangePhoneDialog.this.response = response;
                    ChangePhoneDialog.this.flag = (response.getHasSeparator() != null) ? response.getHasSeparator() : flag;
                    ChangePhoneDialog.this.token = (response.getSeparatorChar() != null) ? response.getSeparatorChar() : token;
                    // The verify dialog is built only here, and receives the submitted phone so
                    // its resend button repeats that same number.
                    buildInputDialog(phone);
                }
            }
        }).execute();
    }

    /**
     * Same server call as requestChangePhoneRequest, used by the resend button. On success it
     * refreshes response, flag and token but builds no new dialog, so the open verify dialog stays
     * and its next submit uses the new responseID. It does not clear response first, so a failed
     * resend keeps the earlier one.
     */
    public final void requestChangePhoneResend(final String phone) {
        AsyncExecutor.with(activity).setProcessor(new AsyncExecutor.RequestProcessor() {
            @Override
            public Response process() {
                try {
                    logger.info("<changePhoneRequestResend><AsyncRequest>");
                    return AwsRequest.changePhone(activity, sessionId, phone, getToken());
                } catch (final Exception exception) {
                    logger.error("<changePhoneRequestResend><AsyncRequest>");
                    logger.error(exception.getMessage(), exception);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showError(exception.getMessage());
                        }
                    });
                }
                return null;
            }
        }).setCallback(new AsyncExecutor.ResultCallback() {
            @Override
            public void onResult(boolean success, final Response response) {
                if(Utils.isSuccessResponse(success, response)) {
                    logger.info("<forgetPassphraseResponse><AsyncGetResponse>");
                    ChangePhoneDialog.this.response = response;
                    ChangePhoneDialog.this.flag = (response.getHasSeparator() != null) ? response.getHasSeparator() : flag;
                    ChangePhoneDialog.this.token = (response.getSeparatorChar() != null) ? response.getSeparatorChar() : token;
                }
            }
        }).execute();
    }

    /**
     * Confirms the change with the typed user name and passphrase plus response.getResponseID().
     * response is set before the verify dialog exists, so it is normally non-null here; if it were
     * null, the NullPointerException would be caught below and shown like any other error.
     */
    public final void requestChangePhoneVerify(final String userName, final String passphrase) {
        AsyncExecutor.with(activity).setProcessor(new AsyncExecutor.RequestProcessor() {
            @Override
            public Response process() {
                try {
                    logger.info("<changePhoneResponse><AsyncRequest>");
                    return AwsRequest.confirmPhoneChange(activity, sessionId, userName, passphrase, response.getResponseID(), getToken());
                } catch (final Exception exception) {
                    logger.error("<changePhoneResponse><AsyncRequest>");
                    logger.error(exception.getMessage(), exception);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showError(exception.getMessage());
                        }
                    });
                }
                return null;
            }
        }).setCallback(new AsyncExecutor.ResultCallback() {
            @Override
            public void onResult(boolean success, final Response response) {
                // On success the verify dialog is cancelled first, then dismissDialog hands the
                // phone-entry dialog to failureCallback; on failure both stay open for a retry.
                if(Utils.isSuccessResponse(success, response)) {
                    logger.info("<forgetPassphraseResponse><AsyncGetResponse>");
                    inputDialog.cancel();
                    dismissDialog();
                }
            }
        }).execute();
    }

    /**
     * Builds the verify dialog on its own inflated view. Submit stays disabled until both fields
     * hold at least 4 characters, and each field is capped at 9 by a LengthFilter, so accepted
     * lengths run from 4 to 9.
     */
    private void buildInputDialog(final String phone) {
        inputDialog = new BaseDialog(activity);
        inputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        inputDialog.setContentView(AppResources.LayoutIds.dialog_change_phone_verify);
        View convertView = LayoutInflater.from(activity).inflate(AppResources.LayoutIds.dialog_change_phone_verify, null);

        final EditText userNameEditText = convertView.findViewById(AppResources.ViewIds.change_phone_verify_user_name_input);
        final EditText passphraseEditText = convertView.findViewById(AppResources.ViewIds.change_phone_verify_passphrase_input);
        final FrameLayout frameLayout = convertView.findViewById(AppResources.ViewIds.change_phone_verify_submit_container);
        final Button button = convertView.findViewById(AppResources.ViewIds.change_phone_verify_resend_button);
        Button cancelButton = convertView.findViewById(AppResources.ViewIds.change_phone_verify_cancel_button);

        cancelButton.setOnClickListener(new OneClickListener() {
            @Override
            public void onSingleClick(View v) {
                inputDialog.cancel();
            }
        });

        userNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Formatting runs before the length check, so the check reads the field as
                // formatInputText leaves it. Example: user name "abc" and passphrase "1234" give 3
                // and 4, so child 1 is disabled and child 0 gets the disabled background; one more
                // user name character enables it.
                Utils.formatInputText(userNameEditText, charSequence, i, i1, i2, flag, token);
                if(userNameEditText.getText().toString().length() >= 4 &&
                        passphraseEditText.getText().toString().length() >= 4) {
                    frameLayout.getChildAt(1).setEnabled(true);
                    frameLayout.getChildAt(0).setBackgroundResource(AppResources.ColorIds.bg_button_enabled);
                }
                else {
                    frameLayout.getChildAt(1).setEnabled(false);
                    frameLayout.getChildAt(0).setBackgroundResource(AppResources.ColorIds.bg_button_disabled);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        // setFilters replaces any filters the field already had; the same one-element array is
        // reused for the passphrase field below.
        InputFilter[] fArray = new InputFilter[] {new InputFilter.LengthFilter(9)};
        userNameEditText.setFilters(fArray);

        passphraseEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors the user name watcher so that editing either field re-evaluates the same
                // rule.
                Utils.formatInputText(passphraseEditText, charSequence, i, i1, i2, flag, token);
                if(userNameEditText.getText().toString().length() >= 4 &&
                        passphraseEditText.getText().toString().length() >= 4) {
                    frameLayout.getChildAt(1).setEnabled(true);
                    frameLayout.getChildAt(0).setBackgroundResource(AppResources.ColorIds.bg_button_enabled);
                }
                else {
                    frameLayout.getChildAt(1).setEnabled(false);
                    frameLayout.getChildAt(0).setBackgroundResource(AppResources.ColorIds.bg_button_disabled);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {}
        });

        passphraseEditText.setFilters(fArray);

        // The submit view is child 1 of the container and child 0 carries its background; the
        // layout must keep that order or the enable logic and this listener reach the wrong view.
        frameLayout.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestChangePhoneVerify(userNameEditText.getText().toString(), passphraseEditText.getText().toString());
            }
        });

        button.setOnClickListener(new OneClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Resend uses the phone captured when this dialog was built.
                requestChangePhoneResend(phone);
            }
        });
        inputDialog.setView(convertView);
        // Not cancelable, so the back key does not close it; the cancel button or a successful
        // verify are the only ways out.
        inputDialog.setCancelable(false);
        inputDialog.show();
    }

    @Override
    public void doTask() {
        // Builds and shows the phone-entry dialog on the UI thread; onViewReady runs on the
        // freshly inflated view before its children are looked up.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new BaseDialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(AppResources.LayoutIds.dialog_change_phone);
                View convertView = LayoutInflater.from(activity).inflate(AppResources.LayoutIds.dialog_change_phone, null);
                onViewReady(convertView);

                TextView codeCountry = convertView.findViewById(AppResources.ViewIds.change_phone_country_code_text);
                TextView nationCode = convertView.findViewById(AppResources.ViewIds.change_phone_nation_code_text);
                final EditText phoneEditText = convertView.findViewById(AppResources.ViewIds.change_phone_number_input);
                final FrameLayout frameLayout = convertView.findViewById(AppResources.ViewIds.change_phone_submit_container);
                Button cancelButton = convertView.findViewById(AppResources.ViewIds.change_phone_cancel_button);
                final Spinner codeCountrySpinner = convertView.findViewById(AppResources.ViewIds.change_phone_country_spinner);

                cancelButton.setOnClickListener(new OneClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        dialog.cancel();
                    }
                });

                // The selection handler reads index i from a fresh
                // CountriesAdapter.Companion.getCountries() list, so it relies on that list having
                // the same order as the adapter's. Picking a country whose phone code is 84 sets
                // the prefix text to "+84" and the spinner background to that country's flag.
                codeCountrySpinner.setAdapter(new CountriesAdapter(activity, CountriesAdapter.Companion.getCountries()));
                codeCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        Country selectedCountry = CountriesAdapter.Companion.getCountries().get(i);
                        codeCountrySpinner.setBackgroundResource(selectedCountry.getFlagResourceId(activity));
                        codeCountry.setText("+" + selectedCountry.getPhoneCode());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {}
                });

                // Tapping either code text opens the spinner's country list.
                nationCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        codeCountrySpinner.performClick();
                    }
                });
                codeCountry.setOnClickListener(new OneClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        codeCountrySpinner.performClick();
                    }
                });

                TextWatcher textWatcher = new TextWatcher() {
                    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The candidate number is the prefix text plus the typed digits, e.g. "+1"
                        // and "123456789" give "+1123456789", and Utils.isValidPhoneNumber on that
                        // string decides whether submit is enabled.
                        String phone = codeCountry.getText().toString() + phoneEditText.getText().toString();
                        if(Utils.isValidPhoneNumber(phone)) {
                            frameLayout.getChildAt(1).setEnabled(true);
                            frameLayout.getChildAt(0).setBackgroundResource(AppResources.ColorIds.bg_button_enabled);
                        }
                        else {
                            frameLayout.getChildAt(1).setEnabled(false);
                            frameLayout.getChildAt(0).setBackgroundResource(AppResources.ColorIds.bg_button_disabled);
                        }
                    }
                };

                phoneEditText.addTextChangedListener(textWatcher);
                // Prefill from the device: non-digits are stripped, and any exception, including a
                // null from getPhoneNumber reaching replaceAll, leaves phone empty.
                String phone = "";
                try {
                    phone = Utils.getPhoneNumber(activity).replaceAll("[^0-9]", "");
                }
                catch (Exception exception) {}
                try {
                    // A number of 10 or more digits keeps only its last 9, e.g. "0123456789"
                    // becomes "123456789"; shorter numbers are kept whole.
                    if(phone.length() >= 10) {
                        phone = phone.substring(phone.length() - 9);
                    }
                }
                catch (Exception exception) {}
                // setText fires the watcher added above, so the submit state matches the prefilled
                // number before the user types.
                phoneEditText.setText(phone);
                phoneEditText.addTextChangedListener(textWatcher);

                frameLayout.getChildAt(1).setOnClickListener(new OneClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The submitted value is the same prefix-plus-digits string the watcher
                        // validated; it is also the phone the verify dialog's resend reuses.
                        String newPhone = codeCountry.getText().toString() + phoneEditText.getText().toString();
                        requestChangePhoneRequest(newPhone);
                    }
                });
                dialog.setView(convertView);
                // Not cancelable: within this class only the cancel button closes it, and after a
                // successful verify it is handed to failureCallback.
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    @Override
    public void onViewReady(View convertView) {
        // super.onViewReady runs first, then the label and the number input are bound to their
        // string resources through applyLayout and applyStyle.
        super.onViewReady(convertView);
        applyLayout(convertView, AppResources.ViewIds.change_phone_label, AppResources.StringIds.confirm_text);
        applyStyle(convertView, AppResources.ViewIds.change_phone_number_input, AppResources.StringIds.phone_number_hint);
    }
}
