/*
 * Lets the user type a 6- or 12-character recovery code and uses it to unlock and store an
 * activation key pair. The chosen length is kept in pinLength. It is set either by tapping a
 * length label (selectMode) or by the action sheet. The length drives the text watcher, which
 * inserts dashes as single characters are typed and re-checks on every change whether the code is
 * complete enough to enable the submit button. Submitting derives a key from the code and the
 * username and device UUID carried in the launching intent, then decrypts the private key from the
 * serialized Response extra, stores both keys, signs the auth data and hands everything to
 * ActivateCompleteActivity. A failure in these steps re-enables the submit button and shows a
 * localized error.
 */
package vn.lansaria.tse.client;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.common.util.Base64Utils;
import com.khoiron.actionsheets.ActionSheet;
import com.khoiron.actionsheets.callback.ActionSheetCallBack;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.common.FeatureFlags;
import app.storage.KeyStore;
import vn.lansaria.tse.client.dialog.ActionDialogBuilder;
import vn.lansaria.tse.client.dialog.TseAlertDialog;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.cryptography.CryptoUtils;
import vn.lansaria.tse.utils.Utils;

public class ActivateRecoverActivity extends ActivateModuleActivity {
    public static final String logTag = "[ActivateRecover]";
    public TextView titleText, subtitleText, op6Label, op12Label;
    public EditText inputField;
    public FrameLayout buttonContainer;
    /**
     * Number of code characters without dashes. Only 6 and 12 are handled by the watcher and
     * validateInput. It starts at 6 until onCreate clicks one of the labels.
     */
    public int pinLength = 6;
    /**
     * The ordinals index the parallel arrays in selectMode (OP6 is 0, giving 6 characters; OP12 is
     * 1, giving 12), so the constant order must not change.
     */
    public enum RCType {OP6, OP12}


    // Formats a 12-character code as XXXX-XXXX-XXXX while typing
    private void formatSerial12(CharSequence s, int start, int before, int count) {
        // Acts only when one character was appended at the end, since start is then the last
        // index. Typing D into ABC gives length 4 and a dash at index 4, ABCD-. That insert
        // re-enters onTextChanged with start 4 and length 5, where charAt(4) is already a dash, so
        // nothing more is added.
        if (before == 0 && s.length() - start == 1) {
            if (s.length() == 4) {
                inputField.getEditableText().insert(4, "-");
            }
            // Length 5 without a dash at index 4 means the dash was removed and another character
            // typed. For example, ABCDE becomes ABCD-E.
            if (s.length() == 5 && s.charAt(4) != '-') {
                inputField.getEditableText().insert(4, "-");
            }
            // Second dash after the next four characters: ABCD-EFGH becomes ABCD-EFGH-.
            if (s.length() == 9) {
                inputField.getEditableText().insert(9, "-");
            }
            // Length 10 re-checks both dash positions, so a missing first or second dash is
            // restored before the last group is typed.
            if (s.length() == 10) {
                if (s.charAt(4) != '-')
                    inputField.getEditableText().insert(4, "-");

                if (s.charAt(9) != '-')
                    inputField.getEditableText().insert(9, "-");
            }
        }
    }

    // Formats a 6-character code as XXX-XXX while typing
    private void formatSerial6(CharSequence s, int start, int before, int count) {
        // Same rule as formatSerial12 for a single group of three. ABC becomes ABC-, and the
        // nested call sees the dash at index 3 and stops.
        if (before == 0 && s.length() - start == 1) {
            if (s.length() == 3) {
                inputField.getEditableText().insert(3, "-");
            }
            if (s.length() == 4 && s.charAt(3) != '-') {
                inputField.getEditableText().insert(3, "-");
            }
        }
    }

