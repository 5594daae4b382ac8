/*
 * Runs the screen where a user enters a username before logging in. A touch on the empty field
 * offers suggestions taken from the SIM. The next button sends a pre-login request on a background
 * executor and keeps the reply in preloginResponse, which every later step reads. From that reply
 * and a device feature flag, the screen either opens the login screen or runs an OpenID
 * authorization. In that second path the returned code goes to startSsoLogin, which opens the
 * activation code screen. Every launch uses REQUEST_LOGIN, and returning from any of them makes
 * cancel close this screen with a result.
 */
package vn.lansaria.tse.client;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import authz.OpenIdAuthorizer;
import authzconfig.OAuth2Configuration;
import app.common.FeatureFlags;
import app.countrypicker.UsernameSuggestion;
import app.countrypicker.UsernameSuggestionAdapter;

import androidx.core.content.ContextCompat;

import org.jboss.aerogear.android.core.Callback;

import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.plugin.CompleteTextView;
import vn.lansaria.tse.utils.Utils;

public class PreLoginActivity extends ActivateModuleActivity {

    /**
     * Every launch method reads its text as the username. It is trimmed for the login screen and
     * the OpenID login hint, but not for the activation code screen.
     */
    public CompleteTextView usernameField;
    /**
     * Child 0 is the background whose color shows whether the next button is enabled. Child 1 is
     * the clickable view that starts the pre-login request.
     */
    public FrameLayout nextButtonLayout;
    /**
     * At first it just finishes the screen. onActivityResult replaces its listener so that it
     * closes with a result.
     */
    public Button cancelButton;
    /**
     * Set only in the success branch of sendPreLoginRequest. startLoginActivity,
     * startOpenIdAuthorization and startSsoLogin all dereference it, so they need a pre-login
     * reply to have arrived first.
     */
    public Response preloginResponse;

    public static final int REQUEST_LOGIN = 1001;

