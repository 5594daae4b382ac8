/*
 * Runs the login step of activation: the user enters a username and a password, and the login
 * button becomes usable once both hold at least four characters. SIM ICCIDs and phone numbers can
 * be offered as username suggestions. On click, the screen sends either an SSO basic login, when
 * the prelogin response in the intent has SSO enabled, or an activation login, through
 * AsyncExecutor. Server error codes become exceptions through checkResponseError, and their
 * messages are shown on the UI thread. A successful response starts
 * ActivateAddActivationCodeActivity for a result with the username, token, device UUID and
 * language. After any result comes back, the back button finishes with a remove_back flag instead.
 * The forgot-password dialogs lead to ResetPasswordActivity.
 */
package vn.lansaria.tse.client;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.common.FeatureFlags;
import app.common.OneClickListener;
import app.ui.binding.InputFormBinding2;
import app.storage.ActivationData;
import app.storage.LoginStore;
import app.countrypicker.UsernameSuggestion;
import app.countrypicker.UsernameSuggestionAdapter;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.client.dialog.NotificationDialog;
import vn.lansaria.tse.client.dialog.TseAlertDialog;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.utils.Utils;

/**
 * The base class onCreate sets the language and the error templates that this screen's text and
 * checkResponseError rely on, so super.onCreate must run before either is used.
 */
public class ActivateLoginActivity extends ActivateModuleActivity {

    /**
     * Every child activity here is started with this code, and onActivityResult reacts only to it.
     */
    public static final int REQUEST_CODE = 1001;
    public InputFormBinding2 binding;
    /**
     * Read from the intent extra in onCreate and null when the extra is absent; a null value sends
     * every login click down the non-SSO path.
     */
    public Response preloginResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which then replaces it with a logger named after
        // getLocalClassName.
        logger = new TseLogger("ActivateLoginActivity");
        super.onCreate(savedInstanceState);

        // Inflated after super.onCreate so that applyLocalizedText can look up strings in the
        // language the base class has just resolved.
        binding = InputFormBinding2.inflate(getLayoutInflater());
        applyLocalizedText();
        setContentView(binding.getRoot());

