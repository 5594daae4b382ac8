/*
 * Runs the activation step where the user picks a 6- or 12-digit recovery code, types it with
 * dashes added automatically, and submits it to build the device's key material. The chosen length
 * is kept in codeLength. The type labels and the action sheet set it, the text watcher reads it to
 * pick a formatter, and updateSubmitState reads it to decide when the submit buttons are enabled.
 * Submitting derives a secret from the code, the email and the device UUID, and gets a key pair
 * from generateRsaKeyPair that it stores in KeyStore. It then encrypts the private key with that
 * secret and signs the earlier response's auth data. The results, together with the incoming
 * extras, are passed to ActivateCompleteActivity in a new task.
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

import java.security.KeyPair;
import java.util.ArrayList;

import app.common.FeatureFlags;
import app.storage.ActivationData;
import app.storage.KeyStore;
import vn.lansaria.tse.client.dialog.ActionDialogBuilder;
import vn.lansaria.tse.client.dialog.TseAlertDialog;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.cryptography.CryptoUtils;
import vn.lansaria.tse.utils.Utils;

/**
 * Reads the extras response, username, deviceUUID, pin, isSSO and recover_account from the intent
 * that started it.
 */
public class ActivateCreateRecoveryCodeActivity extends ActivateModuleActivity {
    public static final String TAG = "[ActivateCreateRC]";

    /**
     * Number of digits in the recovery code, 6 or 12. It starts at 6, and onRecoveryTypeSelected
     * and the action sheet reset it, clearing the input each time.
     */
    public int codeLength = 6;

    public TextView titleText;
    public EditText codeInput;
    public FrameLayout firstOptionFrame;
    public FrameLayout secondOptionFrame;
    public TextView infoText;
    public TextView op6Label;
    public TextView op12Label;

    // Inserts the dashes of a "####-####-####" code while typing.
    public final void formatCode12(CharSequence s, int start, int before, int count) {
        // Runs only when one character was appended at the end, with nothing replaced and the
        // change starting at the last index. Each insert edits the same Editable and re-enters the
        // text watcher. The nested call then finds the dash already in place and inserts nothing
        // more.
        if (before == 0 && s.length() - start == 1) {
            // Typing the fourth digit turns "1234" into "1234-".
            if (s.length() == 4) {
                codeInput.getEditableText().insert(4, "-");
            }

            // A fifth character with no dash before it, e.g. "12345" after the dash was deleted,
            // becomes "1234-5".
            if (s.length() == 5 && s.charAt(4) != '-') {
                codeInput.getEditableText().insert(4, "-");
            }

            // "1234-5678" becomes "1234-5678-".
            if (s.length() == 9) {
                codeInput.getEditableText().insert(9, "-");
            }

            // Ten characters that lack a dash at index 4 or index 9 get the missing dash put back.
            if (s.length() == 10) {
                if (s.charAt(4) != '-') {
                    codeInput.getEditableText().insert(4, "-");
                }

                if (s.charAt(9) != '-') {
                    codeInput.getEditableText().insert(9, "-");
                }
            }
        }
    }

    // Inserts the dash of a "###-###" code while typing.
    public final void formatCode6(CharSequence s, int start, int before, int count) {
        // Same rule as formatCode12 for the short form: "123" becomes "123-", and "1234" with no
        // dash at index 3 becomes "123-4".
        if (before == 0 && s.length() - start == 1) {
            if (s.length() == 3) {
                codeInput.getEditableText().insert(3, "-");
            }

            if (s.length() == 4 && s.charAt(3) != '-') {
                codeInput.getEditableText().insert(3, "-");
            }
        }
    }

    /**
     * Enables both option buttons only at full formatted length. That is 14 characters for 12
     * digits plus two dashes, or 7 for 6 digits plus one. The LengthFilter caps the input at those
     * lengths, so >= acts as equality. In each frame, child 1 is the clickable view and child 0
     * takes the background colour. Both frames are updated even when one of them is hidden.
     */
    public final void updateSubmitState() {
        if ((codeLength == 12 && codeInput.getText().toString().length() >= 14) || (codeLength == 6 && codeInput.getText().toString().length() >= 7)) {
            firstOptionFrame.getChildAt(1).setEnabled(true);
            firstOptionFrame.getChildAt(0).setBackgroundResource(AppResources.ColorIds.BUTTON_ENABLED);
            secondOptionFrame.getChildAt(1).setEnabled(true);
            secondOptionFrame.getChildAt(0).setBackgroundResource(AppResources.ColorIds.BUTTON_ENABLED);
        } else {
            firstOptionFrame.getChildAt(1).setEnabled(false);
            firstOptionFrame.getChildAt(0).setBackgroundResource(AppResources.ColorIds.BUTTON_DISABLED);
            secondOptionFrame.getChildAt(1).setEnabled(false);
            secondOptionFrame.getChildAt(0).setBackgroundResource(AppResources.ColorIds.BUTTON_DISABLED);
        }
    }

