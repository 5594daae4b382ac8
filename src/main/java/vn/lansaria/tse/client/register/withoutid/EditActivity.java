/*
 * Lets the user edit one registration field named by the intent extras "Name", "ViewName" and
 * "Value". It returns the trimmed text as extra "output" and the address object as "arrayAddress"
 * through setResult. onCreate picks the editor by field name: a free-text box, a
 * province/district/ward cascade of number pickers, a date picker with an age check, or three
 * gender choices. Text watchers on the input box and the value label copy whatever they show into
 * inputValue and toggle Next, so every editor feeds one result path. For username and
 * document-number fields, submitResult first runs a server existence check and finishes only once
 * nothing is found.
 */
package vn.lansaria.tse.client.register.withoutid;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import location.District;
import location.Province;
import location.Ward;
import locationdata.LocationStore;
import app.storage.ActivationData;
import vn.lansaria.tse.client.ActivateModuleActivity;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.utils.Utils;

public class EditActivity extends ActivateModuleActivity {
    /**
     * valueView shows values that are picked rather than typed, such as the composed address or
     * the date, and also toggles the address dropdown. inputEditText is the free-text box, and
     * setInputMode shows one of the two at a time.
     */
    public TextView titleView, subtitleView, errorView, valueView;
    public EditText inputEditText;
    /**
     * Holds the Next button: child 0 supplies the background colour and child 1 is the clickable
     * view that onCreate wires to submission. setNextButtonState relies on this child order.
     */
    public FrameLayout nextLayout;

    /**
     * Whether the address dropdown is open; each tap on the value label flips it.
     */
    public Boolean dropdownVisible = false;
    /**
     * fieldName selects the editor and the validation rule, viewName becomes the title and hints,
     * and initialValue seeds both views. inputValue is the current answer: the text watchers and
     * gender clicks rewrite it, and it is trimmed on submit.
     */
    public String fieldName, viewName, initialValue, inputValue;
    /**
     * selectedAddress holds the row under each picker before Select is pressed; originalAddress
     * holds the committed choice and is what gets returned. Cancel copies committed values back
     * into pending ones, and Select copies pending values into committed ones.
     */
    public Address selectedAddress = new Address(), originalAddress = new Address();
    /**
     * isUsername decides which arguments checkIdentityExists sends. needsCheck routes submitResult
     * through the server check; it starts false, setupFieldViews sets it, and only a "not found"
     * reply clears it.
     */
    public boolean isUsername = true, needsCheck = false;

    /**
     * Builds a number picker over the districts in list order and makes the first entry the
     * pending district, so Select without scrolling commits the first one. The list must not be
     * empty: with no entries the build throws before returning (at the latest at get(0)), and
     * callers catch and log it, leaving the content layout empty. Picker positions map one to one
     * onto list indexes in the change listener.
     */
    public final LinearLayout createDistrictPicker(List<District> districts) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(AppResources.LayoutIds.number_picker, null);
        NumberPicker numberPicker = linearLayout.findViewById(AppResources.ViewIds.number_picker);
        // Blocks focus on the picker's inner text field so the displayed names can only be
        // scrolled, not edited.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setMinValue(0);
        numberPicker.setValue(0);
        // For 5 districts the range is 0..4, which matches the 5 names built below.
        numberPicker.setMaxValue(districts.size() - 1);

