/*
 * Shows the fields read from an identity document for review, collects a drawn signature and
 * submits the registration. onCreate parses the stored OCR JSON into two lists of Edit rows,
 * copies each value into fieldValues, and starts an owner check for the phone number. Each row
 * opens EditActivity with its request code, and onActivityResult writes the returned value back
 * into the matching Edit and into fieldValues. Next is refreshed with
 * setNextEnabled(isFormComplete()) after each signature change and each accepted edit. Tapping
 * Next either repeats the owner check or calls finalizeRegistration, whose worker sends the
 * values, signature and stored images and then runs handleRegisterResponse.
 */
package vn.lansaria.tse.client.register.withoutid;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.GsonBuilder;

import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import app.common.OneClickListener;
import app.storage.ActivationData;
import app.storage.DocumentTypes;
import app.storage.ImageStore;
import vn.lansaria.tse.client.ActivateModuleActivity;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.client.RegisterActivity;
import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.database.SettingData;
import vn.lansaria.tse.plugin.CustomScrollView;
import vn.lansaria.tse.plugin.Edit;
import vn.lansaria.tse.plugin.OcrDataSic;
import vn.lansaria.tse.utils.BitmapUtils;
import vn.lansaria.tse.utils.Utils;

/**
 * Extends ActivateModuleActivity, from which logger, language, getActivity, getLocalizedString,
 * showErrorMessage and setLocalizedText are inherited, since none of them is declared here.
 */
