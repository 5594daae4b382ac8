/*
 * Fills three MRZ values through a separate editor screen per row and keeps Continue disabled
 * until every value is non-empty. It then builds the result object, passing both dates through
 * ConvertUtils.convertDate.
 */
package com.taldezo.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.taldezo.icao.BaseActivity;
import com.taldezo.icao.mrz.MrzObject;
import com.taldezo.icao.utils.ConvertUtils;
import com.taldezo.v2.R;

/**
 * Manual entry of the three MRZ values (personal number, date of birth, date of expiry), each
 * edited in InputActivity. Continue returns them as an MrzObject under "mrz".
 */
public class MrzHandInputActivity extends BaseActivity {
    /**
     * Index order is fixed: 0 is the personal number, 1 the date of birth, 2 the date of expiry.
     * The editor gets the index plus one as its id.
     */
    private final TextView[] values = new TextView[3];
    private Button continueButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cid_v2_activity_mrz_hand_input);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        values[0] = findViewById(R.id.textview_personal_id);
        values[1] = findViewById(R.id.textview_dob);
        values[2] = findViewById(R.id.textview_de);
        continueButton = findViewById(R.id.continue_button);
        continueButton.setEnabled(false);
        int[] rows = {R.id.personal_id_layout, R.id.dob_layout, R.id.de_layout};
        for (int i = 0; i < 3; i++) {
            final int field = i;
            // Registered here in onCreate, once per row, because launchers must be registered
            // before the activity starts. A cancelled edit or missing data leaves the old text.
            ActivityResultLauncher<Intent> edit = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    values[field].setText(result.getData().getStringExtra("result"));
                    continueButton.setEnabled(filled());
                }
            });
            findViewById(rows[i]).setOnClickListener(v -> {
                Intent input = new Intent(this, InputActivity.class).putExtra("id", field + 1);
                // The current text is passed so the editor opens with it; an empty field sends no
                // data extra.
                if (values[field].length() > 0) input.putExtra("data", values[field].getText().toString());
                edit.launch(input);
            });
        }
        continueButton.setOnClickListener(v -> {
            MrzObject mrz = new MrzObject(values[0].getText().toString(), ConvertUtils.convertDate(values[1].getText().toString()),
                    ConvertUtils.convertDate(values[2].getText().toString()));
            // Continue is enabled only while filled() holds, so none of the three texts reaches
            // the MrzObject empty.
            setResult(RESULT_OK, new Intent().putExtra(MrzActivity.EXTRA_MRZ, mrz));
            finish();
        });
    }

    /**
     * True only when each of the three views has at least one character.
     */
    private boolean filled() {
        for (TextView value : values) {
            if (value.length() == 0) return false;
        }
        return true;
    }
}