        List<UsernameSuggestion> suggestions = new ArrayList<>();
        // Suggestions are best effort: any exception is logged, and the list keeps whatever
        // entries were added before the failure, possibly none.
        try {
            SubscriptionManager sm = SubscriptionManager.from(getActivity());
            // Without READ_PHONE_STATE no subscriptions are read, and the dropdown starts empty.
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                for (SubscriptionInfo info : sm.getActiveSubscriptionInfoList()) {
                    String iccId = info.getIccId();
                    if (iccId != null && !iccId.isEmpty() && iccId != "") {
                        // Each active subscription can add up to two entries: its ICCID and its
                        // phone number normalized by normalizePhoneNumber.
                        suggestions.add(new UsernameSuggestion(getLocalizedString(AppResources.StringIds.label_iccid), iccId));
                    }
                    String number = info.getNumber();
                    if (number != null && !number.isEmpty() && iccId != "") {
                        suggestions.add(new UsernameSuggestion(getLocalizedString(AppResources.StringIds.label_phone_number), normalizePhoneNumber(number)));
                    }
                }
            }
        } catch (Exception ex) {
            logger.error("CAN'T CREATE PHONE SUGGESTIONS", ex);
        }

        UsernameSuggestionAdapter adapter = new UsernameSuggestionAdapter(this, suggestions);
        binding.completeTextView.setAdapter(adapter);
        binding.completeTextView.setDropDownBackgroundResource(AppResources.ColorIds.bg_dropdown);
        // The view is told how many entries the adapter holds, so it matches the list built above.
        binding.completeTextView.setSuggestionCount(suggestions.size());
        binding.completeTextView.setGravity(Gravity.CENTER);
        // Prefills the username from the intent; if the extra is missing, the field stays empty.
        binding.completeTextView.setText(getIntent().getStringExtra("username"));

        preloginResponse = (Response) getIntent().getSerializableExtra("preloginResponse");

        // Opens the suggestion list on touch only while the field is empty. Returning false lets
        // the normal touch handling, such as focus and cursor placement, still run.
        binding.completeTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (binding.completeTextView.getText().length() == 0 || binding.completeTextView.getText() == null) {
                    binding.completeTextView.showDropDown();
                }
                return false;
            }
        });

        binding.completeTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on the username field moves focus to the password field and consumes the
                // key so no newline is typed.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    binding.editText.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // The first back-button behavior just finishes; onActivityResult replaces this listener
        // once a child activity returns.
        binding.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // In recovery mode the screen title changes; this relies on child 0 of the back button's
        // FrameLayout parent being a TextView.
        if (getIntent().getBooleanExtra("recover_account", false)) {
            FrameLayout parentLayout = (FrameLayout) (binding.button2.getParent());
            ((TextView) parentLayout.getChildAt(0)).setText(getLocalizedString(AppResources.StringIds.title_recover_account));
        }

        // One watcher is shared by both fields, so a change in either one rechecks the lengths of
        // both.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields need four or more characters: "abcd" with "1234" enables the button,
                // while "abc" with "1234" disables it. Child 1 of frame1 is the clickable button,
                // and child 0 carries its background color.
                if (binding.editText.getText().toString().length() >= 4 && binding.completeTextView.getText().toString().length() >= 4) {
                    binding.frame1.getChildAt(1).setEnabled(true);
                    binding.frame1.getChildAt(0).setBackgroundResource(AppResources.ColorIds.bg_button_enabled);
                } else {
                    binding.frame1.getChildAt(1).setEnabled(false);
                    binding.frame1.getChildAt(0).setBackgroundResource(AppResources.ColorIds.bg_button_disabled);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        binding.completeTextView.addTextChangedListener(watcher);
        binding.editText.addTextChangedListener(watcher);

        binding.editText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    Utils.hideKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });

        // The username is trimmed before sending, while the password is sent exactly as typed.
        binding.frame1.getChildAt(1).setOnClickListener(new OneClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The SSO path is taken only when a prelogin response exists and reports SSO
                // enabled; otherwise the activation login is used.
                if (preloginResponse != null && preloginResponse.isSsoEnabled()) {
                    ssoLoginRequest(binding.completeTextView.getText().toString().trim(), binding.editText.getText().toString());
                } else {
                    loginAndRequest(binding.completeTextView.getText().toString().trim(), binding.editText.getText().toString());
                }
            }
        });

        // In prelogin mode the username is shown read-only in text2. The hidden completeTextView
        // still holds the same intent value, and both login paths read it.
        binding.text2.setText(getIntent().getStringExtra("username"));
        if (getIntent().getBooleanExtra("prelogin", false)) {
            binding.completeTextView.setVisibility(View.GONE);
            binding.text2.setVisibility(View.VISIBLE);
        }

        // Either feature flag hides the forgot-password link, and then it gets no listener.
        if (FeatureFlags.isPasswordResetDisabled() || FeatureFlags.isSsoOnly()) {
            binding.text3.setVisibility(View.GONE);
        } else {
            // Forgot password option.
            binding.text3.setVisibility(View.VISIBLE);
            binding.text3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showForgotPasswordDialog();
                }
            });
        }
    }

    /**
     * Called when the activity will start interacting with the user.
     * At this point your activity is at the top of the activity stack, with user input going to it.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The negative button leads on to the SSO recovery dialog and then closes this dialog; the
     * neutral button only closes it.
     */
    public final void showForgotPasswordDialog() {
        NotificationDialog.create(getActivity(), getIntent().getStringExtra("language"))
                .setNegativeListener(new NotificationDialog.ClickListener() {
                    @Override
                    public void onClick(TseAlertDialog alertDialog, View v) {
                        showSsoRecoveryDialog();
                        if (alertDialog != null) {
                            alertDialog.cancel();
                        }
                    }
                })
                .setNeutralListener(new NotificationDialog.NeutralClickListener() {
                    @Override
                    public void onClick(TseAlertDialog alertDialog, View v) {
                        if (alertDialog != null) {
                            alertDialog.cancel();
                        }
                    }
                })
                .setTitleAlignment(4)
                .setTitle(getLocalizedString(AppResources.StringIds.title_forgot_password))
                .doTask();
    }

    /**
     * The positive button opens the reset-password screen and then closes the dialog.
     */
    public final void showSsoRecoveryDialog() {
        NotificationDialog.create(getActivity(), getIntent().getStringExtra("language"))
                .setCancelable(true)
                .setPositiveListener(new NotificationDialog.ClickListener() {
                    @Override
                    public void onClick(TseAlertDialog alertDialog, View v) {
                        openResetPasswordActivity();
                        if (alertDialog != null) {
                            alertDialog.cancel();
                        }
                    }
                })
                .setTitle(getLocalizedString(AppResources.StringIds.title_reset_password))
                .setTitleAlignment(4)
                .doTask();
    }

    /**
     * Direct the user to the Reset Password activity.
     */
    public final void openResetPasswordActivity() {
        // Passes the username field's current text and the language. Starting with REQUEST_CODE
        // means that returning from reset also switches the back-button behavior.
        Intent intent = new Intent(getApplicationContext(), ResetPasswordActivity.class);
        intent.putExtra("username", binding.completeTextView.getText().toString());
        intent.putExtra("language", language);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Keeps only digits, and reduces long numbers to a fixed 84-prefixed form for the suggestion
     * list.
     */
    public final String normalizePhoneNumber(String phoneNumber) {
        try {
            String formatted = phoneNumber;
            formatted = formatted.replaceAll("[^0-9]", "");
            // Ten or more digits keep only the last nine, prefixed with "84". For example, "+1
            // 555-123-4567" becomes "15551234567" (11 digits) and then "84551234567". Shorter
            // input is returned as bare digits.
            if (formatted.length() >= 10) {
                formatted = "84" + formatted.substring(formatted.length() - 9);
            }
            return formatted;
        } catch (Exception e) {
            // Ignore.
        }
        // Reached only when the steps above throw, for example on null input, and then the input
        // is returned unchanged.
        return phoneNumber;
    }

    /**
     * The first parameter receives the trimmed username field, whether that holds a phone number
     * or an ICCID.
     */
    public final void loginAndRequest(String phoneNumber, String pin) {
        AsyncExecutor.with(getActivity())
                .setProcessor(new AsyncExecutor.RequestProcessor() {
                    @Override
                    public Response process() {
                        // If the request itself throws, null is returned. If checkResponseError
                        // throws, the response already assigned is still returned, so
                        // Utils.isSuccess in the callback decides whether to go on.
                        Response response = null;
                        try {
                            logger.info("<loginRequest><AsyncRequest>");
                            response = AwsRequest.activateLogin(getActivity(), language, phoneNumber, pin);
                            // Throws for any nonzero error code, with a localized message built
                            // from the base class's templates.
                            checkResponseError(response);
                        } catch (Exception e) {
                            logger.error("<loginRequest><AsyncRequest>");
                            logger.error(e.getMessage(), e);
                            // The message is shown through runOnUiThread, so it is displayed on
                            // the UI thread whatever thread process runs on.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showErrorMessage(e.getMessage());
                                }
                            });
                        }
                        return response;
                    }
                })
                .setCallback(new AsyncExecutor.ResultCallback() {
                    @Override
                    public void onResult(boolean processed, Response response) {
                        if (Utils.isSuccess(processed, response)) {
                            // If this device already holds activation data for the same username,
                            // compared without case, its stored login expiry is reset to 0 before
                            // moving on.
                            if (ActivationData.getUsername(getActivity()) != null &&
                                    ActivationData.getUsername(getActivity()).equalsIgnoreCase(binding.completeTextView.getText().toString())) {
                                LoginStore.updateExpire(getActivity(), 0);
                            }

                            // These extras match openActivationCodeActivity's except that isSSO is
                            // left out, so a reader defaulting to 0 treats it as a non-SSO login.
                            Intent intent = new Intent(getApplicationContext(), ActivateAddActivationCodeActivity.class);
                            intent.putExtra("username", binding.completeTextView.getText().toString());
                            intent.putExtra("loginToken", response.getAccessToken());
                            intent.putExtra("deviceUUID", response.getDeviceUuid());
                            intent.putExtra("changeDevice", response.getChangeDevice());
                            intent.putExtra("language", language);
                            intent.putExtra("recover_account", getIntent().getBooleanExtra("recover_account", false));
                            startActivityForResult(intent, REQUEST_CODE);
                        }
                    }
                }).execute();
    }

    /**
     * Called only when preloginResponse is non-null, so its state can be read here; the null
     * argument is passed to loginSsoBasic as given.
     */
    public final void ssoLoginRequest(String phoneNumber, String password) {
        AsyncExecutor.with(getActivity())
                .setProcessor(new AsyncExecutor.RequestProcessor() {
                    @Override
                    public Response process() {
                        Response response = null;
                        try {
                            logger.info("<ssoLogin><AsyncRequest>");
                            response = AwsRequest.loginSsoBasic(getActivity(), language, phoneNumber, password, null, preloginResponse.getState());
                            checkResponseError(response);
                        } catch (Exception e) {
                            logger.error("<ssoLogin><AsyncRequest>");
                            logger.error(e.getMessage(), e);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showErrorMessage(e.getMessage());
                                }
                            });
                        }
                        return response;
                    }
                })
                .setCallback(new AsyncExecutor.ResultCallback() {
                    @Override
                    public void onResult(boolean processed, Response response) {
                        if (Utils.isSuccess(processed, response)) {
                            // A successful SSO response goes to the shared launcher, which marks
                            // the login as SSO.
                            openActivationCodeActivity(response);
                        }
                    }
                }).execute();
    }

    public final void openActivationCodeActivity(Response response) {
        Intent intent = new Intent(getApplicationContext(), ActivateAddActivationCodeActivity.class);
        intent.putExtra("username", binding.completeTextView.getText().toString());
        intent.putExtra("loginToken", response.getAccessToken());
        intent.putExtra("deviceUUID", response.getDeviceUuid());
        intent.putExtra("changeDevice", response.getChangeDevice());
        intent.putExtra("language", language);
        intent.putExtra("recover_account", getIntent().getBooleanExtra("recover_account", false));
        // The base class's saveActivationData reads this int extra from its own intent, with a
        // default of 0 when absent.
        intent.putExtra("isSSO", 1); // Was SSO login.
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * After a result for REQUEST_CODE, whatever its resultCode, back returns RESULT_CANCELED with
     * remove_back set to true to this screen's caller instead of just finishing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            binding.button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent result = new Intent();
                    result.putExtra("remove_back", true);
                    setResult(Activity.RESULT_CANCELED, result);
                    finish();
                }
            });
        }
    }

    @Override
    public void applyLocalizedText() {
        super.applyLocalizedText();
        binding.text1.setText(getLocalizedString(AppResources.StringIds.title_login));
        binding.completeTextView.setHint(getResourceIdByName("hint_username"));
        binding.editText.setHint(getResourceIdByName("hint_password"));
        binding.text3.setText(getResourceIdByName("button_password_forgot_password"));
        binding.button1.setText(getLocalizedString(AppResources.StringIds.button_login));
    }
}
