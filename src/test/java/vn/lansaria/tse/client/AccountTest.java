/*
 * Drives the account screens through Robolectric against the server that TseServer and Backend
 * control, and checks both what the screens show and what the server accepts afterwards. Each test
 * makes its own owner with Backend.owner and often activates it on the host activity from setUp.
 * It then taps and types through the static helpers of ActivationTest and blocks in
 * Screens.waitFor until a toast, a started activity or some server state appears. Server-side
 * effects are checked by calling activateLogin, listMessages or TseServer.call directly, not
 * through a screen. setUp resets the click guard and the language, and tearDown turns single
 * sign-on back off.
 */
package vn.lansaria.tse.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.lansaria.tse.client.ActivationTest.button;
import static vn.lansaria.tse.client.ActivationTest.message;
import static vn.lansaria.tse.client.ActivationTest.next;
import static vn.lansaria.tse.client.ActivationTest.tap;
import static vn.lansaria.tse.client.ActivationTest.type;
import static vn.lansaria.tse.client.Screens.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.OneClickListener;
import app.storage.ActivationData;
import app.storage.LoginStore;
import server.tse.TseServer;
import vn.lansaria.tse.client.dialog.DeleteOwnersDialog;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Backend;
import vn.lansaria.tse.database.SettingData;

/** The account jobs: login errors, OpenID sign-in, password, PIN, reset, deletion, debug menu. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Activity returned by Backend.start; it is the context for Backend.activate and for direct
     * login calls that have no screen of their own.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // lastClickTime is static and shared by every OneClickListener, so a tap left over from an
        // earlier test could otherwise make the first tap here look like a repeat.
        OneClickListener.lastClickTime = 0;
        host = Backend.start();
        // English settings make the toast texts compared below come out in English.
        SettingData.createSettings(RuntimeEnvironment.getApplication(), "en");
    }

    @After
    public void tearDown() {
        // Runs after every test, so the ssoEnabled true that openIdSignInLeadsToTheActivationCode
        // sets cannot carry into the tests after it.
        TseServer.call("settings", "{\"ssoEnabled\": false}");
    }

    /**
     * Opens the password login screen directly, with prelogin set and English, skipping the app
     * start and pre-login steps that ActivationTest.loginToCode goes through.
     */
    private static ActivateLoginActivity login(String user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivateLoginActivity.class)
                .putExtra("username", user).putExtra("prelogin", true).putExtra("language", "en");
        return Robolectric.buildActivity(ActivateLoginActivity.class, intent).setup().get();
    }

    @Test
    public void wrongPasswordShowsTheTriesLeftThenTheLockout() throws Exception {
        String user = Backend.owner("account.bob");
        ActivateLoginActivity login = login(user);
        type(login, R.id.inputForm2EditText, "wrong-one");
        // Four wrong tries count the remaining attempts down from 4 to 1. The toast is reset each
        // time so message() can only see the new one, and the fifth wrong tap must bring the
        // lockout.
        for (int left = 4; left >= 1; left--) {
            ShadowToast.reset();
            tap(login.binding.button1);
            String expected = "USERNAME OR PASSWORD IS INCORRECT\n" + left + " attempts left";
            waitFor(() -> message().equals(expected));
        }
        ShadowToast.reset();
        tap(login.binding.button1);
        waitFor(() -> message().startsWith("Your account is locked. Try again in "));
        ShadowToast.reset();
        // Once locked, even the right password gets the lockout message, and no next screen may be
        // started.
        type(login, R.id.inputForm2EditText, Backend.PASSWORD);
        tap(login.binding.button1);
        waitFor(() -> message().startsWith("Your account is locked"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void openIdSignInLeadsToTheActivationCode() throws Exception {
        String user = Backend.owner("account.sso");
        // With single sign-on on, the next button on pre-login goes straight to the
        // activation-code screen, without the password screen, and marks it with isSSO 1.
        TseServer.call("settings", "{\"ssoEnabled\": true}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreLoginActivity.class).putExtra("language", "en");
        PreLoginActivity preLogin = Robolectric.buildActivity(PreLoginActivity.class, intent).setup().get();
        type(preLogin, R.id.username_field, user);
        tap(button(preLogin, R.id.next_button_layout));
        ActivateAddActivationCodeActivity add = next(ActivateAddActivationCodeActivity.class);
        assertEquals(1, add.getIntent().getIntExtra("isSSO", 0));
        assertEquals(user, add.getIntent().getStringExtra("username"));
        // The sign-in must also have made the server send a code to the user's phone.
        waitFor(() -> TseServer.lastCode(Backend.phone(user)) != null);
    }

    /** Types a PIN on the PIN dialog that is up and waits until the dialog has taken it. */
    private static void pinDialog(String pin) throws InterruptedException {
        // The input field emptying is the sign that the dialog accepted the whole PIN.
        Dialog dialog = Screens.enterPin(pin);
        waitFor(() -> ((TextView) dialog.findViewById(R.id.et_pin_input)).length() == 0);
    }

    private static boolean passwordWorks(Activity a, String user, String password) throws Exception {
        // Logs in with the request call alone, without a screen; an error of 0 counts as the
        // password being accepted.
        return AwsRequest.activateLogin(a, null, user, password).getError() == 0;
    }

    @Test
    public void changePasswordOnTheServer() throws Exception {
        String user = Backend.owner("account.carol");
        Backend.activate(host, user);
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(screen, R.id.editTextPassword, Backend.PASSWORD);
        // On this screen the fields with ids editTextPhoneNumber and editTextEmail take the new
        // password and its repeat; the first attempt gives two different values to get the
        // mismatch toast.
        type(screen, R.id.editTextPhoneNumber, "Changed123");
        type(screen, R.id.editTextEmail, "Changed124");
        tap(button(screen, R.id.layoutSocials));
        waitFor(() -> message().equals("The new passwords do not match"));
        type(screen, R.id.editTextEmail, "Changed123");
        tap(button(screen, R.id.layoutSocials));
        // A valid change starts CompleteActivity for a result; once that intent appears, the
        // server must take the new password and refuse the old one.
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult done = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CompleteActivity.class.getName(), done.intent.getComponent().getClassName());
        assertTrue(passwordWorks(screen, user, "Changed123"));
        assertFalse(passwordWorks(screen, user, Backend.PASSWORD));
        // Handing RESULT_OK back to the screen must finish it and record the change in LoginStore.
        shadowOf(screen).callOnActivityResult(done.requestCode, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        assertTrue(LoginStore.isPasswordChanged(screen));
    }

    @Test
    public void changePinAfterVerifyingTheCurrentOne() throws Exception {
        String user = Backend.owner("account.dave");
        Backend.activate(host, user);
        ChangePinCodeActivity screen = Robolectric.buildActivity(ChangePinCodeActivity.class).setup().get();
        // The first dialog takes the current PIN and the next two take the new PIN and its repeat,
        // after which the new PIN must check out locally.
        pinDialog("123456");
        pinDialog("246810");
        pinDialog("246810");
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        assertTrue(ActivationData.checkPin(screen, "246810"));
    }

    @Test
    public void resetPasswordWithTheCodeSentToThePhone() throws Exception {
        String user = Backend.owner("account.erin");
        // A new device: the app's first start stores its client id, which the reset is sent with.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.USE_FINGERPRINT);
        Robolectric.buildActivity(MainActivity.class).setup();
        // One-element array, so the anonymous callback can write the result where the test can
        // read it.
        boolean[] told = new boolean[1];
        ResetPasswordActivity.RESULT_CALLBACK.setCallback(new vn.lansaria.tse.utils.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean changed) {
                told[0] = changed;
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
        Intent intent = new Intent(host, ResetPasswordActivity.class).putExtra("username", user).putExtra("language", "en");
        ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        // requestId is awaited before typing, so the reset code typed next is the one the server
        // sent the phone for this request.
        waitFor(() -> screen.requestId != null);
        type(screen, R.id.reset_code, TseServer.lastCode(Backend.phone(user)));
        type(screen, R.id.reset_password, "Renewed123");
        type(screen, R.id.reset_confirm, "Renewed123");
        tap(screen.findViewById(R.id.reset_submit));
        // Submitting must finish the screen with RESULT_OK, report true to the callback, and make
        // the new password work on the server.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(told[0]);
        assertTrue(passwordWorks(screen, user, "Renewed123"));
    }

    @Test
    public void deleteOwnerAfterThePassword() throws Exception {
        String user = Backend.owner("account.frank");
        Backend.activate(host, user);
        // The dialog needs a DefaultActivity to sit on, so it is hosted in DialogsTest.Host.
        DefaultActivity screen = Robolectric.buildActivity(vn.lansaria.tse.client.dialog.DialogsTest.Host.class).setup().get();
        DeleteOwnersDialog dialog = DeleteOwnersDialog.create(screen);
        dialog.doTask();
        // doTask shows the dialog asynchronously, so the test waits for its binding and listener
        // before reading them.
        waitFor(() -> dialog.binding != null && dialog.listener != null && dialog.listener.isShowing());
        assertEquals("Do you want to delete this account from the service?", dialog.binding.headerText.getText().toString());
        // The first tap on the overlay frame must reveal the password field, and the second tap,
        // with the password typed, sends the deletion.
        tap(dialog.binding.overlayFrame);
        assertEquals(View.VISIBLE, dialog.binding.inputField.getVisibility());
        dialog.binding.inputField.setText(Backend.PASSWORD);
        tap(dialog.binding.overlayFrame);
        waitFor(() -> message().equals("Your account was deleted") && !dialog.listener.isShowing());
        // After deletion, a login with the same credentials must answer error 3000 instead of
        // succeeding.
        assertEquals(Integer.valueOf(3000), AwsRequest.activateLogin(screen, null, user, Backend.PASSWORD).getError());
    }

    /** Taps the item of the debug menu that the settings hub opens. */
    private static void debugItem(int index) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The debug menu is whatever view the tap adds last to the content view, so the last child
        // is clicked. The menu then shows a dialog whose item list is found by the id 123123.
        tap(settings.findViewById(R.id.settings_debug));
        ViewGroup content = settings.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
        LinearLayout items = ShadowDialog.getLatestDialog().findViewById(123123);
        items.getChildAt(index).performClick();
    }

    @Test
    public void debugMenuExpiresTheAccessTokenThenMakesTheNextCallAnswerMaintenance() throws Exception {
        String user = Backend.owner("account.gina");
        Backend.activate(host, user);
        // Sends a message through the server and keeps only the count field of the JSON answer;
        // for an answer containing "count":2 the regex leaves "2".
        String held = TseServer.call("messages", "{\"username\":\"" + user + "\",\"title\":\"Hi\",\"content\":\"Hi\"}")
                .replaceAll(".*\"count\":(\\d+).*", "$1");
        // Item 0 overwrites the stored access token with TOKEN_EXPIRED_MESSAGE. The inbox must
        // still load and show the same count after that.
        debugItem(0);
        assertEquals(LoginStore.TOKEN_EXPIRED_MESSAGE, LoginStore.getAccessToken(host));
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        waitFor(() -> held.equals(inbox.messageCountView.getText().toString()));

        debugItem(1);
        // Item 1 makes only the next login answer 3201; the login right after it succeeds again.
        assertEquals(Integer.valueOf(3201), AwsRequest.activateLogin(host, null, user, Backend.PASSWORD).getError());
        assertEquals(Integer.valueOf(0), AwsRequest.activateLogin(host, null, user, Backend.PASSWORD).getError());
    }

    @Test
    public void logoutRevokesTheTokenOnTheServer() throws Exception {
        String user = Backend.owner("account.hugo");
        String token = Backend.activate(host, user);
        LogoutActivity screen = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        // The logout button's container is hidden on this screen, so the revoke button is the one
        // tapped.
        assertEquals(View.GONE, ((View) screen.findViewById(R.id.logoutButton).getParent()).getVisibility());
        tap(screen.findViewById(R.id.revokeButton));
        waitFor(screen::isFinishing);
        // Revoking must replace the stored token, and the server must refuse the old one with
        // error 3208.
        assertNotEquals(token, LoginStore.getAccessToken(screen));
        assertEquals(Integer.valueOf(3208), AwsRequest.listMessages(screen, token).getError());
    }

    @Test
    public void supportMessageReachesTheServerWithTheLog() throws Exception {
        String user = Backend.owner("account.ivy");
        Backend.activate(host, user);
        tap(Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.settings_support));
        Dialog dialog = Screens.shown(R.id.messageInput);
        // Picks the second option before writing the text; the log check below expects the remark
        // to start with "Signing : ".
        tap(dialog.findViewById(R.id.secondOption));
        ((TextView) dialog.findViewById(R.id.messageInput)).setText("The code does not arrive");
        tap(((FrameLayout) dialog.findViewById(R.id.sendButtonLayout)).getChildAt(1));
        // The dialog closing marks the send as done, after which the server's log list must hold
        // the remark, the username and the activate_sendDevice marker.
        waitFor(() -> !dialog.isShowing());
        String logs = TseServer.call("logs", "{}");
        assertTrue(logs, logs.contains("\"remark\":\"Signing : The code does not arrive\""));
        assertTrue(logs, logs.contains("\"username\":\"" + user + "\""));
        assertTrue(logs, logs.contains("<activate_sendDevice>"));
    }
}
