/*
 * Robolectric tests drive the SIM terminal service the way the screens call it: each request takes
 * a Task whose onResult reports a success flag and a payload. Before each test a card is inserted
 * with a known ICCID and PIN. The first test binds the slot, changes the PIN, makes a key on the
 * card, signs a digest with it, then installs and reads back a certificate for that key. The
 * second test checks that wrong PINs count down one shared tries counter and leave the card
 * untouched. call starts each request and pumps the main looper until the report arrives.
 */
package vn.lansaria.uicc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.sim.UiccCard;
import vn.lansaria.tse.client.R;

@RunWith(RobolectricTestRunner.class)
public class UiccTerminalServiceTest {
    private Activity activity;
    private UiccCard card;

    @Before
    public void insertCard() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument is the card's PIN: the first test passes it as the old PIN to
        // resetPin, and the second checks card.pin still equals it after failed attempts.
        card = UiccCard.insert("8984048000123456789", "1234ABCD");
    }

    /** Direct SIM binding and a certificate request on the SIM, as the screens call the terminal. */
    @Test
    public void bindsTheSlotCardAndSignsWithAKeyMadeOnIt() throws Exception {
        // The IMEI set on the shadow telephony manager is what getSlotInfo is expected to report
        // back in slot.imei.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setImei("356938035643809");
        Dialog dialog = WaitingDialogUICC.getDialog(activity, R.style.waiting_dialog, R.layout.dialog_waiting);
        SlotInfo slot = (SlotInfo) call(true, task -> UiccTerminalService.getSlotInfo(activity, task, dialog));
        // The reported ICCID is the 19 digits the card was inserted with, plus a trailing F.
        assertEquals("8984048000123456789F", slot.iccid);
        assertEquals("356938035643809", slot.imei);
        // The waiting dialog handed in must already be dismissed when the result is reported.
        assertFalse(dialog.isShowing());
        // From here on the PIN is "0A1B2C3D", so every later call in this test passes that value.
        call(true, task -> UiccTerminalService.resetPin(activity, task, "1234ABCD", "0A1B2C3D", null));

        // Key reference "3" is reused for signing, for installing the certificate, and as the key
        // 3 of the certificate map, so all four calls must name the same slot.
        PublicKey key = (PublicKey) call(true, task -> UiccTerminalService.genKey(activity, task, "3", false, 1024, "RSA", "0A1B2C3D", null));
        byte[] document = "certification request info".getBytes("UTF-8");
        // sign is given the Base64 SHA-256 digest, not the document. The check below verifies
        // SHA256withRSA over the raw document, so it passes only if the card signs that digest as
        // the scheme expects.
        String digest = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(document), Base64.NO_WRAP);
        List<?> signatures = (List<?>) call(true, task -> UiccTerminalService.sign(activity, task, "0A1B2C3D", false,
                Collections.singletonList(digest), "SHA256withRSA", "3", null));
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(key);
        verifier.update(document);
        assertTrue(verifier.verify(Base64.decode((String) signatures.get(0), Base64.DEFAULT)));

        // A throwaway 1024-bit CA key signs an X.509 certificate whose subject key is the key made
        // on the SIM, valid for one day (86400000 ms).
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        byte[] cert = new JcaX509v3CertificateBuilder(new X500Name("CN=Test CA"), BigInteger.TEN, new Date(),
                new Date(System.currentTimeMillis() + 86400000L), new X500Name("CN=SIM holder"), key)
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(generator.generateKeyPair().getPrivate())).getEncoded();
        call(true, task -> UiccTerminalService.installCertificate(activity, task, "3",
                Base64.encodeToString(cert, Base64.DEFAULT), "0A1B2C3D", null));
        Map<?, ?> certs = (Map<?, ?>) call(true, task -> UiccTerminalService.getCertificates(activity, task, null));
        // Only slot 3 holds a certificate; the map's keys are integers even though the slot was
        // passed as the string "3".
        assertEquals(Collections.singleton(3), certs.keySet());
        assertArrayEquals(cert, Base64.decode((String) certs.get(3), Base64.DEFAULT));
    }

    @Test
    public void refusesAWrongPinWithTheTriesLeft() throws Exception {
        // The first wrong PIN leaves 2 tries; the failure text carries the count.
        assertEquals("wrong SIM-PIN, tries left: 2", call(false, task -> UiccTerminalService.sign(activity, task, "00000000",
                false, Collections.singletonList("AAAA"), "SHA256withRSA", "0", null)));
        // A wrong old PIN in resetPin takes from the same counter, leaving 1.
        assertEquals("wrong SIM-PIN, tries left: 1", call(false, task -> UiccTerminalService.resetPin(activity, task,
                "00000000", "11111111", null)));
        // A null PIN is reported as success, with MISSING_PIN as the payload rather than as an
        // error.
        assertEquals(UiccTerminalService.MISSING_PIN, call(true, task -> UiccTerminalService.sign(activity, task, null,
                false, Collections.singletonList("AAAA"), "SHA256withRSA", "0", null)));
        // After the refusals no signature is recorded and the PIN is unchanged.
        assertTrue(card.signed.isEmpty());
        assertEquals("1234ABCD", card.pin);
    }

    /** Starts a call with a Task as RequestInfoActivity writes it, and waits for its report. */
    private Object call(boolean success, Consumer<UiccTerminalService.Task> start) throws InterruptedException {
        // out[0] holds the ok flag and out[1] the payload; out[0] stays null until a report comes,
        // which ends the wait loop.
        Object[] out = new Object[2];
        start.accept(new UiccTerminalService.Task() {
            @Override
            public void onResult(boolean ok, Object data) {
                out[0] = ok;
                out[1] = data;
            }
        });
        // This waits for up to 2000 rounds, each idling the main looper so posted results run,
        // then sleeping 5 ms.
        for (int i = 0; i < 2000 && out[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull(out[0]);
        // The payload is the failure message, so a failed test shows the error text.
        assertEquals(String.valueOf(out[1]), success, out[0]);
        return out[1];
    }
}
