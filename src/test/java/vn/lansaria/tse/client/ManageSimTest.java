/*
 * Exercises the PKI-SIM management screen end to end: binding a SIM by phone number and a one-time
 * code and then reloading it, and binding the card already in the slot and requesting a
 * certificate created on it. Each test builds ManageSimActivity after setUp has started the
 * backend and made a fresh activated owner. It then taps and types through dialogs that
 * Screens.shown finds, and checks the screen together with what UiccData2 and the UiccCard object
 * hold. confirmWithPin is the shared ending of every add or reload.
 */
package vn.lansaria.tse.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.lansaria.tse.client.Screens.click;
import static vn.lansaria.tse.client.Screens.shown;
import static vn.lansaria.tse.client.Screens.type;
import static vn.lansaria.tse.client.Screens.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.sim.UiccCard;
import server.tse.TseServer;
import tse.uicc.UiccData2;
import vn.lansaria.tse.connector.Backend;
import vn.lansaria.uicc.UiccTerminalService;

/**
 * The PKI-SIM screen against the API stand-in and the SIM stand-in, driven through its views.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageSimTest {
    /**
     * The Activity that Backend.start returns, used as the Context for every UiccData2 read and
     * write.
     */
    private Activity host;
    /**
     * Username that Screens.owner created; used to ask the server for an activation code and
     * compared with the certificate's common name.
     */
    private String user;

    @Before
    public void setUp() throws Exception {
        // Screens.owner activates the device through this host, so the backend must be started
        // first.
        host = Backend.start();
        // Screens.owner also clears the saved SIM list and inserts a card with no ICCID, which is
        // why the first test expects the empty-list view.
        user = Screens.owner(host);
    }

    /** Waits until the screen has what it asked the SIM terminal (its calls run one after another). */
    private static void slotRead(Activity screen) throws Exception {
        // A one-element array lets the anonymous callback set a flag that the lambda below can
        // poll, since captured locals must be effectively final.
        boolean[] read = {false};
        // The terminal handles calls in order, so this answer arriving means every request the
        // screen queued before it has been answered too.
        UiccTerminalService.getSlotInfo(screen, new UiccTerminalService.Task() {
            @Override
            public void onResult(boolean success, Object data) {
                // Only completion matters; success and data are ignored.
                read[0] = true;
            }
        }, null);
        // waitFor idles the main looper between polls, which lets the callback be delivered.
        waitFor(() -> read[0]);
    }

    /** Confirms the SIM's certificates with the app PIN, then closes the result screen. */
    private static void confirmWithPin(ManageSimActivity screen, String result) throws Exception {
        Dialog certs = shown(R.id.confirm_certs_actions);
        // Reaches the button by child index, the fourth child of the actions group and then its
        // fourth child, so reordering that layout breaks this line.
        click(((FrameLayout) ((ViewGroup) certs.findViewById(R.id.confirm_certs_actions)).getChildAt(3)).getChildAt(3));
        // 123456 is the app PIN that Screens.owner saved.
        Screens.enterPin("123456");
        // The result screen is started for a result, so Robolectric records it instead of
        // launching it, and the test waits for that record.
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        // get removes the record from the queue, so a later call sees only new starts.
        Intent done = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(result, done.getStringExtra("message"));
        // Handing RESULT_OK back to the activity plays the closing of the result screen; callers
        // check the SIM list right after, so this must come first.
        shadowOf(screen).receiveResult(done, Activity.RESULT_OK, null);
    }

    @Test
    public void bindsASimByPhoneAndCodeThenReloadsIt() throws Exception {
        ManageSimActivity screen = Robolectric.buildActivity(ManageSimActivity.class).setup().get();
        LinearLayout sims = screen.findViewById(R.id.sim_list);
        // The list starts empty because setUp's owner cleared the saved SIMs.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sim_list_empty).getVisibility());
        click(screen.findViewById(R.id.add_sim_button));
        Dialog phone = shown(R.id.phone_input);
        View send = ((FrameLayout) phone.findViewById(R.id.send_otp_container)).getChildAt(1);
        // A five-digit number must leave the send button disabled.
        type(phone.findViewById(R.id.phone_input), "98765");
        assertTrue(!send.isEnabled());
        // nanoTime modulo 10^8, zero-padded to eight digits after a 9, gives a fresh nine-digit
        // number: 1234567890123 gives 67890123, so "967890123".
        String number = String.format("9%08d", System.nanoTime() % 100000000);
        type(phone.findViewById(R.id.phone_input), number);
        click(send);
        Dialog otp = shown(R.id.otp_input);
        View confirm = ((FrameLayout) otp.findViewById(R.id.otp_confirm_container)).getChildAt(1);
        // A wrong code is tried first, to check that a failed try reports the attempts left.
        type(otp.findViewById(R.id.otp_input), "0000");
        click(confirm);
        // String.valueOf turns a missing toast into "null" instead of throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("attempts left"));
        // The server holds codes under the number with 84 in front, the same form checked as the
        // stored phone below.
        type(otp.findViewById(R.id.otp_input), TseServer.lastCode("84" + number));
        click(confirm);
        confirmWithPin(screen, "The PKI-SIM has been added");
        assertEquals(1, sims.getChildCount());
        String iccid = UiccData2.getUiccList(host).get(0).iccid;
        assertEquals("84" + number, UiccData2.getPhone(host, iccid));

        click(sims.getChildAt(0).findViewById(R.id.sim_iccid));
        Dialog list = shown(R.id.reload_sim_button);
        assertEquals(View.VISIBLE, list.findViewById(R.id.certificate_list_empty).getVisibility());
        // The PIN before the reload, to show that the reload replaced it.
        String pin = UiccData2.getPin(host);
        click(list.findViewById(R.id.reload_sim_button));
        confirmWithPin(screen, "The PKI-SIM has been reloaded");
        assertNotEquals(pin, UiccData2.getPin(host));
        assertTrue(!list.isShowing());
    }

    @Test
    public void bindsTheSlotCardAndRequestsACertificateMadeOnIt() throws Exception {
        UiccCard card = UiccCard.insert("8984048000123456789", "1234ABCD");
        // Registers the card with the server under the ICCID plus a trailing F; the screen's row
        // shows it without the F.
        TseServer.call("sims", "{\"iccid\":\"8984048000123456789F\",\"pin\":\"1234ABCD\"}");
        UiccData2.updateDirect(host, 1);
        ManageSimActivity screen = Robolectric.buildActivity(ManageSimActivity.class).setup().get();
        // Lets the screen finish reading the slot before add is tapped.
        slotRead(screen);
        click(screen.findViewById(R.id.add_sim_button));
        // With the slot card bound, add goes straight to the certificate confirmation, with no
        // phone or code dialogs.
        confirmWithPin(screen, "The PKI-SIM has been added");
        assertEquals(UiccData2.getPin(host), card.pin);
        // The app gave the card a new PIN and stored that same PIN.
        assertNotEquals("1234ABCD", card.pin);

        LinearLayout sims = screen.findViewById(R.id.sim_list);
        assertEquals("8984048000123456789", ((TextView) sims.getChildAt(0).findViewById(R.id.sim_iccid)).getText().toString());
        click(sims.getChildAt(0).findViewById(R.id.sim_iccid));
        Dialog list = shown(R.id.add_certificate_button);
        View empty = list.findViewById(R.id.certificate_list_empty);
        // The certificate list loads asynchronously, so the test waits for its empty view.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        slotRead(screen);
        // Keeps only the digits of the whole server reply as the code.
        String code = TseServer.call("credentialcode", "{\"username\":\"" + user + "\"}").replaceAll("\\D", "");
        click(list.findViewById(R.id.add_certificate_button));
        Dialog request = shown(R.id.dialogInputField);
        type(request.findViewById(R.id.dialogInputField), code);
        click(request.findViewById(R.id.dialogInputOkButton));
        Dialog confirm = shown(R.id.U6);
        click(((FrameLayout) confirm.findViewById(R.id.X6)).getChildAt(3));
        // The app PIN again.
        Screens.enterPin("123456");
        LinearLayout certs = list.findViewById(R.id.certificate_list);
        waitFor(() -> certs.getChildCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        // Slot 0 of the card holds both a certificate and a key, so the certificate was made on
        // the card.
        assertTrue(card.certs[0] != null && card.keys[0] != null);

        click(certs.getChildAt(0));
        Dialog viewer = shown(R.id.okButton);
        // The viewer shows the owner's username as the common name.
        waitFor(() -> user.equals(((TextView) viewer.findViewById(R.id.commonNameValue)).getText().toString()));
    }
}
