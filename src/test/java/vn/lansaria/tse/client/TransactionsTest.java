/*
 * Drives RequestInfoActivity, QrCodeRequestInfoActivity, CodeScannerActivity and InboxActivity
 * against requests created on TseServer as a relying party creates them. Each test checks what the
 * screens show and the status the server records. Requests come from request(), screens open
 * through an ACTION_VIEW intent in open(), and actions go through buttons, the PIN keypad or a
 * swipe. Afterwards status() or qrStatus() reads the server and finished() reads the screen's
 * result code. The codes pair up as 0 with CONFIRMED, 2 with CANCELLED, 3 with EXPIRED, and 4 for
 * a request left open until it times out. setUp resets static fields that earlier screens leave
 * set in the process and makes a fresh owner whose app PIN is 123456.
 */
package vn.lansaria.tse.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.lansaria.tse.client.Screens.click;
import static vn.lansaria.tse.client.Screens.enterPin;
import static vn.lansaria.tse.client.Screens.shown;
import static vn.lansaria.tse.client.Screens.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import app.sim.UiccCard;
import app.storage.LoginStore;
import device.camera.StillCamera;
import server.tse.TseServer;
import tse.uicc.UiccData2;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Backend;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.database.SettingData;
import vn.lansaria.tse.plugin.slidelayout.SlideLayout;

