/*
 * Single-field input screen whose mode, read from DocumentTypes under "ideditData", sets the hint,
 * the keyboard, the length limit, the validation and the moment the confirm button becomes
 * enabled. onCreate binds the views, may pre-fill the field from "dataeditData", then sets up one
 * of modes 1, 2, 3 or 10 to 15; any other value leaves the field as the layout defines it. Text
 * watchers switch the confirm button and a green or red status icon on each edit. The date modes
 * fill the field through showDatePicker, and mode 10 asks the server through checkOwnerExists
 * before it returns. Each accepted path ends in returnResult, which sends the field text back in
 * the "result" extra with RESULT_OK.
 */
package vn.lansaria.tse.client.register;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.storage.ActivationData;
import app.storage.DocumentTypes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vn.lansaria.tse.client.R;
import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.utils.Utils;

/**
 * Input screen for owner-level QR data.
 * Returns the entered text to the caller in the "result" extra.
 */
public class SettingQrInfoActivity extends BaseRegisterActivity {

    // region Views

    public EditText inputField;
    public Button confirmButton;
    public ImageView statusIcon;
    public TextView hintLabel;
    public Button closeButton;

    // endregion

    // region Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_personal_info);

        // bindViews must run first, because every listener and mode setup below uses the view
        // fields it assigns.
        bindViews();
        setViewText(R.id.kIdConfirmButton, R.string.kStrConfirm);

        Intent intent = getIntent();
        // Input mode chosen by the caller
        final int mode = DocumentTypes.getInt(getActivity(), "ideditData", 0);
        // The "data" extra only signals that a pre-fill exists; the value itself is read from
        // DocumentTypes under "dataeditData", not from the extra. The text is set before any
        // watcher is attached, so no watcher checks it and the confirm button and icon are not
        // updated for it until the first edit.
        if (intent.hasExtra("data")) {
            String initValue = DocumentTypes.getString(getActivity(), "dataeditData", "");
            inputField.setText(initValue);
        }

