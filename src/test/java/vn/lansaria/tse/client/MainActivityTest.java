/*
 * Covers how MainActivity routes a start: to registration, through the login gates, to the
 * dashboard or to a request. It also covers the replies it sends back to a calling app. Helpers
 * create and activate a unique owner, and launch MainActivity with an optional calling package.
 * Other helpers pop the next activity the application started, install a caller package signed
 * with given bytes, and build the key-hash facet the server lists for known callers. Tests set up
 * server state with TseServer, launch, and check the next started intent, the dashboard views, or
 * the result code and extras MainActivity returns.
 */
package vn.lansaria.tse.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.lansaria.tse.client.Screens.text;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.storage.DocumentTypes;
import app.storage.LoginStore;
import server.tse.TseServer;
import vn.lansaria.tse.client.register.withoutid.RegisterViaPhoneOrEmail2Acvitity;
import vn.lansaria.tse.client.dialog.DialogsTest;
import vn.lansaria.tse.config.FMService;
import vn.lansaria.tse.connector.Backend;
import vn.lansaria.tse.cryptography.CryptoUtils;
import vn.lansaria.tse.utils.Utils;

/**
 * The app's start as a person meets it: registration first, then the gates, the dashboard and the
 * requests that reach it (pending, pushed, from another app).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs before each test: a new backend, the permissions the app checks at start, and cleared
     * static callback fields.
     */
    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Granted at install (network) and by the person (notifications, camera).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.USE_FINGERPRINT);
        // These fields are static, so they are reset here rather than relying on each new activity
        // to clear them.
        MainActivity.callbackUri = null;
        MainActivity.callbackParams = null;
    }

    static String activated() throws Exception {
        // System.nanoTime makes each owner name unique, so every call creates a new owner.
        String owner = Backend.owner("start" + System.nanoTime());
        // A plain Activity serves as context for the activation.
        Backend.activate(Robolectric.buildActivity(Activity.class).setup().get(), owner);
        return owner;
    }

    static MainActivity launch(Intent intent, String caller) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        // The calling package is set on the shadow before setup, so MainActivity already sees it
        // during start-up.
        if (caller != null) shadowOf(controller.get()).setCallingPackage(caller);
        return controller.setup().get();
    }

    /** The next screen the app starts, once it has. */
    static Intent next() throws Exception {
        // The app starts its next screen asynchronously, so the test waits for it.
        // getNextStartedActivity also removes it, so a later call sees the one after.
        DialogsTest.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** An app installed with a signing certificate of its own; answers its package name. */
    static String callerApp(byte[] certificate) {
        PackageInfo info = new PackageInfo();
        // The nanoTime suffix gives each installed caller a distinct package name.
        info.packageName = "com.example.caller" + System.nanoTime();
        info.signatures = new Signature[]{new Signature(certificate)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info.packageName;
    }

    static String facet(byte[] certificate) throws Exception {
        // The hash is Base64 without wrapping or padding: a 32-byte SHA-256 digest gives 43
        // characters instead of 44 with one equals sign.
        return "android:apk-key-hash:" + Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(certificate), Base64.NO_WRAP | Base64.NO_PADDING);
    }

    @Test
    public void firstLaunchLeadsToRegistration() throws Exception {
        // With no activated owner, start-up goes straight to RegisterActivity.
        launch(new Intent(), null);
        assertEquals(RegisterActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aReturningOwnerPassesTheGateAndSeesTheCountsTheServerHolds() throws Exception {
        String owner = activated();
        TseServer.call("messages", "{\"username\":\"" + owner + "\",\"title\":\"Hello\",\"content\":\"First\"}");
        // The regex keeps only the digits of the count field from the second reply, which is the
        // number the dashboard must show.
        String held = TseServer.call("messages", "{\"username\":\"" + owner + "\",\"title\":\"Hello\",\"content\":\"Second\"}")
                .replaceAll(".*\"count\":(\\d+).*", "$1");
        Backend.start(); // the app opened again: a new process, holding only what the stores saved
        MainActivity main = launch(new Intent(), null);
        // A confirm dialog comes up first; the counts are awaited only after it is accepted.
        DialogsTest.shown(R.id.confirm_ok_button).findViewById(R.id.confirm_ok_button).performClick();
        DialogsTest.waitFor(() -> held.equals(text(main, R.id.totalCount)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainWrapper).getVisibility());
        // The dashboard shows the owner's name upper-cased.
        assertEquals(owner.toUpperCase(), text(main, R.id.userNameTitle));
        assertEquals(held, text(main, R.id.inboxCount));
        // No requests were created, so the transaction count is 0.
        assertEquals("0", text(main, R.id.transactionCount));
        // Each row pairs a button id with the screen it must start. Because next() consumes each
        // intent, the loop checks them one after another.
        Object[][] entries = {{R.id.scanButton, CodeScannerActivity.class}, {R.id.inboxButton, InboxActivity.class},
                {R.id.settingsButton, SettingsActivity.class}};
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void aLoggedOutOwnerMeetsTheLoginBeforeTheDashboard() throws Exception {
        activated();
        // After logout the password dialog appears and the dashboard wrapper stays hidden.
        LoginStore.logout(RuntimeEnvironment.getApplication());
        MainActivity main = launch(new Intent(), null);
        DialogsTest.shown(R.id.inputFieldId);
        assertEquals(View.GONE, main.findViewById(R.id.mainWrapper).getVisibility());
    }

    /** An activated owner whose session ran out starts the app; the re-login dialog is up when it answers. */
    static MainActivity expiredSession() throws Exception {
        activated();
        // Setting the expiry to -60 makes the stored session count as expired at launch.
        LoginStore.updateExpire(RuntimeEnvironment.getApplication(), -60);
        MainActivity main = launch(new Intent(), null);
        DialogsTest.shown(R.id.inputFieldId);
        return main;
    }

    static void login(Dialog dialog, String password) {
        // Earlier toasts are cleared before each try, so only the reply to this password is read.
        ShadowToast.reset();
        ((TextView) dialog.findViewById(R.id.inputFieldId)).setText(password);
        ((FrameLayout) dialog.findViewById(R.id.inputContainerId)).getChildAt(1).performClick();
    }

    @Test
    public void anExpiredSessionTakesThePasswordAgainAndLocksAfterTheAllowedTries() throws Exception {
        expiredSession();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Four wrong passwords each report the tries left, from 4 down to 1; the fifth locks the
        // account.
        for (int left = 4; left >= 1; left--) {
            login(dialog, "wrong-one");
            String expected = "USERNAME OR PASSWORD IS INCORRECT\n" + left + " attempts left";
            DialogsTest.waitFor(() -> ActivationTest.message().equals(expected));
        }
        login(dialog, "wrong-one");
        DialogsTest.waitFor(() -> ActivationTest.message().startsWith("Your account is locked. Try again in "));
        // The dialog stays up once the account is locked.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theRightPasswordRenewsAnExpiredSessionAndOpensTheDashboard() throws Exception {
        MainActivity main = expiredSession();
        Dialog dialog = ShadowDialog.getLatestDialog();
        login(dialog, Backend.PASSWORD);
        // A correct password closes the dialog, and the token is no longer expired.
        DialogsTest.waitFor(() -> !dialog.isShowing());
        assertFalse(LoginStore.isTokenExpired(RuntimeEnvironment.getApplication()));
        DialogsTest.waitFor(() -> main.findViewById(R.id.mainWrapper).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theNetworkBannerFollowsTheConnection() throws Exception {
        activated();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The active network is removed before launch, so the app starts offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = launch(new Intent(), null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        // Idling the main looper lets the registered receiver handle the broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        DialogsTest.waitFor(() -> "No network connection".equals(text(main, R.id.connectionStatusText)));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        // Once the connection returns, MainActivity finishes and starts itself again, as the next
        // intent shows.
        DialogsTest.waitFor(main::isFinishing);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aPendingRequestIsOpenedAtStart() throws Exception {
        // A pending request on the server is opened at start with its id, and the dashboard then
        // counts 1 transaction.
        String id = TseServer.createRequest(activated(), "SIGN", "PIN", "Sign the contract");
        MainActivity main = launch(new Intent(), null);
        Intent request = next();
        assertEquals(RequestInfoActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(id, request.getStringExtra("transactionID"));
        DialogsTest.waitFor(() -> "1".equals(text(main, R.id.transactionCount)));
    }

    @Test
    public void aPushedRequestOpensFromItsNotification() throws Exception {
        String owner = activated();
        String id = TseServer.createRequest(owner, "SIGN", "PIN", "Sign the contract");
        String later = TseServer.createRequest(owner, "SIGN", "PIN", "Sign the lease");
        // The service is created directly and handed two pushes, one for each request.
        FMService service = Robolectric.buildService(FMService.class).create().get();
        for (String pushed : new String[]{id, later}) {
            service.onMessageReceived(new RemoteMessage.Builder("app")
                    .addData("transactionID", pushed).addData("type", "SIGN").addData("title", "Sign").build());
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification still opens its own request after the second one arrived.
        Notification notification = shadowOf(manager).getNotification(id.hashCode());
        // The saved intent behind the notification's content intent is launched as MainActivity.
        launch(shadowOf(notification.contentIntent).getSavedIntent(), null);
        Intent request = next();
        assertEquals(RequestInfoActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(id, request.getStringExtra("transactionID"));
    }

    @Test
    public void anotherAppWithAnUnknownSigningKeyIsRefused() throws Exception {
        activated();
        // Random bytes give a signing key whose hash the server does not list.
        byte[] certificate = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
        String caller = callerApp(certificate);
        MainActivity main = launch(new Intent("vn.lansaria.tse.client"), caller);
        DialogsTest.waitFor(main::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        // The refusal returns error 9 with the caller's facet as the description.
        assertEquals(9, shadowOf(main).getResultIntent().getIntExtra("error", -1));
        assertEquals(facet(certificate), shadowOf(main).getResultIntent().getStringExtra("errorDescription"));
    }

    @Test
    public void aKnownAppsCallForAnUnknownRequestIsAnsweredAndClosed() throws Exception {
        TseServer.createRequest(activated(), "SIGN", "PIN", "Sign the contract");
        byte[] certificate = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
        // Registering the facet makes the caller's key known to the server.
        TseServer.call("facets", "{\"facet\":\"" + facet(certificate) + "\"}");
        MainActivity main = launch(new Intent("vn.lansaria.tse.client").putExtra("transactionID", "no-such-request"),
                callerApp(certificate));
        DialogsTest.waitFor(main::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        // A transactionID the server does not hold is answered with status -1.
        assertEquals(-1, shadowOf(main).getResultIntent().getIntExtra("status", 0));
    }

    @Test
    public void aKnownAppsCallWithoutALinkOpensTheFirstPendingRequest() throws Exception {
        String id = TseServer.createRequest(activated(), "SIGN", "PIN", "Sign the contract");
        byte[] certificate = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
        TseServer.call("facets", "{\"facet\":\"" + facet(certificate) + "\"}");
        launch(new Intent("vn.lansaria.tse.client"), callerApp(certificate));
        // Without a transactionID extra, the first pending request is opened.
        assertEquals(id, next().getStringExtra("transactionID"));
    }

    @Test
    public void aDeepLinkFromAKnownAppGetsTheEncryptedReply() throws Exception {
        String id = TseServer.createRequest(activated(), "SIGN", "PIN", "Sign the contract");
        byte[] certificate = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
        TseServer.call("facets", "{\"facet\":\"" + facet(certificate) + "\"}");
        // The request JSON is Base64 encoded; the link also carries the shared key and the
        // x-success address the reply goes to.
        String json = Base64.encodeToString(("{\"TransactionID\":\"" + id + "\"}").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        Uri link = Uri.parse("vn.lansaria.tse.client://sign?json=" + Uri.encode(json) + "&key=shared-secret&x-success=" + Uri.encode("caller://done"));
        MainActivity main = launch(new Intent(Intent.ACTION_VIEW, link), callerApp(certificate));
        Intent request = next();
        assertEquals(id, request.getStringExtra("transactionID"));

        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("status", 2));
        Uri reply = next().getData();
        assertEquals("caller", reply.getScheme());
        // The reply's json parameter is decrypted with the key derived from the same shared
        // secret, then trimmed of surrounding whitespace before the compare.
        String answer = new String(CryptoUtils.decrypt(Utils.deriveKey("shared-secret"),
                Base64.decode(reply.getQueryParameter("json"), Base64.DEFAULT)), StandardCharsets.UTF_8);
        assertEquals("{\"TransactionID\":\"" + id + "\",\"ErrorCode\":\"2\",\"Description\":\"cancel\"}", answer.trim());
    }

    @Test
    public void aVneidCallHandsOverToRegistration() throws Exception {
        activated();
        String json = Base64.encodeToString("{\"name\":\"An\"}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // The link comes with action vneid and no calling package, and its x-success is
        // percent-encoded.
        launch(new Intent("vneid", Uri.parse("vn.lansaria.tse.client://register?json=" + Uri.encode(json) + "&key=k1&x-success=vneid%3A%2F%2Fdone")), null);
        assertEquals(RegisterViaPhoneOrEmail2Acvitity.class.getName(), next().getComponent().getClassName());
        assertTrue(RegisterActivity.isVneidRegistration);
        // The decoded JSON is stored under vneidjson, and the decoded x-success address under
        // vneidx_success.
        assertEquals("{\"name\":\"An\"}", DocumentTypes.getString(RuntimeEnvironment.getApplication(), "vneidjson", null));
        assertEquals("vneid://done", DocumentTypes.getString(RuntimeEnvironment.getApplication(), "vneidx_success", null));
    }

    @Test
    public void anEmulatorIsRefused() throws Exception {
        activated();
        // With this build fingerprint the activity finishes at once. After ShadowBuild.reset the
        // same launch stays open.
        ShadowBuild.setFingerprint("generic/sdk_gphone64/emulator:15");
        assertTrue(launch(new Intent(), null).isFinishing());
        ShadowBuild.reset();
        assertFalse(launch(new Intent(), null).isFinishing());
    }
}
