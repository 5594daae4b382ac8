/*
 * Edits one text value and returns it to the caller under "result" with RESULT_OK. The "id" extra
 * selects the mode: 1 for a 12-character personal number, 2 for a date of birth, 3 for an
 * expiration date. onCreate binds the views, preloads any "data" extra, configures the field with
 * a TextWatcher that enables save only for acceptable input, and wires save to onSubmit. In the
 * date modes the field cannot take focus; a tap opens a DatePickerDialog whose choice is written
 * back as dd-MM-yyyy, and showDatePicker parses that same layout to seed the dialog.
 */
package com.taldezo.v2.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.taldezo.icao.BaseActivity;
import com.taldezo.v2.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class InputActivity extends BaseActivity {
    public EditText editText;
    public TextView titleView;
    public Button saveButton;

    /**
     * Static accessors expose the save button and the date picker through an explicit instance.
     */
    public static Button getSaveButton(InputActivity activity) {
        return activity.saveButton;
    }

    public static void openDatePicker(InputActivity activity) {
        activity.showDatePicker();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Returns the field text as typed; the back button finishes without setResult, so the caller
     * then gets the default canceled result.
     */
    private void onSubmit(View view) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", editText.getText().toString());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * DatePicker months are zero-based, as Calendar.set expects; for example 2000, 0, 5 is written
     * as 05-01-2000.
     */
    private void onDateSet(
            Calendar calendar,
            DatePicker view,
            int year,
            int monthOfYear,
            int dayOfMonth) {
        calendar.set(year, monthOfYear, dayOfMonth);
        String DD_MM_YYYY = "dd-MM-yyyy";
        // The pattern uses the device's default locale.
        DateFormat format = new SimpleDateFormat(DD_MM_YYYY);
        editText.setText(format.format(calendar.getTime()));
    }

    public final void bindViews() {
        this.editText = findViewById(R.id.edit_text);
        this.saveButton = findViewById(R.id.save);
        this.titleView = findViewById(R.id.title);
    }

    private void onDateFieldClick(View view) {
        showDatePicker();
    }

    /**
     * Seeds the dialog from the field when it holds text, otherwise from today's date.
     */
    public final void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year, month, day;

        if (this.editText.getText() != null && !this.editText.getText().toString().isEmpty()) {
            String dateStr = this.editText.getText().toString();
            // Relies on the dd-MM-yyyy layout: 05-01-2000 gives year 2000, month 1 minus 1 so 0,
            // and day 5. Text in any other layout makes substring or parseInt throw.
            year = Integer.parseInt(dateStr.substring(6));
            month = Integer.parseInt(dateStr.substring(3, 5)) - 1;
            day = Integer.parseInt(dateStr.substring(0, 2));
        } else {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // The same Calendar instance is captured and reused to format whatever date is picked.
        DatePickerDialog.OnDateSetListener onDateSet = (view, year1, monthOfYear, dayOfMonth)
                -> onDateSet(calendar, view, year1, monthOfYear, dayOfMonth);
        DatePickerDialog dialog = new DatePickerDialog(InputActivity.this, onDateSet, year, month, day);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cid_v2_activity_input);
        TextView back = findViewById(R.id.back);
        back.setOnClickListener(this::onBackClick);

        // Views must be bound before the extras are applied, because the following steps write
        // into editText.
        bindViews();

        Intent intent = getIntent();
        if (intent.hasExtra("data")) {
            String data = intent.getStringExtra("data");
            // The preloaded text is set before any TextWatcher is added, so it does not change the
            // save button's enabled state.
            editText.setText(data);
        }

        // Defaults to 1 when the extra is missing; any value other than 1, 2 or 3 leaves the field
        // and save button as the layout defines them.
        int fromTab = intent.getIntExtra("id", 1);

        switch (fromTab) {
            case 1:
                this.titleView.setText(getString(R.string.cid_prompt_personal_number));
                this.editText.setHint(getString(R.string.cid_prompt_personal_number_hint));
                this.editText.setFocusable(true);
                // Numeric input with a hard cap of 12 characters; the watcher below enables save
                // only at exactly 12, so shorter input cannot be submitted.
                this.editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                this.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                this.editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        saveButton.setEnabled(s.length() == 12);
                    }
                });
                break;

            case 2:
                this.titleView.setText(getString(R.string.cid_prompt_date_of_birth));
                this.editText.setHint(getString(R.string.cid_prompt_date_of_birth));
                // Not focusable, so the keyboard never opens and the date can only be entered
                // through the picker opened on click.
                this.editText.setFocusable(false);
                this.editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Any non-empty text enables save, since the field can only be filled by
                        // the picker in this mode.
                        saveButton.setEnabled(s.length() > 0);
                    }
                });
                this.editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDatePicker();
                    }
                });
                break;

            case 3:
                this.titleView.setText(getString(R.string.cid_prompt_expiration_date));
                this.editText.setHint(getString(R.string.cid_prompt_expiration_date));
                this.editText.setFocusable(false);
                this.editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        saveButton.setEnabled(s.length() > 0);
                    }
                });

                // Same behavior as the date of birth mode, with the click routed through
                // onDateFieldClick.
                this.editText.setOnClickListener(this::onDateFieldClick);
                break;
        }


        saveButton.setOnClickListener(this::onSubmit);
    }
}