public class ConfirmRegister2Activity extends ActivateModuleActivity{
    /**
     * Static, so one value is shared by every instance of this screen; finalizeRegistration sends
     * an empty string as null.
     */
    public static String accessToken = "";
    public SignaturePad signaturePad;
    /**
     * Parent of signaturePad; the pad is removed from it on pause and added back on resume.
     */
    public LinearLayout signatureContainer;
    public TextView signHintView;
    public TextView clearButton;
    public TextView signedNameView;
    public String language2;
    public TextView dateView;
    /**
     * Set as a side effect by parseBirthDate and parseDateDdMmYyyy; it becomes null after a failed
     * parse, which makes formatIsoDate return an empty string.
     */
    public Date birthDate;
    public CustomScrollView scrollView;
    public ImageView avatarView;
    /**
     * Next button container: child 0 carries the enabled or disabled background and child 1
     * receives the clicks, as setNextEnabled relies on.
     */
    public FrameLayout actionFrame;
    public boolean submitting = false;
    /**
     * Starts true so the first tap on Next runs the owner check with navigate true; later set from
     * the server result, and cleared when the username is edited.
     */
    public boolean ownerAvailable = true;
    /**
     * Defaults to true and turns false only in the age test in onCreate; an edited birth date sets
     * it back to true.
     */
    public boolean isAdult = true;
    /**
     * Chosen in onCreate from documentTypeNonChip: documentCode is sent to the server, and
     * documentCategory is passed to EditActivity as identificationType.
     */
    public String documentCode, documentCategory;
    /**
     * Address objects handed to EditActivity for the matching rows and replaced by the Address it
     * returns.
     */
    public Address placeOfOrigin = new Address();
    public Address placeOfResidence = new Address();
    public Address address = new Address();
    public List<Edit> editFields = new ArrayList<>();
    public List<Edit> secondaryEditFields = new ArrayList<>();
    /**
     * Submitted value for each Edit name; an empty initial value is stored as null, and
     * isFormComplete treats null and empty alike.
     */
    public Map<String, String> fieldValues = new HashMap<String, String>();
    /**
     * True between the pad's onSigned and onClear callbacks; isFormComplete requires it.
     */
    public boolean signed = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        detachSignaturePad();
    }

    @Override
    public void onResume() {
        super.onResume();
        attachSignaturePad();
    }
    private void attachSignaturePad() {
        // Removing first keeps addView from throwing when the pad still has this parent, as it
        // does on the first resume after onCreate.
        signatureContainer.removeView(signaturePad);
        signatureContainer.addView(signaturePad);
    }
    private void detachSignaturePad() {
        signatureContainer.removeView(signaturePad);
    }

    private void setNextEnabled(boolean enabled) {
        if(enabled) {
            // Child 1 holds the click listener, so disabling it blocks taps; child 0 only swaps
            // its background.
            actionFrame.getChildAt(1).setEnabled(true);
            actionFrame.setEnabled(true);
            actionFrame.getChildAt(0).setBackgroundResource(AppResources.Drawables.buttonEnabled);
        }else {
            actionFrame.getChildAt(1).setEnabled(false);
            actionFrame.setEnabled(false);
            actionFrame.getChildAt(0).setBackgroundResource(AppResources.Drawables.buttonDisabled);
        }
    }
    public final LinearLayout createEditRow(Edit edit) {
        TextView tv;
        // Inflated with a null parent; the caller adds the row to its container.
        final LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(AppResources.Layouts.editRow,null);
        ((TextView) layout.findViewById(AppResources.Ids.editLabel)).setText(edit.getViewName());
        // The nationality row is read-only: it gets no click handler, and the second child of its
        // button is hidden.
        if (!edit.getName().equals("NATIONALITY")){
            ((LinearLayout) layout.findViewById(AppResources.Ids.editRowButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // EditActivity returns under edit.getRequestCode(), and onActivityResult uses
                    // that code to find this row, which is why each Edit needs a distinct code.
                    Intent it = new Intent(getActivity(), EditActivity.class);
                    it.putExtra("language", SettingData.getLanguage(getActivity()));
                    it.putExtra("Name", edit.getName());
                    it.putExtra("ViewName", edit.getViewName());
                    it.putExtra("Value", edit.getValue());
                    it.putExtra("identificationType", documentCategory);

                    // Only the three address rows also send their current Address, under the same
                    // extra key that onActivityResult reads back.
                    if (edit.getName().equals("ADDRESS"))
                        it.putExtra("arrayAddress", address);

                    if (edit.getName().equals("PLACEOFORIGIN"))
                        it.putExtra("arrayAddress", placeOfOrigin);

                    if (edit.getName().equals("PLACEOFRESIDENCE"))
                        it.putExtra("arrayAddress", placeOfResidence);

                    getActivity().startActivityForResult(it, edit.getRequestCode());
                }
            });
        }
        else {
            ((LinearLayout) layout.findViewById(AppResources.Ids.editRowButton)).getChildAt(1).setVisibility(View.GONE);
        }

        tv = (TextView) layout.findViewById(AppResources.Ids.editValue);
        final TextView value = tv;
        // Shown in upper case while the stored value keeps its original case.
        tv.setText(edit.getValue().toUpperCase());
        edit.setValueListener(new Edit.EditValueListener() {
            @Override
            public void onValueChanged(String v) {
                value.setText(v.toUpperCase());
                // replace changes only keys already present; onCreate puts each field's key right
                // after building its row, so later changes are kept.
                fieldValues.replace(edit.getName(), v);
                switch (edit.getName()){
                    // A new name also updates the caption under the signature.
                    case "NAME":
                        signedNameView.setText(v.toUpperCase());
                        break;
                }
            }
        });
        return layout;
    }

    /**
     * Requires NAME, DATEBITHDAY, DOCUMENTNUM, GENDER and PLACEOFRESIDENCE to be non-null and
     * non-empty, plus a signature; the other fields may stay empty. For a passport
     * PLACEOFRESIDENCE starts as null, so the form stays incomplete until it is edited.
     */
    public final boolean isFormComplete() {
        return fieldValues.get("NAME") != null
                && fieldValues.get("DATEBITHDAY") != null
                && fieldValues.get("DOCUMENTNUM") != null
                && fieldValues.get("GENDER") != null
                && fieldValues.get("PLACEOFRESIDENCE") != null
                && !fieldValues.get("NAME").isEmpty()
                && !fieldValues.get("DATEBITHDAY").isEmpty()
                && !fieldValues.get("DOCUMENTNUM").isEmpty()
                && !fieldValues.get("GENDER").isEmpty()
                && !fieldValues.get("PLACEOFRESIDENCE").isEmpty()
                && signed;
    }

    public final String nonNull(String v) {
        return v == null ? "" : v;
    }

    /**
     * Tries the single pattern dd-MM-yyyy and returns the date in that same pattern, so its effect
     * is to validate the input and set birthDate. SimpleDateFormat is lenient by default, so a day
     * 31 in month 02 rolls into the next month instead of failing.
     */
    public final String parseDateDdMmYyyy(String input) {
        DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        List<DateFormat> inputFormats = new ArrayList<>();
        inputFormats.add(new SimpleDateFormat("dd-MM-yyyy"));
        for (DateFormat f : inputFormats){
            try {
                date = f.parse(input);
                birthDate = date;
                return outputFormat.format(date);
            }catch (ParseException e){
                logger.error(e.getMessage());
            }
        }
        // Reached only when every pattern failed, so date is still null and birthDate is cleared.
        birthDate = date;
        return "";
    }
    /**
     * Matches only the exact strings female, f, m and male after stripDiacritics, which does not
     * change case; any other value, including an empty one, gives an empty label, which onCreate
     * then stores as a null GENDER.
     */
    public final String mapGenderLabel(String value) {
        String gender = "";

        switch (stripDiacritics(value)) {
            case "female":
            case "f":
                gender = getLocalizedString(AppResources.StringIds.genderFemale);
                break;
            case "m":
            case "male":
                gender = getLocalizedString(AppResources.StringIds.genderMale);
                break;
        }
        return gender;
    }
    public final String stripDiacritics(String input) {
        // NFD splits each accented letter into a base letter and combining marks, which the
        // pattern then removes; an e with a circumflex, for example, becomes a plain e.
        String s = Normalizer.normalize(input, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(s).replaceAll("").replaceAll("\u0111", "d");
    }
    /**
     * Like parseDateDdMmYyyy but also accepts dd/MM/yyyy, and the first pattern that parses wins.
     * Either form comes back as dd-MM-yyyy: a slash-separated value with day 05 and month 03
     * returns as 05-03 followed by the year.
     */
    public final String parseBirthDate(String input) {
        DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        List<DateFormat> inputFormats = new ArrayList<>();
        inputFormats.add(new SimpleDateFormat("dd-MM-yyyy"));
        inputFormats.add(new SimpleDateFormat("dd/MM/yyyy"));
        for (DateFormat f : inputFormats){
            try {
                date = f.parse(input);
                birthDate = date;
                return outputFormat.format(date);
            }catch (ParseException e){
                logger.error(e.getMessage());
            }
        }
        birthDate = date;
        return "";
    }
    /**
     * Adds 18 years to the birth date and returns true when that moment is not after now. A parsed
     * date falls at midnight, so on the 18th birthday itself the result is already true, and on
     * the day before it is false.
     */
    private boolean isOfAge(Date date) {
        Calendar adult = Calendar.getInstance();
        adult.setTime(date);
        adult.add(Calendar.YEAR, 18);
        return !adult.after(Calendar.getInstance());
    }

    /**
     * Reformats birthDate as yyyy-MM-dd for the server, so day 05 and month 03 of year Y becomes
     * Y-03-05; it is empty when no date has parsed.
     */
    public final String formatIsoDate() {
        if(birthDate != null) {
            DateFormat    outputFormat = new SimpleDateFormat("yyyy-MM-dd");
            return outputFormat.format(birthDate);
        }
        return "";
    }

    /**
     * Called on the worker thread inside the process method of finalizeRegistration, so the
     * message is posted to the UI thread while the cleanup below runs on the worker. Exceptions
     * outside the inner try reach the catch in that process method.
     */
    private void handleRegisterResponse(final Response response) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Error 0 shows the localized success text; any other code shows the server's
                    // description.
                    if (response.getError() == 0) {
                        logger.info(response.getErrorDescription());
                        showErrorMessage(getLocalizedString(AppResources.StringIds.registerSuccess));
                    } else showErrorMessage(response.getErrorDescription());
                } catch (Exception e) {
                    logger.error(e.getMessage());
                    showErrorMessage(e.getMessage());
                }
            }
        });
        // For code 0 and code 3249 the stored images are cleared, the activation record is
        // rewritten, the document-type data is cleared and RegisterActivity is started; other
        // codes leave the user on this screen.
        if (response.getError() == 0 || response.getError() == 3249) {
            try {
                // Delete image in app
                ImageStore.clearImageData(getActivity());

                // Reset token flag in app
                String token = ActivationData.getActivationToken(getActivity());
                // Keeps the current activation token and writes null or 0 into the remaining
                // slots.
                ActivationData.save(getActivity(), token, "1", null,
                        null, null, null, 0, null, null);
            } catch (Exception e) {
                // Reset failed
                logger.error(e.getMessage());
                // A failed reset is reported but does not stop the navigation below.
                showErrorMessage(e.getMessage());
            }

            Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
            // If RegisterActivity is already in the task, CLEAR_TOP closes the screens above it,
            // this one included.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            DocumentTypes.clear(getActivity());
            intent.putExtra("language", SettingData.getLanguage(getActivity()));
            startActivity(intent);
        }
    }

    /**
     * Wires the signature pad and writes the date caption. onCreate calls it after dateView is set
     * and fieldValues is filled, because the caption needs dateView and the listeners read
     * fieldValues.
     */
    public final void initViews() {
        signaturePad = findViewById(AppResources.Ids.signaturePad);
        signatureContainer = findViewById(AppResources.Ids.signatureContainer);
        signHintView = findViewById(AppResources.Ids.signatureHint);
        clearButton = findViewById(AppResources.Ids.signatureClear);
        signedNameView = findViewById(AppResources.Ids.signatureName);
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onSigned() {
                // Each finished signature refreshes Next, because the signature is one of the
                // conditions for completion.
                signed = true;
                clearButton.setVisibility(View.VISIBLE);
                signHintView.setVisibility(View.INVISIBLE);
                // The caption shows the current name in upper case when one is present.
                if(!nonNull(fieldValues.get("NAME")).equals(""))
                    signedNameView.setText(fieldValues.get("NAME").toUpperCase());
                if(isFormComplete()) setNextEnabled(true);
                else setNextEnabled(false);
            }

            @Override
            public void onClear() {
                // Clearing the pad makes the form incomplete again, so Next is disabled.
                signed = false;
                clearButton.setVisibility(View.INVISIBLE);
                signHintView.setVisibility(View.VISIBLE);
                if(isFormComplete()) setNextEnabled(true);
                else setNextEnabled(false);
            }

            @Override
            public void onStartSigning() {

            }
        });
        clearButton.setOnClickListener(v -> signaturePad.clear());
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so the third month reads as 2 and is shown as 3.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        String text4 = "";
        // The language comes from the ezLang preferences, with vi as the default. vi builds the
        // caption from localized day, month and year words with numbers, and any other value uses
        // an English month name.
        SharedPreferences pref4 = getSharedPreferences("ezLang", 0);
        language2 = pref4.getString("language", "vi");
        if (language2.equals("vi")) {
            text4 = getLocalizedString(AppResources.StringIds.dateDay) + " " + day + " " + getLocalizedString(AppResources.StringIds.dateMonth) + " "
                    + month + " " + getLocalizedString(AppResources.StringIds.dateYear) + " "
                    + year + "\n" + getLocalizedString(AppResources.StringIds.signatureCaption);
        } else {
            // The English locale fixes the month name, which becomes upper case such as MARCH,
            // whatever the device locale is.
            DateFormat df = new SimpleDateFormat("dd MMMM yyyy", new Locale("en"));
            String dateMonth = df.format(cal.getTime()).toUpperCase();
            text4 = getLocalizedString(AppResources.StringIds.datePrefix) + " " + dateMonth + "\n" + getLocalizedString(AppResources.StringIds.signatureCaption);
        }
        dateView.setText(text4.toUpperCase());
    }

    /**
     * Asks the server whether an owner exists for code, sending an empty code as null. With
     * navigate false it only updates ownerAvailable and may show the notice; with navigate true a
     * free username also leads to finalizeRegistration when isAdult holds.
     */
    public final void callOwnersCheck(final String code, final Boolean navigate) {
        AsyncExecutor.RequestProcessor processor = new AsyncExecutor.RequestProcessor() {
            @Override
            public Response process() {
                try {
                    logger.info("<owners_checkExist><AsyncRequest>");

                    return AwsRequest.checkOwnerExists(
                            getActivity(), null, code.equals("") ? null : code, null, null,
                            ActivationData.getActivationToken(getActivity())
                    );
                } catch (final Exception e) {
                    logger.error("<owners_checkExist><AsyncRequest>");
                    logger.error(e.getMessage(), e);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorMessage(e.getMessage());
                        }
                    });
                }
                // Returned after an exception that has already been reported on the UI thread.
                return null;
            }
        };
        AsyncExecutor.ResultCallback callback = new AsyncExecutor.ResultCallback() {
            @Override
            public void onComplete(boolean task, final Response response) {
                if (Utils.isSuccessful(task, response)) {
                    logger.info("<owners_checkExist><AsyncResponse>");
                    // When an owner exists, the form scrolls to the top and shows a notice.
                    // Otherwise registration is finalized only if navigate was requested and the
                    // owner is of age.
                    ownerAvailable = response.getExist();
                    if(ownerAvailable) {
                        scrollView.fullScroll(View.FOCUS_UP);
                        showErrorMessage(getLocalizedString(AppResources.StringIds.ownerExists));
                    } else {
                        if(navigate) {
                            if (isAdult) finalizeRegistration();
                            else showErrorMessage(getLocalizedString(AppResources.StringIds.underAgeNotice));
                        }
                    }
                } else if (response != null) {
                    // Server-side failures show their description on the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logger.error(response.getErrorDescription());
                            showErrorMessage(response.getErrorDescription());
                        }
                    });
                }
            }
        };
        AsyncExecutor.getInstance(getActivity()).submit(processor).then(callback).start();
    }

    /**
     * Sends the registration and handles the reply on the worker. process always returns null, so
     * the callback only logs.
     */
    public final void finalizeRegistration() {
        AsyncExecutor.RequestProcessor processor = new AsyncExecutor.RequestProcessor() {
            @Override
            public Response process() {
                try {
                    logger.info("<registrations_finalize><AsyncRequest>");

                    Response response = AwsRequest.finalizeRegistration(
                            getActivity(),
                            null,
                            accessToken.length() == 0 ? null : accessToken,
                            language,
                            fieldValues.get("USERNAME"),
                            fieldValues.get("NAME"),
                            formatIsoDate(),
                            fieldValues.get("DOCUMENTNUM"),
                            documentCode,
                            fieldValues.get("GENDER"),
                            "Vi\u1ec7t Nam",
                            fieldValues.get("PLACEOFORIGIN"),
                            fieldValues.get("PLACEOFRESIDENCE"),
                            fieldValues.get("ADDRESS"),
                            fieldValues.get("ETHNIC"),
                            fieldValues.get("RELIGION"),
                            null,
                            true,
                            BitmapUtils.encodeBase64(signaturePad.getTransparentSignatureBitmap()),
                            ImageStore.getFrontImage(getActivity()),
                            documentCode.equalsIgnoreCase("PASSPORT-ID") ? null : ImageStore.getBackImage(getActivity()),
                            ImageStore.getPortrait(getActivity()),
                            ActivationData.getActivationToken(getActivity())
                    );
                    // The reply is handled here on the worker thread rather than in the callback.
                    handleRegisterResponse(response);
                } catch (final Exception e) {
                    logger.error("<registrations_finalize><AsyncRequest>");
                    logger.error(e.getMessage(), e);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorMessage(e.getMessage());
                        }
                    });
                }
                return null;
            }
        };
        AsyncExecutor.ResultCallback callback = new AsyncExecutor.ResultCallback() {
            @Override
            public void onComplete(boolean task, final Response response) {
                logger.info("<registrations_finalize><AsyncResponse>");
            }
        };
        AsyncExecutor.getInstance(getActivity()).submit(processor).then(callback).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layouts.activityConfirmRegister2);
        // Runs after setContentView because it sets text on views from this layout.
        applyLocalizedText();
        scrollView = findViewById(AppResources.Ids.scrollView);
        avatarView = findViewById(AppResources.Ids.portraitImage);
        TextView title = findViewById(AppResources.Ids.headerTitle);
        title.setText(DocumentTypes.getString(getActivity(),"title", ""));
        findViewById(AppResources.Ids.headerTitle).setSelected(true);
        try {
            avatarView.setVisibility(View.VISIBLE);
            // A missing or undecodable portrait only shows a message, and the view stays visible.
            avatarView.setImageBitmap(BitmapUtils.decodeBase64(ImageStore.getPortrait(getActivity())));
        } catch (Exception e) {
            showErrorMessage(getLocalizedString(AppResources.StringIds.portraitLoadError));
        }
        String username = DocumentTypes.getString(getActivity(),"phoneNumber", "");
        // When no OCR JSON is stored the default empty string makes Gson return null, hence the
        // fallback to an empty OcrDataSic.
        OcrDataSic ocrData = new GsonBuilder().disableHtmlEscaping().create().fromJson(DocumentTypes.getString(getActivity(),"ocrData", ""), OcrDataSic.class);
        if(ocrData == null) ocrData = new OcrDataSic();
        String birthDate = nonNull(ocrData.getBirth_date());
        // parseBirthDate also sets the birthDate field that the age test reads; this local
        // variable of the same name holds the dd-MM-yyyy text or an empty string.
        birthDate = parseBirthDate(birthDate);
        try {
            // Only a parsed date is checked, since an empty string skips the test and leaves
            // isAdult true.
            if (birthDate.length() >= 10) {
                int year = new Date().getYear() + 1900;
                // The full birth date is compared with today, so isAdult becomes false until the
                // 18th birthday has passed. Any failure in this block leaves isAdult at true.
                int birthYear = Integer.valueOf(birthDate.substring(6));
                if (!isOfAge(this.birthDate)) {
                    isAdult = false;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorMessage(getLocalizedString(AppResources.StringIds.underAgeNotice));
                        }
                    });
                }
            }
        } catch(Exception ignored) {}

        placeOfOrigin = new Address().parseAddress(getActivity(), nonNull(ocrData.getPlace_of_origin()));
        placeOfResidence = new Address().parseAddress(getActivity(), nonNull(ocrData.getPlace_of_residence()));

        // The first owner check runs at once with the phone number and without navigation, so an
        // existing owner is reported before the user edits anything.
        callOwnersCheck(username, false);

        // Request codes 1000 to 1010 are unique across both lists, which lets onActivityResult
        // find the one row that opened EditActivity.
        editFields.add(new Edit(1000, "USERNAME", getLocalizedString(AppResources.StringIds.usernameLabel), username != null ? username : ""));
        editFields.add(new Edit(1001, "NAME", getLocalizedString(AppResources.StringIds.nameLabel), nonNull(ocrData.getFull_name())));
        editFields.add(new Edit(1002, "DATEBITHDAY", getLocalizedString(AppResources.StringIds.birthDateLabel), birthDate));
        editFields.add(new Edit(1003, "GENDER", getLocalizedString(AppResources.StringIds.genderLabel), mapGenderLabel(nonNull(ocrData.getGender()))));
        // For a passport (documentTypeNonChip 1), the passport number is used and the residence
        // starts empty, so the user must fill it in before Next is enabled.
        if(DocumentTypes.getInt(getActivity(),"documentTypeNonChip", -1) == 1) {
            editFields.add(new Edit(1004, "DOCUMENTNUM", getLocalizedString(AppResources.StringIds.passportNumberLabel), nonNull(ocrData.getPassport_number())));
            editFields.add(new Edit(1005, "PLACEOFRESIDENCE", getLocalizedString(AppResources.StringIds.passportResidenceLabel), ""));
        } else {
            editFields.add(new Edit(1004, "DOCUMENTNUM", getLocalizedString(AppResources.StringIds.documentNumberLabel), nonNull(ocrData.getDocument_number())));
            editFields.add(new Edit(1005, "PLACEOFRESIDENCE", getLocalizedString(AppResources.StringIds.residenceLabel), placeOfResidence.formatAddress()));
        }

        // Nationality gets a fixed localized value, and createEditRow makes its row read-only.
        secondaryEditFields.add(new Edit(1006, "NATIONALITY", getLocalizedString(AppResources.StringIds.nationalityLabel), getLocalizedString(AppResources.StringIds.nationalityValue)));
        secondaryEditFields.add(new Edit(1007, "ETHNIC", getLocalizedString(AppResources.StringIds.ethnicLabel), nonNull(ocrData.getEthnicity())));
        secondaryEditFields.add(new Edit(1008, "RELIGION", getLocalizedString(AppResources.StringIds.religionLabel), nonNull(ocrData.getReligion())));
        secondaryEditFields.add(new Edit(1009, "PLACEOFORIGIN", getLocalizedString(AppResources.StringIds.originLabel), placeOfOrigin.formatAddress()));
        // ADDRESS starts empty and so is stored as null until it is edited.
        secondaryEditFields.add(new Edit(1010, "ADDRESS", getLocalizedString(AppResources.StringIds.addressLabel), ""));
        // Type 1 maps to the passport codes, 2 to the citizen card, and every other value,
        // including the missing default -1, to the personal ID.
        switch (DocumentTypes.getInt(getActivity(),"documentTypeNonChip", -1)) {
            case 1:
                documentCode = "PASSPORT-ID";
                documentCategory =  "PASSPORT";
                break;
            case 2:
                documentCode = "CITIZEN-IDENTITY-CARD";
                documentCategory =  "CITIZENCARD";
                break;
            default:
                documentCode =  "PERSONAL-ID";
                documentCategory = "IDENTITYCARD";
        }

        dateView   = findViewById(AppResources.Ids.signatureDate);
        ViewGroup editsView = findViewById(AppResources.Ids.primaryFields);
        ViewGroup secondaryView = findViewById(AppResources.Ids.secondaryFields);
        // Each row is built before its key goes into fieldValues; the key must exist for the row's
        // listener to update it later.
        for(Edit e : editFields) {
            editsView.addView(createEditRow(e));
            fieldValues.put(e.getName(), e.getValue().equals("") ? null : e.getValue());
        }
        for(Edit e : secondaryEditFields) {
            secondaryView.addView(createEditRow(e));
            fieldValues.put(e.getName(), e.getValue().equals("") ? null : e.getValue());
        }
        initViews();

        // Back Button
        findViewById(AppResources.Ids.headerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Action Button
        actionFrame = findViewById(AppResources.Ids.nextButton);
        // While ownerAvailable is true the owner check is repeated with navigate true, so a
        // passing check proceeds to finalizeRegistration. Once it is false, registration is
        // finalized at once if the user is of age.
        actionFrame.getChildAt(1).setOnClickListener(new OneClickListener() {
            @Override
            public void onSingleClick(View view2) {
                if(ownerAvailable) {
                    callOwnersCheck(nonNull(fieldValues.get("USERNAME")), true);
                } else {
                    if(isAdult)
                        finalizeRegistration();
                    else getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showErrorMessage(getLocalizedString(AppResources.StringIds.underAgeNotice));
                            }
                        });
                }
            }
        });
    }

    @Override
    public void applyLocalizedText() {
        super.applyLocalizedText();
        setLocalizedText(AppResources.Ids.screenTitle, AppResources.StringIds.screenTitle);
        setLocalizedText(AppResources.Ids.screenSubtitle, AppResources.StringIds.screenSubtitle);
        setLocalizedText(AppResources.Ids.primaryFieldsTitle, AppResources.StringIds.primaryFieldsTitle);
        setLocalizedText(AppResources.Ids.signatureHint, AppResources.StringIds.signatureHint);
        setLocalizedText(AppResources.Ids.signatureClear, AppResources.StringIds.signatureClear);
        setLocalizedText(AppResources.Ids.footer, AppResources.StringIds.footer);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are applied; any other result code leaves the fields unchanged.
        if (resultCode == RESULT_OK) {
            for(Edit e: editFields) {
                // A null output is ignored, and break stops at the first row whose code matches.
                if(e.getRequestCode() == requestCode && data.getStringExtra("output") != null) {
                    e.setValue(data.getStringExtra("output"));
                    // GENDER is stored as MALE, FEMALE or OTHER while the row shows the localized
                    // label; an output that matches none of the three labels stores nothing in
                    // this branch.
                    if(e.getName().equals("GENDER")) {
                        if(data.getStringExtra("output").equals(getLocalizedString(AppResources.StringIds.genderMale)))
                            fieldValues.replace(e.getName(), "MALE");
                        if(data.getStringExtra("output").equals(getLocalizedString(AppResources.StringIds.genderFemale)))
                            fieldValues.replace(e.getName(), "FEMALE");
                        if(data.getStringExtra("output").equals(getLocalizedString(AppResources.StringIds.genderOther)))
                            fieldValues.replace(e.getName(), "OTHER");
                    }
                    else if(e.getName().equals("DATEBITHDAY")) {
                        // A date that cannot be parsed is stored as "", which keeps the form
                        // incomplete. isAdult is set to true here without the age test being run
                        // again: EditActivity returns only a date that passed its age test.
                        fieldValues.replace(e.getName(), parseDateDdMmYyyy(data.getStringExtra("output")));
                        isAdult = true;
                    }
                    else fieldValues.replace(e.getName(), data.getStringExtra("output"));
                    // Changing the username clears ownerAvailable, so the next tap on Next
                    // finalizes without running the owner check again: EditActivity has checked
                    // the new name with the server.
                    if(e.getName().equals("USERNAME")) ownerAvailable = false;
                    // The returned Address replaces the parsed one, so the next edit of this row
                    // starts from it.
                    if(e.getName().equals("PLACEOFRESIDENCE"))
                        placeOfResidence = (Address) data.getSerializableExtra("arrayAddress");
                    break;
                }
            }
            // Secondary rows store the output as it is; their codes differ from the primary ones,
            // so at most one of the two loops finds a match.
            for(Edit e2: secondaryEditFields) {
                if(e2.getRequestCode() == requestCode && data.getStringExtra("output") != null) {
                    e2.setValue(data.getStringExtra("output"));
                    fieldValues.replace(e2.getName(), data.getStringExtra("output"));
                    if(e2.getName().equals("PLACEOFORIGIN"))
                        placeOfOrigin = (Address) data.getSerializableExtra("arrayAddress");

                    if(e2.getName().equals("ADDRESS"))
                        address = (Address) data.getSerializableExtra("arrayAddress");
                    break;
                }
            }
            // Every accepted result refreshes Next, because any of the required fields may have
            // changed.
            if(isFormComplete()) setNextEnabled(true);
            else setNextEnabled(false);
        }
    }
}