    private void startActivationCodeActivity(Response preloginResponse)
    {

        Intent intent = new Intent(getApplicationContext(), ActivateAddActivationCodeActivity.class);
        intent.putExtra("username", usernameField.getText().toString());
        intent.putExtra("loginToken", preloginResponse.getLoginToken());
        intent.putExtra("deviceUUID", preloginResponse.getDeviceUUID());
        intent.putExtra("changeDevice", preloginResponse.getChangeDevice());
        intent.putExtra("language", this.language);
        intent.putExtra("recover_account", getIntent().getBooleanExtra("recover_account", false));
        intent.putExtra("isSSO", 1);
        // REQUEST_LOGIN is the request code onActivityResult checks.
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    // Keeps only the digits; numbers of 10 or more digits get the "84" prefix before their last 9 digits.
    private String normalizePhoneNumber(String originPhone) {
        // Starts as the raw input so the method still returns something usable if the cleanup
        // throws.
        String normalizePhone = originPhone;
        try {
            normalizePhone = originPhone.replaceAll("[^0-9]", "");
            // Example: "0912 345 678" becomes "0912345678", which has 10 digits, so the result is
            // "84" + "912345678" = "84912345678". A 9-digit "912345678" is returned unchanged.
            if (normalizePhone.length() >= 10) {
                normalizePhone = "84" + normalizePhone.substring(normalizePhone.length() - 9);
            }
        }
        catch (Exception ex){

        }
        return normalizePhone;
    }

    public final void startLoginActivity()
    {
        Intent intent = new Intent(getApplicationContext(), ActivateLoginActivity.class);
        // Trimmed here, so leading or trailing spaces from typing or a suggestion do not reach the
        // login screen.
        intent.putExtra("username", usernameField.getText().toString().trim());
        intent.putExtra("language", this.language);
        // The whole reply is passed, so the login screen gets the same server data without a
        // second request.
        intent.putExtra("preloginResponse", this.preloginResponse);
        intent.putExtra("recover_account", getIntent().getBooleanExtra("recover_account", false));
        intent.putExtra("prelogin", true);
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    public final void startOpenIdAuthorization() {
        // The OpenID client id and secret come from the server's pre-login reply, not from the
        // app.
        String clientKey = preloginResponse.getOpenIdConfig().getClientId();
        String clientSec = preloginResponse.getOpenIdConfig().getClientSecret();
        try {
            // Throws MalformedURLException if the server sends an invalid endpoint, which the
            // catch below turns into an error message.
            URL myURL = new URL(preloginResponse.getOpenIdConfig().getAuthorizationEndpoint());
            URL adviceURL = new URL("https://".concat(myURL.getHost()));
            logger.error(adviceURL.getHost());
            // Builds an authorization-code request whose code_challenge and method come from the
            // pre-login reply. login_hint pre-fills the typed username and ui_locales passes the
            // screen language. On success the code is handed to startSsoLogin.
            OpenIdAuthorizer.configure("123", OAuth2Configuration.class)
                    .setBaseUrl(adviceURL)
                    .setAuthzEndpoint(preloginResponse.getOpenIdConfig().getAuthorizationEndpoint().replace(adviceURL.toString(), ""))
                    .setAccessTokenEndpoint(preloginResponse.getOpenIdConfig().getTokenEndpoint().replace(adviceURL.toString(), ""))
                    .setClientId(clientKey)
                    .setClientSecret(clientSec)
                    .setAccountId("")
                    .setRedirectUrl("net.openid.appauthdemo:/oauth2redirect")
                    .setScopes(Arrays.asList(preloginResponse.getScope()))
                    .setWithIntent(false)
                    .addAuthorizationParam(Pair.create("code_challenge", preloginResponse.getCodeChallenge()))
                    .addAuthorizationParam(Pair.create("code_challenge_method", preloginResponse.getCodeChallengeMethod()))
                    .addAccessParam(Pair.create("code_verifier", ""))
                    .addAuthorizationParam(Pair.create("login_hint", usernameField.getText().toString().trim()))
                    .addAuthorizationParam(Pair.create("ui_locales", this.language))
                    .build()
                    .requestAccess(this, new Callback<String>() {
                @Override
                public void onSuccess(String data) {
                    // data is the authorization code, which startSsoLogin exchanges together with
                    // the matching code verifier.
                    startSsoLogin(data);
                }

                @Override
                public void onFailure(Exception exception) {
                    Log.w("1", "1", exception);
                    final String message = exception.getMessage();
                    // Posting to the UI thread lets the error view be touched safely whichever
                    // thread delivers the failure.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorMessage(message);
                        }
                    });
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // No authorization is started in this case; the user only sees the exception message.
            showErrorMessage(e.getMessage());
        }

    }

    public final void sendPreLoginRequest(String action, final String username)
    {
        // The processor runs the network call in the background, and the callback then receives
        // its Response.
        AsyncExecutor.with(getActivity()).setProcessor(new AsyncExecutor.RequestProcessor() {
            @Override
            public Response process() {
                final Response response;
                Exception exception;

                try {
                    logger.info("<preLogin><AsyncRequest>");

                    response = AwsRequest.preLogin(getActivity(), language, Boolean.TRUE, username);
                    return response;
                } catch (final Exception e) {
                    logger.error("<preLogin><AsyncRequest>");
                    exception = e;
                    logger.error(exception.getMessage(), exception);
                    // The error is shown on the UI thread. null is then returned, so onResult acts
                    // only if Utils.isSuccess accepts that result.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorMessage(e.getMessage());
                        }
                    });

                    return null;
                }
            }
        }).setCallback(new AsyncExecutor.ResultCallback() {
            @Override
            public void onResult(boolean resultSuccess, Response response) {
                // A failed reply does nothing here; any thrown exception was already shown by the
                // processor.
                if (Utils.isSuccess(resultSuccess, response)) {
                    // Stored before routing because the next step reads it from the field, not
                    // from this parameter.
                    preloginResponse = response;
                    // OpenID login is used only when the device is supported and the server
                    // asks for SSO. Every other successful response goes to the login screen.
                    if (FeatureFlags.isDeviceSupported()) {
                        if(response.isSsoLogin()) {
                            preloginResponse = response;
                            startOpenIdAuthorization();
                        } else {
                            startLoginActivity();
                        }
                    } else {
                        startLoginActivity();
                    }
                }
            }
        }).execute();
    }

    /**
     * Second half of the SSO path. It runs only after startOpenIdAuthorization succeeds, with its
     * code.
     */
    public final void startSsoLogin(final String code) {
        AsyncExecutor.with(getActivity()).setProcessor(new AsyncExecutor.RequestProcessor() {
            @Override
            public Response process() {
                Response response;
                Exception exception;
                try {
                    logger.info("<ssoLogin1><AsyncRequest>");
                    // Uses the code verifier from the pre-login reply, the counterpart of the
                    // code_challenge sent in the authorization request.
                    response = AwsRequest.ssoLogin(getActivity(), language, Boolean.FALSE, code, preloginResponse.getCodeVerifier());
                    return response;
                } catch (final Exception e) {
                    logger.error("<ssoLogin1><AsyncRequest>");
                    exception = e;
                    logger.error(exception.getMessage(), exception);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorMessage(e.getMessage());
                        }
                    });

                    return null;
                }
            }
        }).setCallback(new AsyncExecutor.ResultCallback() {
            @Override
            public void onResult(boolean resultSuccess, Response response) {
                if (Utils.isSuccess(resultSuccess, response)) {
                    // Token, device UUID and change-device flag come from this SSO reply rather
                    // than from preloginResponse.
                    Intent intent = new Intent(getApplicationContext(), ActivateAddActivationCodeActivity.class);
                    intent.putExtra("username", usernameField.getText().toString());
                    intent.putExtra("loginToken", response.getLoginToken());
                    intent.putExtra("deviceUUID", response.getDeviceUUID());
                    intent.putExtra("changeDevice", response.getChangeDevice());
                    intent.putExtra("language", language);
                    // recover_account is added only when true, so in the normal flow the next
                    // screen finds the extra absent.
                    if (getIntent().getBooleanExtra("recover_account", false))
                        intent.putExtra("recover_account", true);
                    intent.putExtra("isSSO", 1);
                    startActivityForResult(intent, REQUEST_LOGIN);
                }
            }
        }).execute();
    }

    // After returning from a started login screen, the cancel button closes this screen with "remove_back".
    @Override
    public void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        // All three launches in this class use REQUEST_LOGIN, so returning from the login,
        // activation code or SSO screen swaps the cancel action.
        if (requestCode == REQUEST_LOGIN) {
            // Replaces the original finish-only listener, so cancel now also reports a result to
            // whoever started this screen.
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("remove_back", true);
                    // 0 is Activity.RESULT_CANCELED; "remove_back" rides along in the result
                    // Intent.
                    PreLoginActivity.this.setResult(0, intent);
                    PreLoginActivity.this.finish();
                }
            });
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before applyLocalizedText and the findViewById calls, which look
        // up views in it.
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_pre_login);
        applyLocalizedText();
        // Holds username suggestions, not countries. It stays empty when the permission is missing
        // or the lookup fails.
        final List<UsernameSuggestion> countries = new ArrayList();
        try {
            SubscriptionManager manager = SubscriptionManager.from(getActivity());
            // Without READ_PHONE_STATE the SIM data is not read and no suggestions are offered.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // Each active subscription adds up to two entries: its ICCID labelled as SIM
                // serial and its normalized phone number. If the platform returns a null list, the
                // exception is caught below.
                for (SubscriptionInfo subscriptionInfo : manager.getActiveSubscriptionInfoList()) {
                    String seriInfo = subscriptionInfo.getIccId();
                    if (seriInfo != null && !seriInfo.isEmpty() && seriInfo != "") {
                        countries.add(new UsernameSuggestion(getLocalizedString(AppResources.StringIds.sim_serial_label), seriInfo));
                    }
                    String phoneInfo = subscriptionInfo.getNumber();
                    if (phoneInfo != null && !phoneInfo.isEmpty() && seriInfo != "") {
                        countries.add(new UsernameSuggestion(getLocalizedString(AppResources.StringIds.phone_number_label), normalizePhoneNumber(phoneInfo)));
                    }
                }
            }
        }
        catch(Exception ex) {
            // Failures only log; the adapter still gets whatever entries were added before the
            // error.
            logger.error("CAN'T CREATE PHONE SUGGESTIONS", ex);
        }
        UsernameSuggestionAdapter usernameSuggestionAdapter = new UsernameSuggestionAdapter(this, countries);
        this.usernameField = (CompleteTextView) findViewById(AppResources.ViewIds.username_field);
        this.usernameField.setAdapter(usernameSuggestionAdapter);
        this.usernameField.setDropDownBackgroundResource(AppResources.ColorIds.suggestion_dropdown_background);
        // 17 is Gravity.CENTER, which is CENTER_HORIZONTAL (1) combined with CENTER_VERTICAL (16).
        this.usernameField.setGravity(17);
        // Tells the field how many suggestions exist, matching the list given to the adapter.
        this.usernameField.setSuggestionCount(countries.size());

        // Shows the suggestions when the field is touched while empty.
        usernameField.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Always false, so the touch still reaches the field's normal handling such as
                // focusing and placing the cursor.
                boolean result = false;
                if (usernameField.getText().length() == 0 || usernameField.getText() == null) {
                    usernameField.showDropDown();
                    try {
                        Thread.sleep(50);
                    } catch (Exception _ex) {
                    }
                    result = false;
                }
                return result;
            }
        });

        usernameField.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only the key-down of Enter is consumed, so Enter hides the keyboard instead of
                // reaching the field's default handling.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER))
                {
                    Utils.hideKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
        cancelButton = (Button) findViewById(AppResources.ViewIds.cancel_button);
        // Initial cancel closes the screen without setting any result.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreLoginActivity.this.finish();
            }
        });
        // In recover-account mode, the first child of the cancel button's parent frame is cast to
        // TextView and given the recovery title.
        if (getIntent().getBooleanExtra("recover_account", false)) {
            ((TextView) ((FrameLayout) this.cancelButton.getParent()).getChildAt(0)).setText(getLocalizedString(AppResources.StringIds.recover_account_title));
        }
        this.nextButtonLayout = (FrameLayout) findViewById(AppResources.ViewIds.next_button_layout);
        this.nextButtonLayout.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is sent as the username, matching what startLoginActivity later
                // passes on.
                sendPreLoginRequest("USERNAME", PreLoginActivity.this.usernameField.getText().toString().trim());
            }
        });


        this.usernameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the next button only at 4 or more characters after trimming. For example
                // "ab c" (4) enables it, while "  abc " (3) keeps it disabled.
                if (PreLoginActivity.this.usernameField.getText().toString().trim().length() >= 4) {
                    PreLoginActivity.this.nextButtonLayout.getChildAt(1).setEnabled(true);
                    PreLoginActivity.this.nextButtonLayout.getChildAt(0).setBackgroundResource(AppResources.ColorIds.button_enabled_background);
                    return;
                }
                PreLoginActivity.this.nextButtonLayout.getChildAt(1).setEnabled(false);
                PreLoginActivity.this.nextButtonLayout.getChildAt(0).setBackgroundResource(AppResources.ColorIds.button_disabled_background);
            }
        });
        // The watcher reacts only to later edits, so the starting state of the button is set here
        // with the same 4-character rule.
        if (this.usernameField.getText().toString().trim().length() >= 4) {
            this.nextButtonLayout.getChildAt(1).setEnabled(true);
            this.nextButtonLayout.getChildAt(0).setBackgroundResource(AppResources.ColorIds.button_enabled_background);
            return;
        }
        this.nextButtonLayout.getChildAt(1).setEnabled(false);
        this.nextButtonLayout.getChildAt(0).setBackgroundResource(AppResources.ColorIds.button_disabled_background);
    }

    /**
     * These lifecycle overrides add nothing beyond the base class behavior.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void applyLocalizedText() {
        // Base texts are set first, then the texts specific to this screen.
        super.applyLocalizedText();
        setLocalizedText(AppResources.ViewIds.pre_login_title, AppResources.StringIds.pre_login_title);
        setLocalizedHint(AppResources.ViewIds.username_field, AppResources.StringIds.username_hint);
        setLocalizedText(AppResources.ViewIds.pre_login_message, AppResources.StringIds.pre_login_message);
    }
}