    /**
     * Shows an action dialog whose callback sets up the keys and then opens
     * ActivateCompleteActivity. Here s is the trimmed code, and sendToEmail is 0 or 1 depending on
     * which button was wired in onCreate.
     */
    public final void submitRecoveryCode(String s, int sendToEmail) {
        ActionDialogBuilder.create(getActivity())
                .setCallback(new ActionDialogBuilder.DialogCallback() {
                    @Override
                    public void execute(TseAlertDialog dialog) {
                        try {
                            String accountId = ActivationData.getActivationCode(getActivity());
                            // username falls back to "1" when getDeviceKey returns null.
                            String username = ActivationData.getDeviceKey(getActivity());
                            if (username == null) {
                                username = "1";
                            }

                            // These extras come from the screen that started this one. A missing
                            // response makes getAuthData below throw, and that is reported as the
                            // sign error.
                            Response fRespData = (Response) getIntent().getSerializableExtra("response");
                            String email = getIntent().getStringExtra("username");
                            String deviceUUID = getIntent().getStringExtra("deviceUUID");

                            final String signature;
                            final String encryptedKey;
                            try {
                                // The secret that encrypts the private key, derived from the typed
                                // code together with the email and the device UUID.
                                byte[] secretKey = CryptoUtils.deriveKey(s, email, deviceUUID);

                                KeyPair rsaKeys = generateRsaKeyPair();
                                // Local class that computes the encoded key strings once from
                                // rsaKeys so they can be read together. Line breaks are stripped
                                // from the Base64Utils output.
                                class KeyHack {
                                    final byte[] privKey = rsaKeys.getPrivate().getEncoded();
                                    final String key = Base64Utils.encode(privKey).replace("\n", "");
                                    final String pubKey = Base64Utils.encode(rsaKeys.getPublic().getEncoded()).replace("\n", "");
                                }
                                final KeyHack keys = new KeyHack();
                                // Stores the public and private key strings. A false result aborts
                                // with the key-create message.
                                boolean success = KeyStore.createKeys(getActivity(), keys.pubKey, keys.key);

                                if (!success) throw new Exception(getLocalizedString(AppResources.StringIds.ERROR_KEY_CREATE));

                                // The private key's encoded bytes are encrypted with the derived
                                // secret and passed on as Base64 in privateEncryptedBase64.
                                encryptedKey = Base64Utils.encode(CryptoUtils.encrypt(secretKey, keys.privKey));
                                // Signs the earlier response's auth data with the new private key.
                                signature = CryptoUtils.sign(keys.privKey, fRespData.getAuthData());

                                // Saves only the account id and username here; every other
                                // argument is null or 0.
                                ActivationData.save(getActivity(), accountId, username, null, null, null, null, 0, null, null);
                            } catch (Exception ex) {
                                logger.error(TAG, ex);
                                // The key-create error is recognised by its message and rethrown
                                // unchanged. Any other failure in the block above, such as a null
                                // response, becomes the sign error.
                                if (getLocalizedString(AppResources.StringIds.ERROR_KEY_CREATE).equals(ex.getMessage())) {
                                    throw ex;
                                }
                                throw new Exception(getLocalizedString(AppResources.StringIds.ERROR_SIGN));
                            }

                            if (signature == null)
                                throw new Exception(getLocalizedString(AppResources.StringIds.ERROR_NO_SIGNATURE));

                            // Starting the next screen is posted to the UI thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(getApplicationContext(), ActivateCompleteActivity.class);
                                    intent.putExtra("response", getIntent().getSerializableExtra("response"));
                                    intent.putExtra("username", getIntent().getStringExtra("username"));
                                    intent.putExtra("pin", getIntent().getStringExtra("pin"));
                                    intent.putExtra("deviceUUID", getIntent().getStringExtra("deviceUUID"));
                                    intent.putExtra("signature", signature);
                                    intent.putExtra("privateEncryptedBase64", encryptedKey);
                                    intent.putExtra("activationToken", fRespData.getActivationToken());
                                    intent.putExtra("recoveryCode", s);
                                    intent.putExtra("sendToEmail", sendToEmail);
                                    intent.putExtra("isSSO", getIntent().getIntExtra("isSSO", 0));
                                    intent.putExtra("sendDeviceMode", 2);

                                    // CLEAR_TASK together with NEW_TASK makes
                                    // ActivateCompleteActivity the root of a new task, so Back
                                    // cannot return to this code entry screen.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("language", language);
                                    startActivity(intent);
                                }
                            });
                        } catch (Exception e) {
                            // Any failure is shown as a message, and only the first option's
                            // button is re-enabled here.
                            logger.error(TAG, e);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showErrorMessage(e.getMessage());
                                    firstOptionFrame.getChildAt(1).setEnabled(true);
                                    firstOptionFrame.getChildAt(0).setBackgroundResource(AppResources.ColorIds.BUTTON_ENABLED);
                                }
                            });
                        }
                    }
                })
                .show();
    }

    /**
     * Marks the chosen type by showing the view at child 1 of that label's frame and hiding the
     * other label's. It then resets the input for the new length. It switches on
     * ActivateRecoverActivity.RCType, and any other value returns before the input is touched.
     */
    public final void onRecoveryTypeSelected(final ActivateRecoverActivity.RCType type) {
        TextView checkedView = null;
        TextView unCheckedOp6View = null;
        TextView unCheckedOp12View = null;
        int index;

        switch (type) {
            case OP6:
                checkedView = (TextView) ((FrameLayout) op6Label.getParent()).getChildAt(1);
                unCheckedOp12View = (TextView) ((FrameLayout) op12Label.getParent()).getChildAt(1);
                index = 0;
                break;

            case OP12:
                unCheckedOp6View = (TextView) ((FrameLayout) op6Label.getParent()).getChildAt(1);
                checkedView = (TextView) ((FrameLayout) op12Label.getParent()).getChildAt(1);
                index = 1;
                break;

            default:
                return;
        }

        if (checkedView != null) {
            checkedView.setVisibility(View.VISIBLE);
        }

        if (unCheckedOp6View != null) {
            unCheckedOp6View.setVisibility(View.INVISIBLE);
        }

        if (unCheckedOp12View != null) {
            unCheckedOp12View.setVisibility(View.INVISIBLE);
        }

        // Clearing goes through the text watcher, which disables the submit buttons until the new
        // length is filled in.
        codeInput.setText("");
        // Index 0 gives 6 digits with a 7-character cap, and index 1 gives 12 digits with a
        // 14-character cap. These match the lengths updateSubmitState waits for.
        codeLength = (new int[]{6, 12})[index];
        String[] hints = new String [] {
                getLocalizedString(AppResources.StringIds.RECOVERY_CODE) + " " + getLocalizedString(AppResources.StringIds.CODE_6_DIGITS),
                getLocalizedString(AppResources.StringIds.RECOVERY_CODE) + " " + getLocalizedString(AppResources.StringIds.CODE_12_DIGITS),
        };
        codeInput.setHint(hints[index]);
        int[] maxLengths = new int[] {7, 14};
        // Replaces any earlier input filters with this single length cap.
        codeInput.setFilters(new InputFilter.LengthFilter[]{ new InputFilter.LengthFilter(maxLengths[index]) });
    }

    /**
     * Offers the same two lengths in an action sheet. The list order must stay 6 then 12, because
     * the picked position indexes the arrays in the callback.
     */
    public final void showRecoveryTypeSheet() {
        ArrayList<String> transactionTypeList = new ArrayList<>();
        transactionTypeList.add(getLocalizedString(AppResources.StringIds.OP6_LABEL));
        transactionTypeList.add(getLocalizedString(AppResources.StringIds.OP12_LABEL));
        ActionSheet actionSheetTransactionType = new ActionSheet(getActivity(), transactionTypeList);
        actionSheetTransactionType.setTitle(getLocalizedString(AppResources.StringIds.ACTION_SHEET_TITLE))
                .setCancelTitle(getLocalizedString(AppResources.StringIds.ACTION_SHEET_CANCEL))
                .setColorTitle(getResources().getColor(AppResources.ColorRes.ACTION_TITLE_COLOR))
                .setColorTitleCancel(getResources().getColor(AppResources.ColorRes.ACTION_CANCEL_COLOR))
                .setColorData(getResources().getColor(AppResources.ColorRes.ACTION_ITEM_COLOR))
                .setSizeTextTitle(12.0F).setSizeTextCancel(12.0F).setSizeTextData(12.0F)
                .create(new ActionSheetCallBack() {
                    @Override
                    public void data(@NonNull String item, int position) {
                        codeInput.setText("");
                        // Applies the same reset as onRecoveryTypeSelected but leaves the check
                        // mark views as they are.
                        codeLength = (new int[]{6, 12})[position];
                        String[] hints = new String [] {
                                getLocalizedString(AppResources.StringIds.RECOVERY_CODE) + " " + getLocalizedString(AppResources.StringIds.CODE_6_DIGITS),
                                getLocalizedString(AppResources.StringIds.RECOVERY_CODE) + " " + getLocalizedString(AppResources.StringIds.CODE_12_DIGITS),
                        };
                        codeInput.setHint(hints[position]);
                        int[] maxLengths = new int[] {7, 14};
                        codeInput.setFilters(new InputFilter.LengthFilter[]{ new InputFilter.LengthFilter(maxLengths[position]) });
                    }
                });
    }

    /**
     * Each call adds another listener to codeInput; onCreate calls it once.
     */
    public final void addCodeTextWatcher() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only single-character changes are formatted, so pasted or programmatically set
                // text keeps whatever dashes it has. Deletions skip formatting but still refresh
                // the buttons.
                if (count == 1) {
                    if (codeLength == 12) {
                        formatCode12(s, start, before, count);
                    } else if (codeLength == 6) {
                        formatCode6(s, start, before, count);
                    }
                }

                updateSubmitState();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Wires the views, the submit buttons for the current login state and the type selectors,
        // then picks the starting code length. addCodeTextWatcher runs before the performClick
        // calls, so the type reset and the mask text both pass through the watcher and set the
        // button state.
        super.onCreate(savedInstanceState);
        try {
            setContentView(AppResources.LayoutIds.ACTIVATE_CREATE_RECOVERY_CODE);

            // Runs after setContentView because it sets text on views looked up by id.
            applyLocalizedText();

            titleText = findViewById(AppResources.ViewIds.TITLE_TEXT);
            codeInput = findViewById(AppResources.ViewIds.CODE_INPUT);
            firstOptionFrame = findViewById(AppResources.ViewIds.FIRST_OPTION_FRAME);
            secondOptionFrame = findViewById(AppResources.ViewIds.SECOND_OPTION_FRAME);
            infoText = findViewById(AppResources.ViewIds.INFO_TEXT);
            // Overrides the plain hint from applyLocalizedText with the 6-digit hint.
            codeInput.setHint(getLocalizedString(AppResources.StringIds.RECOVERY_CODE) + " " + getLocalizedString(AppResources.StringIds.CODE_6_DIGITS));

            // On key down, Enter only hides the keyboard and consumes the event; it never submits.
            codeInput.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_ENTER:
                                Utils.hideKeyboard(getActivity());
                                return true;
                        }
                    }

                    return false;
                }
            });

            Button backButton = findViewById(AppResources.ViewIds.BACK_BUTTON);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            if (getIntent().getBooleanExtra("recover_account", false)) {
                // Takes the title view as the first child of the back button's parent. This local
                // shadows the titleText field, which holds the view found by id.
                TextView titleText = (TextView) ((FrameLayout) backButton.getParent()).getChildAt(0);
                titleText.setText(getLocalizedString(AppResources.StringIds.RECOVER_TITLE));
            }

            // When logged in, only the first option is shown and it submits with sendToEmail 1.
            // When blocked, only the second is shown, also with 1. Otherwise the first sends 0 and
            // the second sends 1.
            if (FeatureFlags.isLoggedIn()) {
                secondOptionFrame.setVisibility(View.GONE);
                firstOptionFrame.getChildAt(1).setOnClickListener(view -> submitRecoveryCode(codeInput.getText().toString().trim(), 1));
            } else if (FeatureFlags.isBlocked()) {
                firstOptionFrame.setVisibility(View.GONE);
                secondOptionFrame.getChildAt(1).setOnClickListener(view -> submitRecoveryCode(codeInput.getText().toString().trim(), 1));
            } else {
                firstOptionFrame.getChildAt(1).setOnClickListener(view -> submitRecoveryCode(codeInput.getText().toString().trim(), 0));
                secondOptionFrame.getChildAt(1).setOnClickListener(view -> submitRecoveryCode(codeInput.getText().toString().trim(), 1));
            }
        } catch (Exception e) {
            logger.error(TAG, e);
            showErrorMessage(e.toString());
            finish();
        }

        // Replaces the CREATE_TITLE text from applyLocalizedText when an account is being
        // recovered.
        if (getIntent().getBooleanExtra("recover_account", false)) {
            infoText.setText(getLocalizedString(AppResources.StringIds.RECOVER_TITLE));
        } else {
            infoText.setText(getLocalizedString(AppResources.StringIds.CREATE_TITLE));
        }

        findViewById(AppResources.ViewIds.CHOOSE_TYPE_BUTTON).setOnClickListener(view -> showRecoveryTypeSheet());
        // op6Label and op12Label must be assigned here, before the performClick calls below, which
        // run their listeners at once.
        op6Label = findViewById(AppResources.ViewIds.OP6_LABEL);
        op6Label.setOnClickListener(view -> onRecoveryTypeSelected(ActivateRecoverActivity.RCType.OP6));
        op12Label = findViewById(AppResources.ViewIds.OP12_LABEL);
        op12Label.setOnClickListener(view -> onRecoveryTypeSelected(ActivateRecoverActivity.RCType.OP12));

        addCodeTextWatcher();

        // When neither OTP nor face is required, the 6-digit type is preselected. Otherwise the
        // type picker is hidden, 12 digits are forced, and the hint set by the reset is replaced.
        if (!FeatureFlags.getOtpRequired() && !FeatureFlags.getFaceRequired()) {
            op6Label.performClick();
        } else {
            findViewById(AppResources.ViewIds.CHOOSE_TYPE_BUTTON).setVisibility(View.GONE);
            op12Label.performClick();
            codeInput.setHint(getLocalizedString(AppResources.StringIds.CREATE_HINT));
        }

        // Puts a mask for the chosen length into the field. It goes through the watcher, so
        // updateSubmitState runs on it.
        if (codeLength == 12) {
            codeInput.setText(Utils.formatMask("####-####-####"));
        } else if (codeLength == 6) {
            codeInput.setText(Utils.formatMask("###-###"));
        }
    }

    /**
     * Refreshes the button state on return; any exception is swallowed so resuming carries on.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            updateSubmitState();
        } catch (Exception ignored) {}
    }

    /**
     * Sets text by view id. onCreate later overrides the info text and the input hint where
     * needed. The choose-type button and the help label both get the SUBMIT string.
     */
    @Override
    public void applyLocalizedText() {
        super.applyLocalizedText();

        setLocalizedText(AppResources.ViewIds.INFO_TEXT, AppResources.StringIds.CREATE_TITLE);
        setLocalizedText(AppResources.ViewIds.SUBTITLE_TEXT, AppResources.StringIds.CREATE_SUBTITLE);
        setLocalizedHint(AppResources.ViewIds.CODE_INPUT, AppResources.StringIds.RECOVERY_CODE);
        setLocalizedText(AppResources.ViewIds.HINT_TEXT, AppResources.StringIds.CREATE_INFO);
        setLocalizedText(AppResources.ViewIds.CHOOSE_TYPE_BUTTON, AppResources.StringIds.SUBMIT);
        setLocalizedText(AppResources.ViewIds.HELP_LABEL, AppResources.StringIds.SUBMIT);
        setLocalizedText(AppResources.ViewIds.OP6_LABEL, AppResources.StringIds.OP6_LABEL);
        setLocalizedText(AppResources.ViewIds.OP12_LABEL, AppResources.StringIds.OP12_LABEL);
        setLocalizedText(AppResources.ViewIds.ACTION_BUTTON, AppResources.StringIds.OK_BUTTON);
        setLocalizedText(AppResources.ViewIds.BACK_LABEL, AppResources.StringIds.BACK);
    }

    /**
     * Declared here, but onRecoveryTypeSelected takes ActivateRecoverActivity.RCType instead.
     */
    public enum RCType {
        OP6,
        OP12
    }
}