        String[] values = new String[districts.size()];
        for (int i = 0; i < districts.size(); i++) {
            values[i] = districts.get(i).getName();
        }
        numberPicker.setDisplayedValues(values);
        selectedAddress.district = districts.get(0).getName();
        selectedAddress.districtId = districts.get(0).getId();

        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                selectedAddress.district = districts.get(newValue).getName();
                selectedAddress.districtId = districts.get(newValue).getId();
            }
        });
        return linearLayout;
    }

    /**
     * Same pattern for provinces: the first entry becomes the pending province, and each scroll
     * writes that province's name and id into selectedAddress. It is called once with the sorted
     * full list and by the province search with filtered lists; an empty list throws before
     * returning.
     */
    public final LinearLayout createProvincePicker(List<Province> provinces) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(AppResources.LayoutIds.number_picker, null);
        NumberPicker numberPicker = linearLayout.findViewById(AppResources.ViewIds.number_picker);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        numberPicker.setMinValue(0);
        numberPicker.setValue(0);
        numberPicker.setMaxValue(provinces.size() - 1);

        String[] values = new String[provinces.size()];
        for (int i = 0; i < provinces.size(); i++) {
            values[i] = provinces.get(i).getName();
        }
        numberPicker.setDisplayedValues(values);

        selectedAddress.province = provinces.get(0).getName();
        selectedAddress.provinceId = provinces.get(0).getId();

        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                selectedAddress.province = provinces.get(newValue).getName();
                selectedAddress.provinceId = provinces.get(newValue).getId();
            }
        });
        return linearLayout;
    }

    /**
     * Same pattern for wards: the first entry becomes the pending ward, and each scroll updates
     * the pending ward name and id.
     */
    public final LinearLayout createWardPicker(List<Ward> wards) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(AppResources.LayoutIds.number_picker, null);
        NumberPicker numberPicker = linearLayout.findViewById(AppResources.ViewIds.number_picker);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setMinValue(0);
        numberPicker.setValue(0);
        numberPicker.setMaxValue(wards.size() - 1);
        String[] values = new String[wards.size()];
        for (int i = 0; i < wards.size(); i++) {
            values[i] = wards.get(i).getName();
        }
        numberPicker.setDisplayedValues(values);

        selectedAddress.ward = wards.get(0).getName();
        selectedAddress.wardId = wards.get(0).getId();

        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                selectedAddress.ward = wards.get(newValue).getName();
                selectedAddress.wardId = wards.get(newValue).getId();
            }
        });
        return linearLayout;
    }

    /**
     * true shows the editable box and hides the label; false does the reverse, as the address and
     * birthday editors use.
     */
    public final void setInputMode(boolean isInput) {
        if (isInput) {
            inputEditText.setVisibility(View.VISIBLE);
            valueView.setVisibility(View.GONE);
        } else {
            inputEditText.setVisibility(View.GONE);
            valueView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enables or disables both the frame and its child 1 and swaps child 0's colour. The submit
     * handler sits on child 1, so disabling it is what blocks submission.
     */
    public final void setNextButtonState(Boolean isActive) {
        if (isActive) {
            nextLayout.getChildAt(1).setEnabled(true);
            nextLayout.setEnabled(true);
            nextLayout.getChildAt(0).setBackgroundResource(AppResources.ColorIds.button_active);
        } else {
            nextLayout.getChildAt(1).setEnabled(false);
            nextLayout.setEnabled(false);
            nextLayout.getChildAt(0).setBackgroundResource(AppResources.ColorIds.button_inactive);
        }
    }

    /**
     * Asks the input method manager to hide the keyboard for the focused view. With nothing
     * focused, a new detached view is used so the call still has a view to take a window token
     * from.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // Asks the server whether the username or document number is already registered
    public final void checkIdentityExists() {
        // process builds and sends the existence query; the callback acts on the reply.
        AsyncExecutor.create(getActivity()).setRequest(new AsyncExecutor.AsyncRequest() {
            @Override
            public Response process() {
                try {
                    logger.info("<owners_checkExist><AsyncRequest>");
                    String identificationType = getIntent().getStringExtra("identificationType");
                    // Arguments are filled by mode. A username check sends only the typed
                    // username; a document check sends the identification type from the intent
                    // plus the typed number. Empty strings become null, so an empty box leaves
                    // that slot unset.
                    String checkUsername = isUsername && inputEditText.getText().toString().length() > 0 ? inputEditText.getText().toString() : null;
                    String checkIdentity = !isUsername && identificationType.length() > 0 ? identificationType : null;
                    String checkDocNumber = !isUsername && inputEditText.getText().toString().length() > 0 ? inputEditText.getText().toString() : null;
                    // The stored activation code goes with the query.
                    Response response = AwsRequest.checkOwnerExists(getActivity(), null, checkUsername, checkIdentity, checkDocNumber, ActivationData.getActivationCode(getActivity()));
                    return response;
                } catch (final Exception e) {
                    logger.error("<owners_checkExist><AsyncRequest>");
                    logger.error(e.getMessage(), e);
                    // On any exception the message is shown through runOnUiThread and null is
                    // returned, so the callback has no reply to report.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorMessage(e.getMessage());
                        }
                    });
                }

                return null;
            }
        }).setCallback(new AsyncExecutor.ResultCallback() {
            @Override
            public void onComplete(boolean b, Response response) {
                // A reply saying the value exists keeps needsCheck true, so the next Next tap
                // repeats the check. A "not found" reply clears the flag and calls submitResult,
                // which then takes the finishing branch.
                if (Utils.isSuccess(b, response)) {
                    logger.info("<owners_checkExist><AsyncResponse>");
                    if (response.getExist()) {
                        needsCheck = true;
                        if (isUsername) {
                            showErrorMessage(getLocalizedString(AppResources.StringIds.username_exists));
                        } else {
                            showErrorMessage(getLocalizedString(AppResources.StringIds.document_exists));
                        }
                    } else {
                        needsCheck = false;
                        submitResult();
                    }
                } else {
                    // A failed reply has its error description logged and shown. A null reply
                    // shows nothing here because process already showed the exception.
                    if (response != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                logger.error(response.getErrorDescription());
                                showErrorMessage(response.getErrorDescription());
                            }
                        });
                    }
                }
            }
        }).execute();
    }

    /**
     * Finishes with RESULT_OK once no check is pending, returning trimmed inputValue and
     * originalAddress. Otherwise it starts the server check, whose success path calls back into
     * this method. inputValue is non-null here because the onCreate watchers copy initialValue
     * into it.
     */
    private void submitResult() {
        if (!needsCheck) {
            Intent output = new Intent();
            output.putExtra("output", inputValue.trim());
            output.putExtra("arrayAddress", originalAddress);
            setResult(RESULT_OK, output);
            finish();
        } else {
            checkIdentityExists();
        }
    }

    /**
     * Wires the three-level address editor. The value label toggles a dropdown with the street box
     * and the province, district and ward labels; each label opens a picker overlay with its own
     * search box, Cancel and Select. A level is enabled only after its parent is committed, and
     * committing a level clears every level below it and reloads the child list from
     * LocationStore. Each commit rewrites the value label, which updates inputValue and Next. Ids
     * already in originalAddress restore the levels chosen before.
     */
    public final void setupAddressFields() {
        // The address appears as composed text on the label, not typed into the input box.
        setInputMode(false);

        TextView subtitle = findViewById(AppResources.ViewIds.address_choose);
        FrameLayout dropdown = findViewById(AppResources.ViewIds.address_dropdown);
        TextView province = findViewById(AppResources.ViewIds.province_text);
        TextView district = findViewById(AppResources.ViewIds.district_text);
        TextView ward = findViewById(AppResources.ViewIds.ward_text);
        EditText address = findViewById(AppResources.ViewIds.street_input);
        EditText provinceSearch = findViewById(AppResources.ViewIds.province_search);
        EditText districtSearch = findViewById(AppResources.ViewIds.district_search);
        EditText wardSearch = findViewById(AppResources.ViewIds.ward_search);
        LinearLayout province_content = findViewById(AppResources.ViewIds.province_content);
        LinearLayout district_content = findViewById(AppResources.ViewIds.district_content);
        LinearLayout ward_content = findViewById(AppResources.ViewIds.ward_content);

        TextView provinceCancel = findViewById(AppResources.ViewIds.province_cancel);
        TextView provinceSelect = findViewById(AppResources.ViewIds.province_select);
        TextView districtCancel = findViewById(AppResources.ViewIds.district_cancel);
        TextView districtSelect = findViewById(AppResources.ViewIds.district_select);
        TextView wardCancel = findViewById(AppResources.ViewIds.ward_cancel);
        TextView wardSelect = findViewById(AppResources.ViewIds.ward_select);

        // Opening a picker clears its search text, so it shows the unfiltered list.
        province.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The overlay is the parent frame of each content layout, so showing or hiding a
                // picker toggles that parent.
                FrameLayout frameLayout = (FrameLayout) province_content.getParent();
                frameLayout.setVisibility(View.VISIBLE);
                provinceSearch.setText("");
            }
        });

        district.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FrameLayout frameLayout = (FrameLayout) district_content.getParent();
                frameLayout.setVisibility(View.VISIBLE);
                districtSearch.setText("");
            }
        });

        ward.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FrameLayout frameLayout = (FrameLayout) ward_content.getParent();
                frameLayout.setVisibility(View.VISIBLE);
                wardSearch.setText("");
            }
        });

        // Lower levels start disabled; the checks below re-enable them only for levels already
        // present in originalAddress.
        district.setEnabled(false);
        ward.setEnabled(false);

        // Tapping the subtitle behaves like tapping the value label.
        subtitle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                valueView.performClick();
            }
        });

        valueView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dropdownVisible) {
                    dropdownVisible = false;
                    dropdown.setVisibility(View.GONE);
                } else {
                    dropdownVisible = true;
                    dropdown.setVisibility(View.VISIBLE);
                }
                // The street box is made visible on every toggle, whether the dropdown opens or
                // closes.
                address.setVisibility(View.VISIBLE);
            }
        });

        // An empty string means "not chosen" throughout, and an empty id shows the localized
        // prompt instead of a name. originalAddress and its fields must be non-null, since equals
        // is called on them directly.
        if (!originalAddress.street.equals("")) {
            address.setText(originalAddress.street);
        }

        if (originalAddress.provinceId.equals("")) {
            province.setText(getLocalizedString(AppResources.StringIds.select_province));
        } else {
            province.setText(originalAddress.province);
        }

        if (originalAddress.districtId.equals("")) {
            district.setText(getLocalizedString(AppResources.StringIds.select_district));
        } else {
            district.setText(originalAddress.district);
        }

        if (originalAddress.wardId.equals("")) {
            ward.setText(getLocalizedString(AppResources.StringIds.select_ward));
        } else {
            ward.setText(originalAddress.ward);
        }

        // For a saved province, its districts are loaded and the district picker is prebuilt,
        // which also sets the pending district to the first entry. If the list is empty, the
        // district label stays disabled and no search is wired.
        if (originalAddress.provinceId.equals("")) {
            district.setEnabled(false);
        } else {
            List<District> districtList = LocationStore.getDistricts(getActivity(), originalAddress.provinceId);
            if (districtList.size() > 0) {
                try {
                    district_content.removeAllViews();
                    district_content.addView(createDistrictPicker(districtList));
                    district.setEnabled(true);
                } catch (Exception e) {
                    district.setText(getLocalizedString(AppResources.StringIds.select_district));
                    logger.error(e.getMessage());
                }
                // District search keeps entries whose search name starts with the typed text,
                // ignoring case. For example, typing "ha" keeps a name beginning "Ha" and drops
                // any name shorter than two characters. No match yields an empty list, the builder
                // throws, and the content stays empty, so Select returns early.
                districtSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() != 0) {
                            try {
                                List<District> districtListSearch = new ArrayList<>();
                                for (District district : districtList) {
                                    if (district.getSearchName().length() >= s.length()) {
                                        if (String.valueOf(district.getSearchName().subSequence(0, s.length())).equalsIgnoreCase(String.valueOf(s))) {
                                            districtListSearch.add(district);
                                        }
                                    }
                                }
                                district_content.removeAllViews();
                                district_content.addView(createDistrictPicker(districtListSearch));
                            } catch (Exception e) {
                                logger.error(e.getMessage());
                            }
                        } else {
                            // Clearing the search text restores the full district list.
                            try {
                                district_content.removeAllViews();
                                district_content.addView(createDistrictPicker(districtList));
                            } catch (Exception e) {
                                logger.error(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }

        // Same restore for the ward level, keyed on the saved district id.
        if (originalAddress.districtId.equals("")) {
            ward.setEnabled(false);
        } else {
            List<Ward> wardList = LocationStore.getWards(getActivity(), originalAddress.districtId);
            if (wardList.size() > 0) {
                try {
                    ward_content.removeAllViews();
                    ward_content.addView(createWardPicker(wardList));
                    ward.setEnabled(true);
                } catch (Exception e) {
                    ward.setText(getLocalizedString(AppResources.StringIds.select_ward));
                    logger.error(e.getMessage());
                }
                // Ward search uses the same case-insensitive prefix rule on the ward search name.
                wardSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() != 0) {
                            try {
                                List<Ward> wardListSearch = new ArrayList<>();
                                for (Ward district : wardList) {
                                    if (district.getSearchName().length() >= s.length()) {
                                        if (String.valueOf(district.getSearchName().subSequence(0, s.length())).equalsIgnoreCase(String.valueOf(s))) {
                                            wardListSearch.add(district);
                                        }
                                    }
                                }
                                ward_content.removeAllViews();
                                ward_content.addView(createWardPicker(wardListSearch));
                            } catch (Exception e) {
                                logger.error(e.getMessage());
                            }
                        } else {
                            try {
                                ward_content.removeAllViews();
                                ward_content.addView(createWardPicker(wardList));
                            } catch (Exception e) {
                                logger.error(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }

        // Provinces are sorted by their natural ordering and always loaded, whatever was restored.
        // Building this picker last sets the pending province to the first sorted entry.
        List<Province> provinceList = LocationStore.getProvinces(getActivity());
        Collections.sort(provinceList);

        province_content.removeAllViews();
        province_content.addView(createProvincePicker(provinceList));

        // Province search matches on the display name rather than a search name as the lower
        // levels do. The prefix rule and the empty-result behaviour are the same.
        provinceSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    try {
                        // Keep the provinces whose name starts with the typed text
                        List<Province> filteredList = new ArrayList<>();
                        for (Province province : provinceList) {
                            if (province.getName().length() >= s.length()) {
                                if (String.valueOf(province.getName().subSequence(0, s.length())).equalsIgnoreCase(String.valueOf(s))) {
                                    filteredList.add(province);
                                }
                            }
                        }
                        province_content.removeAllViews();
                        province_content.addView(createProvincePicker(filteredList));
                    } catch (Exception e) {
                        logger.error(e.getMessage());
                    }
                } else {
                    if (provinceList != null) {
                        try {
                            // Clearing the search text restores the full sorted list.
                            province_content.removeAllViews();
                            province_content.addView(createProvincePicker(provinceList));
                        } catch (Exception e) {
                            logger.error(e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Cancel hides the overlay and resets the pending province to the committed one,
        // discarding any scrolling.
        provinceCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideKeyboard(getActivity());

                FrameLayout frameProvinceLayout = (FrameLayout) province_content.getParent();
                frameProvinceLayout.setVisibility(View.GONE);

                selectedAddress.province = originalAddress.province;
                selectedAddress.provinceId = originalAddress.provinceId;
            }
        });

        // Select commits the pending province. An empty content layout, left by a search with no
        // match, aborts before anything changes.
        provinceSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideKeyboard(getActivity());
                if (province_content.getChildCount() == 0) {
                    return;
                }

                originalAddress.province = selectedAddress.province;
                originalAddress.provinceId = selectedAddress.provinceId;
                // The label reads "S, P" for street S and province P, or just "P" with no street.
                // Setting it fires the label watcher, which stores the text as inputValue and
                // enables Next.
                valueView.setText((address.getText().toString().length() > 0 ? address.getText().toString() + ", " : "") + originalAddress.province);

                FrameLayout frameProvinceLayout = (FrameLayout) province_content.getParent();
                frameProvinceLayout.setVisibility(View.GONE);

                province.setText(originalAddress.province);

                // A new province invalidates the lower levels, so their names and ids are cleared
                // and their labels reset to prompts.
                originalAddress.district = "";
                originalAddress.ward = "";
                originalAddress.districtId = "";
                originalAddress.wardId = "";

                district.setEnabled(true);
                ward.setEnabled(false);

                district.setText(getLocalizedString(AppResources.StringIds.select_district));
                ward.setText(getLocalizedString(AppResources.StringIds.select_ward));

                // Districts for the new province: the district level is enabled only when some
                // exist, and the ward level stays off until a district is committed.
                List<District> districtList = LocationStore.getDistricts(getActivity(), originalAddress.provinceId);
                district_content.removeAllViews();
                district.setEnabled(districtList.size() > 0);
                // The district search is only wired up when the new province has districts.
                // Otherwise the district level stays disabled.
                if (districtList.size() > 0) {
                    try {
                        district_content.removeAllViews();
                        district_content.addView(createDistrictPicker(districtList));
                    } catch (Exception e) {
                        logger.error(e.getMessage());
                    }
                    // District search bound to the list loaded for this province.
                    districtSearch.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (s.length() != 0) {
                                try {
                                    List<District> districtListSearch = new ArrayList<>();
                                    for (District district : districtList) {
                                        if (district.getSearchName().length() >= s.length()) {
                                            if (String.valueOf(district.getSearchName().subSequence(0, s.length())).equalsIgnoreCase(String.valueOf(s))) {
                                                districtListSearch.add(district);
                                            }
                                        }
                                    }
                                    district_content.removeAllViews();
                                    district_content.addView(createDistrictPicker(districtListSearch));
                                } catch (Exception e) {
                                    logger.error(e.getMessage());
                                }
                            } else {
                                if (districtList != null) {
                                    try {
                                        district_content.removeAllViews();
                                        district_content.addView(createDistrictPicker(districtList));
                                    } catch (Exception e) {
                                        logger.error(e.getMessage());

                                    }
                                }
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                }
            }
        });
        // Cancel resets the pending district to the committed one.
        districtCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideKeyboard(getActivity());
                FrameLayout frameLayout = (FrameLayout) district_content.getParent();
                frameLayout.setVisibility(View.GONE);

                selectedAddress.district = originalAddress.district;
                selectedAddress.districtId = originalAddress.districtId;
            }
        });
        // Commits the pending district, shows "street, district, province" and clears the ward. It
        // loads that district's wards and enables the ward level only if any exist, and returns
        // early when the picker is empty.
        districtSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideKeyboard(getActivity());
                if (district_content.getChildCount() == 0) {
                    return;
                }
                FrameLayout frameLayout = (FrameLayout) district_content.getParent();
                frameLayout.setVisibility(View.GONE);

                originalAddress.district = selectedAddress.district;
                originalAddress.districtId = selectedAddress.districtId;

                district.setText(originalAddress.district);
                valueView.setText((address.getText().toString().length() > 0 ? address.getText().toString() + ", " : "") + originalAddress.district + ", " + originalAddress.province);

                originalAddress.ward = "";
                originalAddress.wardId = "";

                ward.setEnabled(true);
                ward.setText(getLocalizedString(AppResources.StringIds.select_ward));

                List<Ward> wardList = LocationStore.getWards(getActivity(), originalAddress.districtId);
                ward_content.removeAllViews();
                ward.setEnabled(wardList.size() > 0);
                if (wardList.size() > 0) {
                    try {
                        ward_content.removeAllViews();
                        ward_content.addView(createWardPicker(wardList));
                    } catch (Exception e) {
                        logger.error(e.getMessage());
                    }

                    // Ward search bound to the wards of the district just committed.
                    wardSearch.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (s.length() != 0) {
                                try {
                                    List<Ward> wardListSearch = new ArrayList<>();
                                    for (Ward district : wardList) {
                                        if (district.getSearchName().length() >= s.length()) {
                                            if (String.valueOf(district.getSearchName().subSequence(0, s.length())).equalsIgnoreCase(String.valueOf(s))) {
                                                wardListSearch.add(district);
                                            }
                                        }
                                    }
                                    ward_content.removeAllViews();
                                    ward_content.addView(createWardPicker(wardListSearch));
                                } catch (Exception e) {
                                    logger.error(e.getMessage());
                                }
                            } else {
                                if (wardList != null) {
                                    try {
                                        ward_content.removeAllViews();
                                        ward_content.addView(createWardPicker(wardList));
                                    } catch (Exception e) {
                                        logger.error(e.getMessage());
                                    }
                                }
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                }
            }
        });

        // Cancel resets the pending ward to the committed one.
        wardCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideKeyboard(getActivity());
                FrameLayout frameLayout = (FrameLayout) ward_content.getParent();
                frameLayout.setVisibility(View.GONE);

                selectedAddress.ward = originalAddress.ward;
                selectedAddress.wardId = originalAddress.wardId;
            }
        });
        // Commits the pending ward and shows the full "street, ward, district, province" text,
        // returning early when the picker is empty.
        wardSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideKeyboard(getActivity());
                if (ward_content.getChildCount() == 0) {
                    return;
                }
                FrameLayout frameLayout = (FrameLayout) ward_content.getParent();
                frameLayout.setVisibility(View.GONE);

                originalAddress.ward = selectedAddress.ward;
                originalAddress.wardId = selectedAddress.wardId;

                ward.setText(originalAddress.ward);
                valueView.setText((address.getText().toString().length() > 0 ? address.getText().toString() + ", " : "") + originalAddress.ward + ", " + originalAddress.district + ", " + originalAddress.province);
            }
        });
        // Street edits are stored at once. The label is recomposed only when the street is
        // non-empty and a province is committed, and empty lower levels are left out. For example,
        // street S with district D and province P but no ward gives "S, D, P".
        address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                originalAddress.street = address.getText().toString();
                if (address.getText().toString().length() > 0) {
                    if (!originalAddress.province.equals("")) {
                        valueView.setText((address.getText().toString().length() > 0 ? address.getText().toString() + ", " : "") + (originalAddress.ward.length() > 0 ? originalAddress.ward + ", " : "") + (originalAddress.district.length() > 0 ? originalAddress.district + ", " : "") + originalAddress.province);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Next starts enabled when the label already has text, such as a restored address.
        if (valueView.getText().toString().length() > 0) {
            setNextButtonState(true);
        }
    }

    /**
     * The birthday comes from a date dialog opened by tapping the label. Next starts disabled, and
     * the date listener enables it only for an age of 18 or more.
     */
    public final void setupBirthdayField() {
        setInputMode(false);
        setNextButtonState(false);

        valueView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener dStart = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Shown as day-month-year with two-digit day and month. DatePicker months
                        // are 0-based, hence +1: day 3 of month index 0 shows "03-01-" followed by
                        // the year. Setting the text fires the label watcher, which enables Next
                        // for any text; the age check below runs afterwards and has the final say.
                        valueView.setText(new DecimalFormat("00").format(day) + "-" + new DecimalFormat("00").format(month + 1) + "-" + year);
                        // Date.getYear counts from 1900, so this gives the current year. A
                        // birthday later in the year than today counts one year less.
                        Date today = new Date();
                        int age = (1900 + today.getYear()) - year;
                        // Date.getMonth and the picker both count months from 0, so they compare
                        // directly. Example: today is month index 4 day 10, and the pick is month
                        // 4 day 11 of the year 18 years back. The age of 18 drops to 17 and is
                        // rejected.
                        if (today.getMonth() < month || (today.getMonth() == month && today.getDate() < day)) {
                            age--;
                        }
                        if (age < 18) {
                            showErrorMessage(getLocalizedString(AppResources.StringIds.age_restriction));
                            setNextButtonState(false);

                        } else {
                            setNextButtonState(true);

                        }
                    }
                };

                // The dialog opens on the current year at month index 1, day 1.
                DatePickerDialog mDatePickerDialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Panel, dStart, 1900 + new Date().getYear(), 1, 1);
                mDatePickerDialog.show();
            }
        });
    }

    /**
     * Replaces both value views with three choices; each check mark is child 1 of its option's
     * parent frame. A click stores the localized label as inputValue, shows only that option's
     * check mark and enables Next.
     */
    public final void setupGenderField() {
        valueView.setVisibility(View.GONE);
        inputEditText.setVisibility(View.GONE);

        findViewById(AppResources.ViewIds.gender_layout).setVisibility(View.VISIBLE);

        setNextButtonState(false);

        String male = getLocalizedString(AppResources.StringIds.gender_male);
        String female = getLocalizedString(AppResources.StringIds.gender_female);
        String uk = getLocalizedString(AppResources.StringIds.gender_unknown);

        TextView maleView = findViewById(AppResources.ViewIds.gender_male);
        TextView femaleView = findViewById(AppResources.ViewIds.gender_female);
        TextView ukView = findViewById(AppResources.ViewIds.gender_unknown);

        TextView maleCheck = (TextView) ((FrameLayout) maleView.getParent()).getChildAt(1);
        TextView femaleCheck = (TextView) ((FrameLayout) femaleView.getParent()).getChildAt(1);
        TextView ukCheck = (TextView) ((FrameLayout) ukView.getParent()).getChildAt(1);

        maleView.setOnClickListener(v -> {
            inputValue = male;

            maleCheck.setVisibility(View.VISIBLE);
            femaleCheck.setVisibility(View.GONE);
            ukCheck.setVisibility(View.GONE);

            setNextButtonState(true);
        });
        femaleView.setOnClickListener(v -> {
            inputValue = female;

            maleCheck.setVisibility(View.GONE);
            femaleCheck.setVisibility(View.VISIBLE);
            ukCheck.setVisibility(View.GONE);

            setNextButtonState(true);
        });
        ukView.setOnClickListener(v -> {
            inputValue = uk;

            maleCheck.setVisibility(View.GONE);
            femaleCheck.setVisibility(View.GONE);
            ukCheck.setVisibility(View.VISIBLE);

            setNextButtonState(true);
        });

        // initialValue is matched against the localized labels to preselect an option. Any other
        // value, including an empty one, selects male.
        if (initialValue.equals(uk)) {
            ukView.performClick();
        } else if (initialValue.equals(female)) {
            femaleView.performClick();
        } else {
            maleView.performClick();
        }
    }

    /**
     * Turns on the server existence check and binds the subtitle and error labels; only the
     * username and document-number editors call it.
     */
    public final void setupFieldViews() {
        needsCheck = true;

        subtitleView = findViewById(AppResources.ViewIds.subtitle_text);
        errorView = findViewById(AppResources.ViewIds.error_text);
    }

    /**
     * Order matters here. Views are bound and the Next handler set, then the extras are read. The
     * watchers are attached before the initial text is set so that inputValue picks up
     * initialValue, and only then is the field-specific editor configured.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutIds.activity_edit);

        // Localized texts are applied right after inflating, before field-specific code overrides
        // some of them.
        applyLocalizedText();

        EditActivity activity = this;

        findViewById(AppResources.ViewIds.back_button).setOnClickListener(view -> activity.finish());

        titleView = findViewById(AppResources.ViewIds.title_text);
        titleView.setSelected(true);

        inputEditText = findViewById(AppResources.ViewIds.input_edit);
        valueView = findViewById(AppResources.ViewIds.value_text);
        nextLayout = findViewById(AppResources.ViewIds.next_layout);

        // Next validates by field. Usernames go through Utils.isValidUsername, and document
        // numbers need at least 9 characters after trimming, so a 12-digit number passes and an
        // 8-character one shows the error. Other fields submit directly.
        nextLayout.getChildAt(1).setOnClickListener(view -> {
            if (activity.fieldName.equals("USERNAME")) {
                if (Utils.isValidUsername(activity.inputValue.trim())) {
                    submitResult();
                } else {
                    showErrorMessage(getLocalizedString(AppResources.StringIds.invalid_username));
                }
            } else if (activity.fieldName.equals("DOCUMENTNUM")) {
                if (activity.inputValue.trim().length() >= 9) {
                    submitResult();
                } else {
                    showErrorMessage(getLocalizedString(AppResources.StringIds.invalid_document_number));
                }
            } else {
                submitResult();
            }
        });

        // All three extras are required. If any is missing, the screen closes without a result
        // before any field state is set.
        if (getIntent().getStringExtra("Name") == null || getIntent().getStringExtra("ViewName") == null || getIntent().getStringExtra("Value") == null) {
            logger.error("item : null");
            finish();
            return;
        } else {
            fieldName = getIntent().getStringExtra("Name");
            viewName = getIntent().getStringExtra("ViewName");
            initialValue = getIntent().getStringExtra("Value");
        }

        // Keeps inputValue equal to the box's text. Next is toggled by emptiness only for the
        // listed names; others, such as ADDRESS or PLACEOFORIGIN, leave it to their editors.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activity.inputValue = inputEditText.getText().toString();
                if (activity.fieldName.equals("USERNAME") || activity.fieldName.equals("NAME") || activity.fieldName.equals("DATEBITHDAY") || activity.fieldName.equals("GENDER") || activity.fieldName.equals("DOCUMENTNUM") || activity.fieldName.equals("PLACEOFRESIDENCE")) {
                    if (inputEditText.getText().toString().length() > 0) {
                        setNextButtonState(true);
                    } else {
                        setNextButtonState(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same for the label, so an address or date shown there becomes inputValue.
        valueView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activity.inputValue = valueView.getText().toString();
                if (activity.fieldName.equals("USERNAME") || activity.fieldName.equals("NAME") || activity.fieldName.equals("DATEBITHDAY") || activity.fieldName.equals("GENDER") || activity.fieldName.equals("DOCUMENTNUM") || activity.fieldName.equals("PLACEOFRESIDENCE")) {
                    if (valueView.getText().toString().length() > 0) {
                        setNextButtonState(true);
                    } else {
                        setNextButtonState(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        titleView.setText(viewName);
        titleView.setSelected(true);

        inputEditText.setHint(viewName);
        // Both views receive initialValue; the label is set last, so inputValue ends up equal to
        // it.
        inputEditText.setText(initialValue);

        valueView.setHint(viewName);
        valueView.setText(initialValue);

        // Address fields replace the default empty address with the caller's "arrayAddress" extra
        // before setup reads it.
        if (fieldName.equals("ADDRESS") || fieldName.equals("PLACEOFORIGIN")) {
            originalAddress = (Address) getIntent().getSerializableExtra("arrayAddress");
            setupAddressFields();
        }

        // Same editor, but Next is forced off first; setupAddressFields then enables it if the
        // label already has text.
        if (fieldName.equals("PLACEOFRESIDENCE")) {
            originalAddress = (Address) getIntent().getSerializableExtra("arrayAddress");
            setNextButtonState(false);
            setupAddressFields();
        }

        if (fieldName.equals("USERNAME")) {
            isUsername = true;
            setupFieldViews();
        }
        if (fieldName.equals("DOCUMENTNUM")) {
            isUsername = false;
            String identificationType = getIntent().getStringExtra("identificationType");

            // Keyboard and length follow the document type: 9 digits for an identity card, 12
            // digits for a citizen card, 9 characters of any kind for a passport. Other types get
            // no limit.
            switch (identificationType) {
                case "IDENTITYCARD":
                    inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                    break;
                case "CITIZENCARD":
                    inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    break;
                case "PASSPORT":
                    inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                    break;
            }
            setupFieldViews();
        }

        // The gender and birthday editors override the text views shown by default.
        if (fieldName.equals("GENDER")) {
            setupGenderField();
        }
        if (fieldName.equals("DATEBITHDAY")) {
            setupBirthdayField();
        }
    }

    /**
     * Sets localized text and hints on every labelled view after the base class runs. The
     * province, district and ward prompts set here are replaced by setupAddressFields when an
     * address is restored.
     */
    @Override
    public void applyLocalizedText() {
        super.applyLocalizedText();

        setLocalizedText(AppResources.ViewIds.title_text, AppResources.StringIds.edit_title);

        setLocalizedText(AppResources.ViewIds.subtitle_text, AppResources.StringIds.edit_subtitle);
        setLocalizedText(AppResources.ViewIds.error_text, AppResources.StringIds.document_exists);
        setLocalizedText(AppResources.ViewIds.age_warning_text, AppResources.StringIds.age_restriction);

        setLocalizedText(AppResources.ViewIds.description_text, AppResources.StringIds.edit_description);

        setLocalizedText(AppResources.ViewIds.gender_male, AppResources.StringIds.gender_male);
        setLocalizedText(AppResources.ViewIds.gender_female, AppResources.StringIds.gender_female);
        setLocalizedText(AppResources.ViewIds.gender_unknown, AppResources.StringIds.gender_unknown);

        setLocalizedText(AppResources.ViewIds.note_text, AppResources.StringIds.edit_note);

        setLocalizedText(AppResources.ViewIds.address_choose, AppResources.StringIds.action_select);

        setLocalizedHint(AppResources.ViewIds.street_input, AppResources.StringIds.street_hint);

        setLocalizedText(AppResources.ViewIds.province_text, AppResources.StringIds.select_province);
        setLocalizedText(AppResources.ViewIds.district_text, AppResources.StringIds.select_district);
        setLocalizedText(AppResources.ViewIds.ward_text, AppResources.StringIds.select_ward);

        setLocalizedText(AppResources.ViewIds.province_cancel, AppResources.StringIds.action_cancel);
        setLocalizedText(AppResources.ViewIds.province_select, AppResources.StringIds.action_select);
        setLocalizedHint(AppResources.ViewIds.province_search, AppResources.StringIds.search_hint);

        setLocalizedText(AppResources.ViewIds.district_cancel, AppResources.StringIds.action_cancel);
        setLocalizedText(AppResources.ViewIds.district_select, AppResources.StringIds.action_select);
        setLocalizedHint(AppResources.ViewIds.district_search, AppResources.StringIds.search_hint);

        setLocalizedText(AppResources.ViewIds.ward_cancel, AppResources.StringIds.action_cancel);
        setLocalizedText(AppResources.ViewIds.ward_select, AppResources.StringIds.action_select);
        setLocalizedHint(AppResources.ViewIds.ward_search, AppResources.StringIds.search_hint);
    }

}
