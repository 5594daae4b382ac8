/*
 * Walks the activation wizard screen by screen through Robolectric against the server that
 * TseServer controls, and holds the static helpers that AccountTest imports. tap, type and confirm
 * act on a view and then run the main looper, so work the app posts is done before the next
 * assertion. next waits for the app to start a screen of a given class and builds that activity
 * from the same intent, so the test opens every screen itself. loginToCode and enterCodeBySms
 * chain from app start to the PIN screen, and the tests continue from there to recovery code,
 * completion and recovery on a second device.
 */
package vn.lansaria.tse.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.lansaria.tse.client.Screens.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import app.common.OneClickListener;
import app.storage.ActivationData;
import app.storage.KeyStore;
import app.storage.LoginStore;
import app.storage.NetworkUtils2;
import app.storage.OtpDelayStore;
import server.tse.TseServer;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Backend;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.database.SettingData;

/** The activation wizard as a person goes through it, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    @Before
    public void setUp() throws Exception {
        // Clears the static click time shared by every OneClickListener, so taps from a previous
        // test cannot block the first tap here.
        OneClickListener.lastClickTime = 0;
        Backend.start();
        // Grants the SMS retriever and app permissions up front, so screens that check them find
        // them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.USE_FINGERPRINT);
    }

    @After
    public void tearDown() {
        // Restores otpDelay to 60, since the second-device part of
        // activationWithRecoveryCodeThenRecoveryOnASecondDevice lowers it to 1.
        TseServer.call("settings", "{\"otpDelay\": 60}");
    }

    /** Taps a view (a second after the last tap, as one-click listeners want). */
    static void tap(View view) {
        // Moving the clock forward a second lets the one-click guard accept this tap even straight
        // after the last one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // performClick runs the listener whether or not the view is enabled, so this assertion is
        // what stops a test from pressing a button a person could not.
        assertTrue(view.isEnabled());
        view.performClick();
        // Runs everything the click posted to the main looper before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The clickable child of a framed button. */
    static View button(Activity a, int frameId) {
        // Framed buttons hold the clickable view at child index 1.
        return ((FrameLayout) a.findViewById(frameId)).getChildAt(1);
    }

    /** Waits until the app starts the given screen, then opens it with that intent. */
    static <T extends Activity> T next(Class<T> screen) throws InterruptedException {
        // One-element array, so the lambda can keep the matching intent for use after waitFor
        // returns.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            // getNextStartedActivity takes intents off the queue one at a time, so started screens
            // of other classes are passed over and dropped.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) started[0] = i;
            return started[0] != null;
        });
        // Building from the captured intent hands the app's extras to the new screen.
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    static String message() {
        // Gives an empty string when no toast has been shown, so callers can use equals or
        // startsWith without a null check.
        return ShadowToast.getLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    /** App start, register entry in English, pre-login and password login: the activation-code screen. */
    static ActivateAddActivationCodeActivity loginToCode(String username, String password) throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        RegisterActivity register = next(RegisterActivity.class);
        // The register screen first shows its button text in the default language. Tapping English
        // relaunches it, so next is needed again before checking the language and the check mark.
        assertEquals("Kích hoạt bằng tài khoản", ((TextView) register.findViewById(R.id.preLoginButton)).getText().toString());
        tap(register.findViewById(R.id.englishOption));
        register = next(RegisterActivity.class);
        assertEquals("en", SettingData.getLanguage(register));
        assertEquals(View.VISIBLE, register.findViewById(R.id.englishCheck).getVisibility());
        tap(register.findViewById(R.id.preLoginButton));

        PreLoginActivity preLogin = next(PreLoginActivity.class);
        // The next button stays disabled until a username is typed.
        assertFalse(button(preLogin, R.id.next_button_layout).isEnabled());
        type(preLogin, R.id.username_field, username);
        tap(button(preLogin, R.id.next_button_layout));

        ActivateLoginActivity login = next(ActivateLoginActivity.class);
        assertEquals(username, login.binding.text2.getText().toString());
        type(login, R.id.inputForm2EditText, password);
        tap(login.binding.button1);
        return next(ActivateAddActivationCodeActivity.class);
    }

    /** The code the server sent, read by the SMS consent flow into the field, then sent. */
    static ActivateCreatePin6Activity enterCodeBySms(ActivateAddActivationCodeActivity add, String username) throws Exception {
        // Waits for the countdown's container to appear before reading the code the server last
        // sent to the phone.
        waitFor(() -> ((View) add.countdownText.getParent()).getVisibility() == View.VISIBLE);
        String code = TseServer.lastCode(Backend.phone(username));
        assertEquals(1, SmsRetriever.deliver("Security", "Your activation code is " + code));
        ShadowActivity.IntentForResult[] consent = new ShadowActivity.IntentForResult[1];
        // The delivered SMS makes the app start a consent screen for a result; only the started
        // intent that carries EXTRA_SMS_MESSAGE is taken.
        waitFor(() -> {
            ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
            if (started != null && started.intent.hasExtra(SmsRetriever.EXTRA_SMS_MESSAGE)) consent[0] = started;
            return consent[0] != null;
        });
        // Returning that intent as RESULT_OK is what makes the app put the code into the field.
        shadowOf(add).callOnActivityResult(consent[0].requestCode, Activity.RESULT_OK, consent[0].intent);
        assertEquals(code, add.codeInput.getText().toString());
        tap(button(add, R.id.sendButtonContainer));
        return next(ActivateCreatePin6Activity.class);
    }

    /**
     * Digit keys of the six-digit PIN pad in order 0 to 9, indexed by c - '0'; the digit '3' picks
     * mainTotalText, whatever the id names say.
     */
    static final int[] KEYS = {R.id.mainEmailText, R.id.mainMessageText, R.id.mainAmountText, R.id.mainTotalText,
            R.id.mainDateText, R.id.mainTimeText, R.id.mainCodeText, R.id.mainNameText, R.id.mainAddressText, R.id.mainPhoneText};

    static void enterPin(ActivateCreatePin6Activity pin, String digits) throws InterruptedException {
        // The display emptying shows that the screen took the full PIN and moved to its next step.
        for (char c : digits.toCharArray()) tap(pin.findViewById(KEYS[c - '0']));
        waitFor(() -> pin.pinDisplay.length() == 0);
    }

    static void enterPin(ActivateCreatePin4Activity pin, String digits) throws InterruptedException {
        int[] keys = {R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9};
        for (char c : digits.toCharArray()) tap(pin.findViewById(keys[c - '0']));
        waitFor(() -> pin.pinDisplay.length() == 0);
    }

    /** Accepts the confirmation the key step asks for. */
    static void confirm() throws InterruptedException {
        // The dialog is shown asynchronously, so the test waits for it before pressing its OK
        // button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View ok = dialog.findViewById(R.id.confirm_ok_button);
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pin4 has no caller: it is opened with the extras the code screen gives the PIN screen. */
    @Test
    public void fourDigitPinIsConfirmedThenTheDeviceIsActivated() throws Exception {
        String user = Backend.owner("activation.bob");
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Login, code request and code send go through the request calls directly, to build the
        // response extra that the PIN screen is opened with.
        Response login = AwsRequest.activateLogin(a, null, user, Backend.PASSWORD);
        AwsRequest.retrieveActivationCode(a, null, login.getAccessToken());
        Response response = AwsRequest.sendActivationCode(a, null, login.getAccessToken(),
                TseServer.lastCode(Backend.phone(user)), login.getDeviceUuid());
        Intent intent = new Intent(a, ActivateCreatePin4Activity.class).putExtra("createRecoveryCode", 0)
                .putExtra("username", user).putExtra("deviceUUID", login.getDeviceUuid())
                .putExtra("response", response).putExtra("language", "en");
        ActivateCreatePin4Activity pin = Robolectric.buildActivity(ActivateCreatePin4Activity.class, intent).setup().get();
        enterPin(pin, "2468");
        // The first entry turns the title to the confirmation step. A wrong repeat must show
        // errorPinMismatch, and the right repeat asks for the key confirmation.
        assertEquals("Confirm your PIN", pin.titleView.getText().toString());
        enterPin(pin, "2469");
        assertEquals(pin.getString(R.string.errorPinMismatch), pin.pinStatus.getText().toString());
        enterPin(pin, "2468");
        confirm();
        ActivateCompleteActivity complete = next(ActivateCompleteActivity.class);
        // The confirmed PIN must be passed to the completion screen as its pin extra.
        assertEquals("2468", complete.getIntent().getStringExtra("pin"));
        waitFor(() -> ((TextView) complete.findViewById(R.id.result_text)).getText().toString().equals(complete.successText));
    }

    @Test
    public void activationWithRecoveryCodeThenRecoveryOnASecondDevice() throws Exception {
        String user = Backend.owner("activation.alice");
        ActivateAddActivationCodeActivity add = loginToCode(user, Backend.PASSWORD);
        waitFor(() -> add.findViewById(R.id.recoveryCodeOption).getVisibility() == View.VISIBLE);
        // Switching the recovery code on makes a recovery-code screen follow the PIN screens.
        tap(add.findViewById(R.id.recoveryCodeSwitch));
        ActivateCreatePin6Activity pin = enterCodeBySms(add, user);

        enterPin(pin, "135790");
        assertEquals("Confirm your PIN", pin.titleView.getText().toString());
        enterPin(pin, "135791");
        assertEquals(pin.getString(R.string.PIN_MISMATCH), pin.messageView.getText().toString());
        enterPin(pin, "135790");

        ActivateCreateRecoveryCodeActivity makeCode = next(ActivateCreateRecoveryCodeActivity.class);
        String recoveryCode = makeCode.codeInput.getText().toString();
        // The generated code must be two groups of three digits joined by a hyphen.
        assertTrue(recoveryCode, recoveryCode.matches("\\d{3}-\\d{3}"));
        tap(button(makeCode, R.id.FIRST_OPTION_FRAME));
        confirm();

        ActivateCompleteActivity complete = next(ActivateCompleteActivity.class);
        waitFor(() -> ((TextView) complete.findViewById(R.id.result_text)).getText().toString().equals(complete.successText));
        MainActivity dashboard = next(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dashboard.isFinishing());
        assertEquals(user, ActivationData.getUsername(complete));
        assertNotNull(ActivationData.getClientUuid(complete));
        assertEquals("135790", ActivationData.getString(complete, "pin"));
        assertNotNull(LoginStore.getAccessToken(complete));
        assertNotNull(KeyStore.getPublicKey(complete));
        assertFalse(NetworkUtils2.getPreferences(complete).getBoolean("identityVerified", true));

        // A second phone (nothing stored): the server holds the key, so the account is recovered with the code.
        assertTrue(complete.clearSessionData(complete, user));
        OtpDelayStore.deleteOtpPreferences(complete, user);
        Backend.start();
        TseServer.call("settings", "{\"otpDelay\": 1}");
        ActivateAddActivationCodeActivity add2 = loginToCode(user, Backend.PASSWORD);
        // With the key held by the server, the code screen must flag this as a device change, and
        // the PIN screens are followed by the recovery screen.
        assertTrue(add2.changeDevice);
        ActivateCreatePin6Activity pin2 = enterCodeBySms(add2, user);
        enterPin(pin2, "246802");
        enterPin(pin2, "246802");
        ActivateRecoverActivity recover = next(ActivateRecoverActivity.class);
        // A wrong recovery code must end in the errorDecryptKey toast; the right one, after
        // confirmation, must complete activation with a new access token.
        type(recover, R.id.inputField, "000-000");
        tap(button(recover, R.id.buttonContainer));
        confirm();
        waitFor(() -> message().equals(recover.getString(R.string.errorDecryptKey)));
        type(recover, R.id.inputField, recoveryCode);
        tap(button(recover, R.id.buttonContainer));
        confirm();
        ActivateCompleteActivity complete2 = next(ActivateCompleteActivity.class);
        waitFor(() -> ((TextView) complete2.findViewById(R.id.result_text)).getText().toString().equals(complete2.successText));
        assertNotNull(LoginStore.getAccessToken(complete2));
    }
}