        // Confirm action for the modes that keep it. A view holds only one click listener, so the
        // mode 10 case below replaces this one with the server check.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 10) {
                    String id = inputField.getText().toString().trim();
                    if (Utils.isValidDocumentId(id)) {
                        returnResult();
                    } else {
                        showMessage(getLocalizedString(R.string.kStrMessageInvalidDocumentID));
                    }
                } else {
                    returnResult();
                }
            }
        });

        // Each case sets the hint and the label, whether the field takes typing, and how edits
        // enable confirm. Modes without a watcher enable confirm at once.
        switch (mode) {
            case 10:
                inputField.setFocusable(true);
                hintLabel.setText(getLocalizedString(R.string.kStrHintEditDocumentID));
                hintLabel.setSelected(true);
                inputField.setHint(getLocalizedString(R.string.kStrHintEditDocumentID));
                inputField.addTextChangedListener(new TextWatcher() {
                    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Identifier rule from isValidIdentifier: 1 to 30 word characters. For
                        // example "AB_123" enables confirm with a green icon, while "AB-123" or an
                        // emptied field disables it with a red icon.
                        if (isValidIdentifier(s.toString())) {
                            confirmButton.setEnabled(true);
                            statusIcon.setImageResource(R.drawable.ic_ok_green_400);
                        } else {
                            confirmButton.setEnabled(false);
                            statusIcon.setImageResource(R.drawable.ic_error_red_400);
                        }
                    }
                });
                // The document ID is checked on the server before it is returned
                confirmButton.setOnClickListener(v -> {
                    // Disabled so one tap sends one request. It is enabled again when the text
                    // watcher sees a valid edit or when the server check fails.
                    confirmButton.setEnabled(false);
                    checkOwnerExists(inputField.getText().toString().trim());
                });
                break;
            case 15:
                inputField.setFocusable(true);
                hintLabel.setText(getLocalizedString(R.string.kStrEmail));
                hintLabel.setSelected(true);
                inputField.setHint(getLocalizedString(R.string.kStrEmail));
                inputField.addTextChangedListener(new TextWatcher() {
                    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (isValidEmail(s) || s.length() == 0) {
                            confirmButton.setEnabled(true);
                            statusIcon.setImageResource(R.drawable.ic_ok_green_400);
                        } else {
                            confirmButton.setEnabled(false);
                            statusIcon.setImageResource(R.drawable.ic_error_red_400);
                        }
                    }
                });
                break;
            case 11:
                inputField.setFocusable(true);
                hintLabel.setText(getLocalizedString(R.string.kStrPhoneNo));
                hintLabel.setSelected(true);
                inputField.setHint(getLocalizedString(R.string.kStrPhoneNo));
                // Modes 11, 12 and 13 attach no watcher, so confirm is enabled up front and any
                // text, even an empty one, can be returned.
                confirmButton.setEnabled(true);
                statusIcon.setImageResource(R.drawable.ic_ok_green_400);
                break;
            case 12:
                inputField.setFocusable(true);
                hintLabel.setText(getLocalizedString(R.string.kStrIssuerName));
                hintLabel.setSelected(true);
                inputField.setHint(getLocalizedString(R.string.kStrIssuerName));
                confirmButton.setEnabled(true);
                statusIcon.setImageResource(R.drawable.ic_ok_green_400);
                break;
            case 13:
                inputField.setFocusable(true);
                hintLabel.setText(getLocalizedString(R.string.kStrIssuerAddress));
                hintLabel.setSelected(true);
                inputField.setHint(getLocalizedString(R.string.kStrIssuerAddress));
                confirmButton.setEnabled(true);
                statusIcon.setImageResource(R.drawable.ic_ok_green_400);
                break;
            case 14:
                inputField.setFocusable(true);
                hintLabel.setText(getLocalizedString(R.string.kStrIssuerDate));
                hintLabel.setSelected(true);
                inputField.setHint(getLocalizedString(R.string.kStrIssuerDate));
                // Numeric keyboard that also allows a sign, limited to 10 characters. Like modes
                // 11 to 13 there is no watcher, so the typed text is not checked against a date
                // format.
                inputField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                confirmButton.setEnabled(true);
                statusIcon.setImageResource(R.drawable.ic_ok_green_400);
                break;
            case 2:
                hintLabel.setText(getLocalizedString(R.string.kStrRegisterIdentifyNumber));
                hintLabel.setSelected(true);
                inputField.setHint(getLocalizedString(R.string.kStrRegisterIdentifyNumber));
                // Not focusable, so the keyboard does not open and the text comes only from
                // showDatePicker on a tap. The watcher then enables confirm as soon as the field
                // holds any text.
                inputField.setFocusable(false);
                inputField.addTextChangedListener(new TextWatcher() {
                    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s.length() > 0) {
                            confirmButton.setEnabled(true);
                            statusIcon.setImageResource(R.drawable.ic_ok_green_400);
                        } else {
                            confirmButton.setEnabled(false);
                            statusIcon.setImageResource(R.drawable.ic_error_red_400);
                        }
                    }
                });
                inputField.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        showDatePicker();
                    }
                });
                break;
            case 1:
                hintLabel.setText(getLocalizedString(R.string.kStrIDCardNumber));
                hintLabel.setSelected(true);
                inputField.setHint(getLocalizedString(R.string.kStrHintIDCardNumber));
                inputField.setFocusable(true);
                // Numeric keyboard that also allows a sign. The length filter stops input at 9
                // characters.
                inputField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                inputField.addTextChangedListener(new TextWatcher() {
                    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Confirm is enabled only at exactly 9 characters: "12345678" stays
                        // disabled and "123456789" enables it.
                        if (s.length() == 9) {
                            confirmButton.setEnabled(true);
                            statusIcon.setImageResource(R.drawable.ic_ok_green_400);
                        } else {
                            confirmButton.setEnabled(false);
                            statusIcon.setImageResource(R.drawable.ic_error_red_400);
                        }
                    }
                });
                break;
            case 3:
                hintLabel.setText(getLocalizedString(R.string.kStrRegisterDate));
                hintLabel.setSelected(true);
                inputField.setHint(getLocalizedString(R.string.kStrRegisterDate));
                // Same picker-only setup as mode 2, with the kStrRegisterDate hint instead.
                inputField.setFocusable(false);
                inputField.addTextChangedListener(new TextWatcher() {
                    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s.length() > 0) {
                            confirmButton.setEnabled(true);
                            statusIcon.setImageResource(R.drawable.ic_ok_green_400);
                        } else {
                            confirmButton.setEnabled(false);
                            statusIcon.setImageResource(R.drawable.ic_error_red_400);
                        }
                    }
                });
                inputField.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        showDatePicker();
                    }
                });
                break;
            // Unknown modes, including the 0 default when nothing was stored, get no hint, filter
            // or watcher, and confirm returns whatever was typed.
            default:
                break;
        }
    }

    // endregion

    // region UI bindings

    private void bindViews() {
        // Close finishes without calling setResult, so the caller receives RESULT_CANCELED and no
        // "result" extra.
        closeButton = findViewById(R.id.kIdClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });
        inputField = findViewById(R.id.kIdEditText);
        confirmButton = findViewById(R.id.kIdConfirmButton);
        statusIcon = findViewById(R.id.kIdStatusImageView);
        hintLabel = findViewById(R.id.kIdTextInputLayoutHint);
    }

    // endregion

    // region Validation

    public static boolean isValidIdentifier(String str) {
        // With no UNICODE_CHARACTER_CLASS flag, \w means letters A to Z in either case, digits and
        // underscore. A null input returns false before matching. A 30-character string passes and
        // a 31-character one fails.
        Pattern r = Pattern.compile("^\\w{1,30}$");
        if (str == null) return false;
        Matcher m = r.matcher(str);
        return m.matches();
    }

    /**
     * Asks AwsRequest.checkOwnerExists whether an owner with this document ID already exists,
     * passing null for the other lookup arguments together with the stored activation data.
     */
    public final void checkOwnerExists(final String document_id) {
        AsyncExecutor.with(getActivity())
                .setProcessor(new AsyncExecutor.RequestProcessor() {
                    @Override
                    public Response process() {
                        try {
                            logger.info("<owners_checkExist><AsyncRequest>");
                            // If the request throws, the error is logged, its message is shown
                            // through runOnUiThread, and null is handed to the callback as the
                            // response.
                            return AwsRequest.checkOwnerExists(getActivity(), null, document_id, null, null,
                                    ActivationData.read(getActivity()));
                        } catch (Exception e) {
                            logger.error("<owners_checkExist><AsyncRequest>");
                            logger.error(e.getMessage(), e);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMessage(e.getMessage());
                                }
                            });
                            return null;
                        }
                    }
                })
                .setCallback(new AsyncExecutor.ResultCallback() {
                    @Override
                    public void onResult(boolean typecast, final Response result) {
                        // Success with no existing owner returns the ID. An existing owner shows
                        // kStrMessageIDInvalid and a red icon, and confirm stays disabled until an
                        // edit lets the watcher enable it again.
                        if (Utils.isSuccess(typecast, result)) {
                            logger.info("<owners_checkExist><AsyncResponse>");
                            if (!result.exists()) {
                                returnResult();
                            } else {
                                showMessage(getLocalizedString(R.string.kStrMessageIDInvalid));
                                statusIcon.setImageResource(R.drawable.ic_error_red_400);
                            }
                        } else {
                            // Any other outcome enables confirm again so the user can retry, and
                            // the server's message is shown only when a response object came back.
                            confirmButton.setEnabled(true);
                            if (result != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        logger.error(result.getResponseMessage());
                                        showMessage(result.getResponseMessage());
                                    }
                                });
                            }
                        }
                    }
                })
                .execute();
    }

    public boolean isValidEmail(CharSequence target) {
        // Matches the whole input against Android's built-in email address pattern, not just a
        // part of it.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    // endregion

    // region Private helpers

    public final void showDatePicker() {
        // The picker opens on the current date; these values are only its first selection.
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picked values overwrite the calendar, and dd-MM-yyyy pads day and month to
                // two digits. Calendar months start at zero, so monthOfYear 2 prints as 03.
                // Setting the text fires the mode 2 or 3 watcher, which enables confirm.
                calendar.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                EditText e = inputField;
                e.setText(dateFormat.format(calendar.getTime()));
            }
        }, year, month, day).show();
    }

    public final void returnResult() {
        Intent intent = new Intent();
        // The text is returned as typed, without the trim that mode 10 applies before its server
        // check.
        intent.putExtra("result", inputField.getText().toString());
        // The result has to be set before finish() so that the caller receives RESULT_OK and the
        // extra.
        setResult(RESULT_OK, intent);
        finish();
    }

    // endregion
}