    // Enables the submit button once the code including dashes is complete
    private void validateInput() {
        // Lengths include dashes: 12 characters plus two dashes is 14, and 6 plus one is 7. The
        // length filter caps 12-mode at 14, so >= acts as ==. Child 1 of buttonContainer is the
        // one enabled and clicked, and child 0 gets the background.
        if (
                (pinLength == 12 && inputField.getText().toString().length() >= 14) ||
                        (pinLength == 6 && inputField.getText().toString().length() == 7)
        ) {
            buttonContainer.getChildAt(1).setEnabled(true);
            buttonContainer.getChildAt(0).setBackgroundResource(AppResources.ColorIds.buttonEnabledBackground);
        } else {
            buttonContainer.getChildAt(1).setEnabled(false);
            buttonContainer.getChildAt(0).setBackgroundResource(AppResources.ColorIds.buttonDisabledBackground);
        }
    }


    private void submitRecovery(String rc) {
        // The work runs in the dialog's onRun callback. View changes and the activity start are
        // posted with runOnUiThread.
        ActionDialogBuilder.with(getActivity()).setCallback(new ActionDialogBuilder.DialogCallback() {
            @Override
            public void onRun(TseAlertDialog dialog) {
                try {
                    // The Response comes from the launching intent. If the extra is missing, the
                    // next call throws inside the inner try and is reported as errorDecryptKey.
                    Response response = (Response) getIntent().getSerializableExtra("response");
                    byte[] kakPrivate;
                    try {
                        byte[] kakPrivateEncrypted = Base64Utils.decode(response.getKakPrivateEncrypted());
                        // rc is the field text with its dashes, trimmed again, so the dashes are
                        // part of the key derivation input. Every exception in this block is
                        // logged and replaced by errorDecryptKey.
                        byte[] password = CryptoUtils.deriveKey(
                                rc.trim(),
                                getIntent().getStringExtra("username"),
                                getIntent().getStringExtra("deviceUUID")
                        );
                        kakPrivate = CryptoUtils.decrypt(password, kakPrivateEncrypted);
                    } catch (Exception ex) {
                        logger.error("<getActivateCompleteActivity>", ex);
                        throw new Exception(getLocalizedString(AppResources.StringIds.errorDecryptKey));
                    }

                    try {
                        // The decrypted private key is stored Base64-encoded alongside the
                        // Response's public key. A false result becomes errorSaveKey.
                        boolean saveKey = KeyStore.createKeys(getActivity(), response.getKakPublicKey(), Base64Utils.encode(kakPrivate));
                        if (!saveKey) {
                            throw new Exception(getLocalizedString(AppResources.StringIds.errorSaveKey));
                        }

                        // Signs the Response's auth data with the decrypted private key. A null
                        // signature counts as failure.
                        String kakSign = CryptoUtils.sign(kakPrivate, response.getAuthData());
                        if (kakSign != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(getApplicationContext(), ActivateCompleteActivity.class);
                                    intent.putExtra("response", getIntent().getSerializableExtra("response"));
                                    intent.putExtra("username", getIntent().getStringExtra("username"));
                                    intent.putExtra("pin", getIntent().getStringExtra("pin"));
                                    intent.putExtra("deviceUUID", getIntent().getStringExtra("deviceUUID"));
                                    intent.putExtra("activationToken", response.getActivationToken());
                                    intent.putExtra("signature", kakSign);
                                    // The extras forward the intent data plus the activation token
                                    // and signature. The three flags start
                                    // ActivateCompleteActivity in a new task and clear the current
                                    // one.
                                    intent.putExtra("sendDeviceMode", 3);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("language", language);
                                    intent.putExtra("isSSO", getIntent().getIntExtra("isSSO", 0));
                                    startActivity(intent);
                                }
                            });
                        } else {
                            throw new Exception(getLocalizedString(AppResources.StringIds.errorSignKey));
                        }
                    } catch (Exception ex) {
                        logger.error("<getActivateCompleteActivity>", ex);
                        // Only errorSaveKey keeps its own message. Every other failure in this
                        // block, including a null signature, is reported as errorSignKey. The
                        // check compares message text against the same localized string.
                        if (getLocalizedString(AppResources.StringIds.errorSaveKey).equals(ex.getMessage())) {
                            throw ex;
                        }
                        throw new Exception(getLocalizedString(AppResources.StringIds.errorSignKey));
                    }
                } catch (Exception ex) {
                    // Re-enables the submit button so the user can correct the code and try again.
                    logger.error(logTag, ex);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            buttonContainer.getChildAt(1).setEnabled(true);
                            buttonContainer.getChildAt(0).setBackgroundResource(AppResources.ColorIds.buttonEnabledBackground);
                            showErrorMessage(ex.getMessage());
                        }
                    });
                }
            }
        }).show();
    }

    /**
     * Shows the second child of the chosen label's parent and hides the other one. INVISIBLE keeps
     * its space in the layout.
     */
    private void selectMode(RCType type) {
        switch (type) {
            case OP6: {
                ((TextView) ((FrameLayout) op6Label.getParent()).getChildAt(1)).setVisibility(View.VISIBLE);
                ((TextView) ((FrameLayout) op12Label.getParent()).getChildAt(1)).setVisibility(View.INVISIBLE);

                break;
            }
            case OP12: {
                ((TextView) ((FrameLayout) op6Label.getParent()).getChildAt(1)).setVisibility(View.INVISIBLE);
                ((TextView) ((FrameLayout) op12Label.getParent()).getChildAt(1)).setVisibility(View.VISIBLE);
                break;
            }
        }
        // Clearing fires the watcher with count 0, so only validateInput runs. The empty field
        // then disables the submit button before the new length applies.
        inputField.setText("");

        // OP6 (ordinal 0) gives 6 and OP12 (ordinal 1) gives 12. The hint and filter arrays below
        // use the same order.
        pinLength = new int[]{6, 12}[type.ordinal()];

        inputField.setHint(new String[]{
                getLocalizedString(AppResources.StringIds.inputHintPrefix) + " " + getLocalizedString(AppResources.StringIds.codeLength6),
                getLocalizedString(AppResources.StringIds.inputHintPrefix) + " " + getLocalizedString(AppResources.StringIds.codeLength12)
        }[type.ordinal()]);

        // Maximum length includes the dashes
        inputField.setFilters(
                new InputFilter.LengthFilter[]{
                        new InputFilter.LengthFilter(new int[]{6 + 1, 12 + 2}[type.ordinal()])
                }
        );
    }


    /**
     * Offers the same two lengths as the labels. The callback index follows the order the items
     * are added: 0 is 6 and 1 is 12. It sets length, hint and filter like selectMode but leaves
     * the labels' indicators unchanged.
     */
    private void showActionSheet() {
        ArrayList<String> actionSheetItems = new ArrayList<>();
        actionSheetItems.add(getLocalizedString(AppResources.StringIds.codeType6));
        actionSheetItems.add(getLocalizedString(AppResources.StringIds.codeType12));
        new ActionSheet(getActivity(), actionSheetItems)
                .setTitle(getLocalizedString(AppResources.StringIds.codeTypeSheetTitle))
                .setCancelTitle(getLocalizedString(AppResources.StringIds.codeTypeSheetCancel))
                .setColorTitle(getResources().getColor(AppResources.ColorRes.sheetTitleColor))
                .setColorTitleCancel(getResources().getColor(AppResources.ColorRes.sheetCancelColor))
                .setColorData(getResources().getColor(AppResources.ColorRes.sheetItemColor))
                .setSizeTextTitle(12f)
                .setSizeTextCancel(12f)
                .setSizeTextData(12f)
                .create(new ActionSheetCallBack() {
                    @Override
                    public void data(@NonNull String item, int index) {
                        inputField.setText("");
                        pinLength = new int[]{6, 12}[index];
                        inputField.setHint(
                                new String[]{
                                        getLocalizedString(AppResources.StringIds.inputHintPrefix) + " " + getLocalizedString(AppResources.StringIds.codeLength6),
                                        getLocalizedString(AppResources.StringIds.inputHintPrefix) + " " + getLocalizedString(AppResources.StringIds.codeLength12)
                                }[index]
                        );
                        inputField.setFilters(
                                new InputFilter.LengthFilter[]{
                                        new InputFilter.LengthFilter(
                                                new int[]{6 + 1, 12 + 2}[index]
                                        )
                                }
                        );
                    }
                });
    }

    private void bindTextWatcher() {
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 1 limits dash insertion to single typed characters. Pasted or deleted
                // text is only validated.
                if (count == 1) {
                    if (pinLength == 12) {
                        formatSerial12(s, start, before, count);
                    } else if (pinLength == 6) {
                        formatSerial6(s, start, before, count);
                    }
                }
                // Runs after every change, including the nested calls from dash inserts, so the
                // button state follows the final text.
                validateInput();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activityActivateRecover);
        try {
            // Runs before the views are looked up and sets the hint to the prefix alone. The lines
            // below replace it with prefix plus length.
            applyLocalizedText();
            titleText = findViewById(AppResources.ViewIds.titleText);
            inputField = findViewById(AppResources.ViewIds.inputField);
            buttonContainer = findViewById(AppResources.ViewIds.buttonContainer);
            subtitleText = findViewById(AppResources.ViewIds.subtitleText);
            inputField.setHint(getLocalizedString(AppResources.StringIds.inputHintPrefix) + " " + getLocalizedString(AppResources.StringIds.codeLength6));
            inputField.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Enter hides the keyboard and is consumed, so it inserts nothing into the
                    // field.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                        Utils.hideKeyboard(getActivity());
                        return true;
                    }
                    return false;
                }
            });
            Button clickableText = findViewById(AppResources.ViewIds.backButton);
            clickableText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // For account recovery, the toolbar title (the first child of the back button's
            // parent) is replaced.
            if (getIntent().getBooleanExtra("recover_account", false))
            {
                FrameLayout toolbar = (FrameLayout) clickableText.getParent();
                TextView textTitle = (TextView) toolbar.getChildAt(0);
                textTitle.setText(getLocalizedString(AppResources.StringIds.recoverAccountTitle));
            }
            findViewById(AppResources.ViewIds.codeTypePicker).setOnClickListener(view -> showActionSheet());
            op6Label = findViewById(AppResources.ViewIds.option6Label);
            op6Label.setOnClickListener(view -> selectMode(RCType.OP6));
            op12Label = findViewById(AppResources.ViewIds.option12Label);
            op12Label.setOnClickListener(view -> selectMode(RCType.OP12));

            bindTextWatcher();
            // For these variants the length picker is hidden and 12 is forced. performClick runs
            // selectMode(OP12), and its hint is then replaced with the long-code hint, so the
            // order matters. Other variants start in 6-character mode.
            if (FeatureFlags.isPrimaryVariant() || FeatureFlags.isSecondaryVariant()) {
                findViewById(AppResources.ViewIds.codeTypePicker).setVisibility(View.GONE);
                op12Label.performClick();
                inputField.setHint(getLocalizedString(AppResources.StringIds.inputHintLongCode));
            } else {
                op6Label.performClick();
            }
            // Submits the field text trimmed, dashes included, as the recovery code.
            buttonContainer.getChildAt(1).setOnClickListener(view -> submitRecovery(inputField.getText().toString().trim()));
        } catch (Exception ex) {
            // A failure during setup is logged, its message shown and the screen closed.
            logger.error(logTag, ex);
            showErrorMessage(ex.getMessage());
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Refreshes the button state when returning to the screen. Any exception here is
            // ignored.
            validateInput();
        } catch (Exception ex) {
        }
    }

    @Override
    public void applyLocalizedText() {
        super.applyLocalizedText();

        setLocalizedText(AppResources.ViewIds.subtitleText, AppResources.StringIds.recoverSubtitle);
        setLocalizedHint(AppResources.ViewIds.inputField, AppResources.StringIds.inputHintPrefix);

        setLocalizedText(AppResources.ViewIds.codeTypePicker, AppResources.StringIds.codeTypeLabel);
        setLocalizedText(AppResources.ViewIds.codeTypeTitle, AppResources.StringIds.codeTypeLabel);
        setLocalizedText(AppResources.ViewIds.option6Label, AppResources.StringIds.codeType6);
        setLocalizedText(AppResources.ViewIds.option12Label, AppResources.StringIds.codeType12);

        setLocalizedText(AppResources.ViewIds.footerText, AppResources.StringIds.recoverFooter);
    }
}