/**
 * The transaction screens against the API stand-in, with requests made as a relying party makes
 * them, driven through their own views.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionsTest {
    /**
     * The Context that Backend.start returns, passed to stores and AwsRequest.
     */
    private Activity host;
    /**
     * Owner username; it goes into each request and into the caption the tests compare.
     */
    private String user;

    @Before
    public void setUp() throws Exception {
        host = Backend.start();
        // what the screens of the previous test left in the process
        RequestInfoActivity.isActive = false;
        // Cleared so the inbox test does not inherit a value from an earlier screen.
        InboxActivity.searchText = null;
        user = Screens.owner(host);
    }

    /** A request for the owner, as a relying party makes it; answers its id. */
    private String request(String type, String policy, String extra) {
        // Extra fields are kept and the four below are added; addProperty replaces any field of
        // the same name. A null extra starts from an empty object.
        JsonObject in = JsonParser.parseString(extra == null ? "{}" : extra).getAsJsonObject();
        in.addProperty("username", user);
        in.addProperty("type", type);
        in.addProperty("confirmationPolicy", policy);
        // The caption "TYPE for user" is what the tests compare with the screen's info text.
        in.addProperty("messageCaption", type + " for " + user);
        // The server's reply is parsed, and its transactionID is returned.
        return JsonParser.parseString(TseServer.call("requests", in.toString())).getAsJsonObject().get("transactionID").getAsString();
    }

    private static JsonObject status(String id) {
        return JsonParser.parseString(TseServer.request(id)).getAsJsonObject();
    }

    private static RequestInfoActivity open(String id, String type) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("vn.lansaria.tse.client", RequestInfoActivity.class.getName())
                .putExtra("transactionID", id).putExtra("type", type);
        RequestInfoActivity screen = Robolectric.buildActivity(RequestInfoActivity.class, intent).setup().get();
        // An expired request finishes without ever showing content, so finishing also ends the
        // wait.
        waitFor(() -> screen.contentLayout.getVisibility() == View.VISIBLE || screen.isFinishing());
        return screen;
    }

    private static int finished(Activity screen) throws InterruptedException {
        waitFor(screen::isFinishing);
        // -9 is returned when the status extra is missing, so it fails every check against 0 to 4.
        return shadowOf(screen).getResultIntent().getIntExtra("status", -9);
    }

    private static String digest(String document) throws Exception {
        // SHA-256 of the UTF-8 bytes, Base64 without line breaks, in the form the hashes field
        // takes.
        return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(document.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    @Test
    public void signingRequestIsShownAndConfirmedWithThePin() throws Exception {
        // Two hashes, so two signatures are expected at the end.
        String id = request("SIGN", "PIN", "{\"hashes\":[\"" + digest("contract") + "\",\"" + digest("annex") + "\"]}");
        RequestInfoActivity screen = open(id, "SIGN");
        assertEquals("SIGN for " + user, screen.infoText.getText().toString());
        assertTrue(screen.detailsTable.getChildCount() > 0);
        // With the PIN policy, the first digest field shows the real value.
        assertEquals(screen.digestValue, screen.digestText1.getText().toString());
        click(screen.pinButton);
        enterPin("123456");
        waitFor(() -> screen.findViewById(R.id.Nk).getVisibility() == View.VISIBLE);
        JsonObject done = status(id);
        assertEquals("CONFIRMED", done.get("status").getAsString());
        // One signature per hash sent.
        assertEquals(2, done.getAsJsonArray("signatures").size());
        assertEquals(0, finished(screen));
    }
    @Test
    public void aWrongPinIsRefusedAndCancelEndsTheRequest() throws Exception {
        String id = request("SIGN", "PIN", null);
        RequestInfoActivity screen = open(id, "SIGN");
        click(screen.pinButton);
        Dialog pin = enterPin("000000");
        // The check only looks for the digit 4 in the keypad message after one wrong entry.
        waitFor(() -> ((TextView) pin.findViewById(R.id.tv_pin_message)).getText().toString().contains("4"));
        assertTrue(pin.isShowing());
        // A wrong PIN leaves the request pending on the server.
        assertEquals("PENDING", status(id).get("status").getAsString());
        // The PIN dialog is closed with its back key before cancelling.
        pin.findViewById(R.id.tv_pin_back).performClick();
        click(screen.cancelButton);
        waitFor(() -> screen.findViewById(R.id.Mk).getVisibility() == View.VISIBLE);
        assertEquals("CANCELLED", status(id).get("status").getAsString());
        assertEquals(2, finished(screen));
    }

    @Test
    public void anExpiredRequestIsRefusedAndAnOpenOneTimesOut() throws Exception {
        // The 1100 ms sleep outlasts a ttl of 1 second, so the request has expired before the
        // screen opens.
        String id = request("SIGN", "PIN", "{\"ttl\":1}");
        Thread.sleep(1100);
        RequestInfoActivity screen = open(id, "SIGN");
        // The screen finishes with 3 without showing content, and the server marks the request
        // EXPIRED.
        assertEquals(3, finished(screen));
        assertEquals("EXPIRED", status(id).get("status").getAsString());

        // A 5-second ttl with the screen left open must end within waitFor's budget of about 60
        // seconds.
        RequestInfoActivity expiring = open(request("SIGN", "PIN", "{\"ttl\":5}"), "SIGN");
        waitFor(() -> expiring.findViewById(R.id.Pk).getVisibility() == View.VISIBLE);
        // The bottom layout hides once the request runs out, and the result is 4.
        assertEquals(View.INVISIBLE, expiring.bottomLayout.getVisibility());
        assertEquals(4, finished(expiring));
    }

    @Test
    public void authenticationSendsTheRequiredAndTheChosenAttributes() throws Exception {
        // Three attributes: one required, two optional, and one with its own label.
        String id = request("AUTHENTICATION", "PIN", "{\"attributesToReturn\":[{\"key\":\"EMAIL_ADDRESS\",\"required\":true},"
                + "{\"key\":\"DATE_OF_BIRTH\",\"required\":false},{\"key\":\"LOA\",\"label\":\"Assurance\",\"required\":false}]}");
        RequestInfoActivity screen = open(id, "AUTHENTICATION");
        LinearLayout attributes = screen.findViewById(R.id.j2);
        // Five children for three attributes; the checks below use rows 1, 3 and 4.
        assertEquals(5, attributes.getChildCount());
        // A known key gets a readable name, while a given label is shown as it is.
        assertEquals("E-mail address", ((TextView) attributes.getChildAt(1).findViewById(R.id.Kd)).getText().toString());
        assertEquals("Assurance", ((TextView) attributes.getChildAt(4).findViewById(R.id.Kd)).getText().toString());
        assertTrue(!attributes.getChildAt(1).findViewById(R.id.Yk).isEnabled());
        ((android.widget.CompoundButton) attributes.getChildAt(3).findViewById(R.id.Xk)).setChecked(true);
        click(screen.pinButton);
        enterPin("123456");
        // The server is polled, since this test waits on no screen state.
        waitFor(() -> status(id).get("status").getAsString().equals("CONFIRMED"));
        // The allowed list holds the required attribute and the one checked at row 3, but not the
        // unchecked LOA.
        assertEquals("[\"EMAIL_ADDRESS\",\"DATE_OF_BIRTH\"]", status(id).get("attributeTypesAllow").toString());
        assertEquals(0, finished(screen));
    }

    @Test
    public void ocraRequestShowsItsCodeAndSendsIt() throws Exception {
        // The TAP policy confirms with a tap and no PIN.
        String id = request("OCRA", "TAP", null);
        RequestInfoActivity screen = open(id, "OCRA");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.kn).getVisibility());
        // The status text must become an eight-digit code.
        waitFor(() -> ((TextView) screen.findViewById(R.id.statusText)).getText().toString().matches("\\d{8}"));
        click(screen.tapButton);
        waitFor(() -> screen.findViewById(R.id.Nk).getVisibility() == View.VISIBLE);
        assertEquals("CONFIRMED", status(id).get("status").getAsString());
        assertEquals(0, finished(screen));
    }

    @Test
    public void syncRequestTakesTheCodeTheServerSent() throws Exception {
        // After the tap, SYNC asks for the code the server sent to the owner's phone.
        String id = request("SYNC", "TAP", null);
        RequestInfoActivity screen = open(id, "SYNC");
        click(screen.tapButton);
        Dialog otp = shown(R.id.Zg);
        ((TextView) otp.findViewById(R.id.Zg)).setText(TseServer.lastCode(Backend.phone(user)));
        click(((android.widget.FrameLayout) otp.findViewById(R.id.dm)).getChildAt(1));
        waitFor(() -> screen.findViewById(R.id.Nk).getVisibility() == View.VISIBLE);
        assertEquals("CONFIRMED", status(id).get("status").getAsString());
        assertEquals(0, finished(screen));
    }

    @Test
    public void simRequestIsSignedOnTheSimCard() throws Exception {
        UiccCard card = UiccCard.insert("8984048000123456789", "1234ABCD");
        // A fresh activation code from the server for this owner.
        String code = JsonParser.parseString(TseServer.call("credentialcode", "{\"username\":\"" + user + "\"}"))
                .getAsJsonObject().get("activationCode").getAsString();
        // Activates a credential on the card under its ICCID plus a trailing F; the reply carries
        // the key and credential ids.
        Response credential = AwsRequest.sendActivationCode(host, code, true, "8984048000123456789F", null,
                LoginStore.getAccessToken(host));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair key = generator.generateKeyPair();
        // keyID is parsed as the card's key slot, so "0" puts the pair in slot 0; the test keeps
        // the public half for verifying.
        card.keys[Integer.parseInt(credential.getKeyID())] = key;
        UiccData2.saveUiccList(host, null);
        UiccData2.updateDirect(host, 1);
        // The stored PIN matches the card's, so the app can open the card without changing it.
        UiccData2.updatePin(host, "1234ABCD");
        String id = request("SIGN_PKI_SIM", "PIN", "{\"credentialID\":\"" + credential.getCredentialID()
                + "\",\"hashes\":[\"" + digest("contract") + "\"]}");
        RequestInfoActivity screen = open(id, "SIGN_PKI_SIM");
        click(screen.pinButton);
        enterPin("123456");
        waitFor(() -> status(id).get("status").getAsString().equals("CONFIRMED"));
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(key.getPublic());
        verifier.update("contract".getBytes("UTF-8"));
        // SHA256withRSA verification over the raw "contract" bytes, against the Base64-decoded
        // first signature.
        assertTrue(verifier.verify(Base64.decode(status(id).getAsJsonArray("signatures").get(0).getAsString(), Base64.DEFAULT)));
        assertEquals(0, finished(screen));
    }

    private static void swipe(SlideLayout slide) {
        View child = slide.getChild();
        // Touches the middle of the child at its current position, halfway down the layout.
        float y = slide.getHeight() / 2f, x = child.getLeft() + child.getTranslationX() + child.getWidth() / 2f;
        slide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves a whole layout width to the right, far enough to reach the end.
        slide.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + slide.getWidth(), y, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + slide.getWidth(), y, 0));
        // Idles so that callbacks posted by the touch handling run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPickedDecoyCodeStopsTheSwipeAndTheRealCodeConfirms() throws Exception {
        // Settings are written before the screen is built, so it reads them on creation.
        SettingData.updateUserSettingData(host, 0, 1, 1, 1);
        String id = request("SIGN", "SWIPE", "{\"hashes\":[\"" + digest("contract") + "\"]}");
        RequestInfoActivity screen = open(id, "SIGN");
        // Three codes: the one equal to digestValue is real, and the others are decoys.
        TextView[] codes = {screen.digestText1, screen.digestText2, screen.digestText3};
        TextView real = null, decoy = null;
        for (TextView c : codes) {
            // decoy keeps the last non-matching field.
            if (c.getText().toString().equals(screen.digestValue)) real = c;
            else decoy = c;
        }
        assertTrue(real != null && decoy != null);
        click(decoy);
        swipe(screen.slideLayout);
        // After a decoy, the swipe shows the cancel text, leaves the request pending and springs
        // back to 0 within 0.1.
        assertEquals(View.VISIBLE, screen.cancelText.getVisibility());
        assertEquals("PENDING", status(id).get("status").getAsString());
        assertEquals(0f, screen.slideLayout.getChild().getTranslationX(), 0.1f);
        click(real);
        swipe(screen.slideLayout);
        waitFor(() -> screen.findViewById(R.id.Nk).getVisibility() == View.VISIBLE);
        assertEquals("CONFIRMED", status(id).get("status").getAsString());
        assertEquals(0, finished(screen));
    }

    @Test
    public void scannedQrCodeOpensTheQrRequestAndConfirmOrCancelReachTheServer() throws Exception {
        // ZXing finds no code in about one drawing in a hundred (a run in the data looks like a
        // finder pattern), whatever its size or noise; the shop then shows a new one.
        String uuid;
        // One pixel per module position in a 240 by 240 image.
        int[] pixels = new int[240 * 240];
        do {
            uuid = JsonParser.parseString(TseServer.call("qrcodes", "{\"rpName\":\"Shop\",\"messageCaption\":\"Pay 100\"}"))
                    .getAsJsonObject().get("qrCodeUUID").getAsString();
            BitMatrix matrix = new QRCodeWriter().encode(uuid, BarcodeFormat.QR_CODE, 240, 240);
            // Row-major order: x is i % 240 and y is i / 240, so i = 241 is pixel (1, 1).
            for (int i = 0; i < pixels.length; i++) pixels[i] = matrix.get(i % 240, i / 240) ? Color.BLACK : Color.WHITE;
        } while (!readable(pixels));
        // The image is set before the scanner is built.
        StillCamera.show(Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888), null);
        // Granted here so that the scanner does not ask for the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CodeScannerActivity scanner = Robolectric.buildActivity(CodeScannerActivity.class).setup().get();
        waitFor(scanner::isFinishing);
        Intent next = shadowOf(scanner).getNextStartedActivity();
        // The scanner passes the decoded UUID on as QR_transactionID.
        assertEquals(uuid, next.getStringExtra("QR_transactionID"));
        QrCodeRequestInfoActivity qr = Robolectric.buildActivity(QrCodeRequestInfoActivity.class, next).setup().get();
        waitFor(() -> qr.contentLayout.getVisibility() == View.VISIBLE);
        assertEquals("Pay 100", qr.messageText.getText().toString());
        assertEquals("Shop", qr.requesterText.getText().toString());
        click(qr.pinButton);
        enterPin("123456");
        waitFor(() -> qr.findViewById(R.id.confirmed_result_layout).getVisibility() == View.VISIBLE);
        assertEquals("CONFIRMED", qrStatus(uuid));
        assertEquals(0, finished(qr));

        String other = JsonParser.parseString(TseServer.call("qrcodes", "{\"rpName\":\"Shop\"}")).getAsJsonObject().get("qrCodeUUID").getAsString();
        // Reuses the scanner's intent with the second UUID in place of the first.
        QrCodeRequestInfoActivity cancelled = Robolectric.buildActivity(QrCodeRequestInfoActivity.class,
                new Intent(next).putExtra("QR_transactionID", other)).setup().get();
        waitFor(() -> cancelled.contentLayout.getVisibility() == View.VISIBLE);
        click(cancelled.cancelButton);
        waitFor(() -> cancelled.findViewById(R.id.cancelled_result_layout).getVisibility() == View.VISIBLE);
        assertEquals("CANCELLED", qrStatus(other));
        // 2 pairs with CANCELLED.
        assertEquals(2, finished(cancelled));
    }

    private static boolean readable(int[] pixels) {
        try {
            new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(240, 240, pixels))));
            return true;
        } catch (NotFoundException e) {
            return false;
        }
    }

    private static String qrStatus(String uuid) {
        // Reads the QR request's status field from the server.
        return JsonParser.parseString(TseServer.call("qrcode", "{\"qrCodeUUID\":\"" + uuid + "\"}")).getAsJsonObject().get("status").getAsString();
    }

    @Test
    public void inboxListsMessagesAndRequestsAndOpensOne() throws Exception {
        String sign = request("SIGN", "PIN", null);
        request("AUTHENTICATION", "PIN", null);
        TseServer.call("messages", "{\"username\":\"" + user + "\",\"title\":\"Welcome\",\"content\":\"Hello\"}");
        // Both settings are written before the inbox is built, so it starts with them.
        SettingData.updateLanguage(host, "vi");
        SettingData.updateUserSettingData(host, 1, 1, 0, 1);
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        // The list does not exist until the PIN is entered.
        assertEquals(null, inbox.listContainer);
        enterPin("123456");
        // The transactions tab lists the two requests.
        waitFor(() -> inbox.listContainer != null && inbox.listContainer.getChildCount() == 2);
        assertEquals("Tin nhắn", inbox.messagesTab.getText().toString());
        assertEquals("2", inbox.requestCountView.getText().toString());
        int messages = Integer.parseInt(inbox.messageCountView.getText().toString());
        // Only a lower bound is checked, since more messages than the Welcome one can be there.
        assertTrue(messages >= 4);
        click(inbox.messagesTab);
        waitFor(() -> inbox.listContainer.getChildCount() == messages);
        click(inbox.transactionsTab);
        waitFor(() -> inbox.listContainer.getChildCount() == 2);
        View first = inbox.listContainer.getChildAt(0);
        // Reaches the caption of the first row by nested child index.
        assertEquals("SIGN for " + user, ((TextView) ((ViewGroup) ((ViewGroup) ((ViewGroup) first).getChildAt(0)).getChildAt(1)).getChildAt(1)).getText().toString());
        first.findViewById(R.id.zd).performClick();
        Intent opened = shadowOf(inbox).getNextStartedActivity();
        assertEquals(RequestInfoActivity.class.getName(), opened.getComponent().getClassName());
        // The first row is the SIGN request, which was created first.
        assertEquals(sign, opened.getStringExtra("transactionID"));
        assertEquals("SIGN", opened.getStringExtra("type"));
    }

    @Test
    public void returningToTheAppOpensTheFirstPendingRequestEvenAfterAnEmptyCheck() throws Exception {
        // Set before the first start and again before the restart.
        AppStatusApplication.inBackground = true;
        ActivityController<CodeScannerActivity> controller = Robolectric.buildActivity(CodeScannerActivity.class).setup();
        waitFor(() -> !DefaultActivity.transactionInProgress);
        // The camera permission is not granted in this test, so the first start is the permission
        // request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(controller.get()).getNextStartedActivity().getAction());
        // Nothing else opened, because no request was pending at that check.
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
        String id = request("SIGN", "PIN", null);
        controller.pause().stop();
        AppStatusApplication.inBackground = true;
        // The restart finds the request created while the screen was stopped.
        controller.restart();
        waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        // The first pending request opens, even though the earlier check found none.
        assertEquals(id, shadowOf(controller.get()).getNextStartedActivity().getStringExtra("transactionID"));
    }
}
