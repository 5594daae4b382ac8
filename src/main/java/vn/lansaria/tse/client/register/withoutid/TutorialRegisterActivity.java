/*
 * Shows registration instructions with an SMS registration option whose button starts
 * RegisterViaPhoneOrEmail2Acvitity. Two feature flags choose which option title is visible, and
 * test mode is checked after the SMS flag, so it wins when both are set. After layout, a posted
 * task gives a step-number label an extra line when its paired text wraps. onActivityResult closes
 * the screen with RESULT_OK when request code 1 returns RESULT_OK.
 */
package vn.lansaria.tse.client.register.withoutid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.common.FeatureFlags;
import app.storage.DocumentTypes;
import vn.lansaria.tse.client.ActivateModuleActivity;
import vn.lansaria.tse.client.R;

public class TutorialRegisterActivity extends ActivateModuleActivity {

    /**
     * Static entry used by the option button's listener. It delegates to the private instance
     * method.
     */
    public static void openRegister(TutorialRegisterActivity tutorialRegisterActivity) {
        tutorialRegisterActivity.startRegisterActivity();
    }

    private void startRegisterActivity() {
        Intent intent = new Intent(getApplicationContext(), RegisterViaPhoneOrEmail2Acvitity.class);
        // A plain startActivity, so this screen stays on the back stack behind the form.
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int intReqCode, int intRetCode, @Nullable Intent data) {
        super.onActivityResult(intReqCode, intRetCode, data);

        // Only request code 1 with RESULT_OK passes OK back and closes this screen. Any other code
        // or result leaves it open.
        if (intReqCode == 1) {
            if (intRetCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_tutorial_activity);
        applyLocalizedText();

        // When neither flag is set, both titles keep the visibility set in the layout.
        if (FeatureFlags.getSmsRequired()) {
            findViewById(R.id.option_sms_registration_button_title).setVisibility(View.VISIBLE);
            findViewById(R.id.option_tse_registration_button_title).setVisibility(View.GONE);
        }
        if(FeatureFlags.getTestMode()){
            findViewById(R.id.option_sms_registration_button_title).setVisibility(View.GONE);
            findViewById(R.id.option_tse_registration_button_title).setVisibility(View.VISIBLE);
        }

        TextView titleView = findViewById(R.id.header_title);
        // Runs after applyLocalizedText, so the stored title replaces the localized header text.
        titleView.setText(DocumentTypes.getString(getActivity(), "title", ""));

        findViewById(R.id.tutorial_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Selected so the title can scroll as a marquee
        findViewById(R.id.header_title).setSelected(true);

        findViewById(R.id.option_sms_registration_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openRegister(TutorialRegisterActivity.this);
                    }
                }
        );
        // Posting defers the check until after layout, when getLineCount reflects the real
        // wrapping; before layout it can report 0. For example, if label 1 wraps to two lines,
        // mock_number becomes "1.\n", so the number also spans two lines.
        findViewById(R.id.mock_number).post(new Runnable() {
            @Override
            public void run() {
                if (((TextView) findViewById(R.id.tse_register_lable1)).getLineCount() > 1) {
                    ((TextView) findViewById(R.id.mock_number)).setText("1.\n");
                }
                if (((TextView) findViewById(R.id.tse_register_lable2)).getLineCount() > 1) {
                    ((TextView) findViewById(R.id.mock_number1)).setText("2.\n");
                }
            }
        });
    }

    @Override
    public void applyLocalizedText() {
        // Runs the parent's localization first, then sets this screen's header, labels, note and
        // button texts by id.
        super.applyLocalizedText();
        setLocalizedText(R.id.header_title, R.string._tutorial_nhan_sms_footer);
        setLocalizedText(R.id.sms_option_label, R.string._nhn_m_sms);
        setLocalizedText(R.id.tse_register_lable1, R.string._register_via_sms_1);
        setLocalizedText(R.id.tse_register_lable2, R.string._register_via_sms_2);
        setLocalizedText(R.id.tse_register_note, R.string._register_via_sms_3);
        setLocalizedText(R.id.tse_register_lable3, R.string._register_via_sms_4);
        setLocalizedText(R.id.option_sms_registration_button, R.string._hy_);
    }
}
