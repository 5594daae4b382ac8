/*
 * Tests chip reading under Robolectric, with CidTestKit.ChipIsoDep as a shadow so the scan talks
 * to a CidTestKit.Card. Each test starts from a reset SDK, an untampered card and NFC switched on.
 * scan() starts the chip screen through CheckId, holds the card to the host and waits until the
 * listener stores a result, failure or licence status in outcome. Offline passive authentication
 * is checked on good, tampered and trimmed chips. readOnline() skips the screen and calls
 * ReadNfcTaskImpl directly against a started IdentityServer to test the online check.
 */
package com.taldezo.v2.activity;

import android.app.Activity;

import com.taldezo.CidTestKit;
import com.taldezo.core.ChipService;
import com.taldezo.core.License;
import com.taldezo.icao.ReadNfcTaskImpl;
import com.taldezo.icao.exception.LicenseException;
import com.taldezo.icao.exception.LicenseStatus;
import com.taldezo.icao.mrz.MrzObject;
import com.taldezo.icao.nfc.CanAccessKey;
import com.taldezo.icao.nfc.CardAuthenticationResult;
import com.taldezo.icao.nfc.MrzAccessKey;
import com.taldezo.icao.nfc.NfcInfo;
import com.taldezo.icao.nfc.PassiveAuthenticationException;
import com.taldezo.icao.nfc.PassiveAuthenticationExceptionStatus;
import com.taldezo.icao.nfc.PassiveAuthenticationType;
import com.taldezo.icao.network.CheckIdClient;
import com.taldezo.v2.CheckId;
import com.taldezo.v2.nfc.NfcException;
import com.taldezo.v2.nfc.NfcListener;
import com.taldezo.v2.nfc.NfcScanOptions;

import org.jmrtd.PassportService;
import org.jmrtd.lds.icao.DG1File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import server.identity.IdentityServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CidTestKit.ChipIsoDep.class)
public class NfcActivityTest {
    /**
     * Shared by the listener and the waitFor poll; a second scan in one test needs it cleared
     * first.
     */
    private final AtomicReference<Object> outcome = new AtomicReference<>();
    private final NfcListener listener = new NfcListener() {
        @Override
        public void onNfcSuccess(NfcInfo info) {
            outcome.set(info);
        }

        @Override
        public void onNfcFailure(NfcException exception) {
            outcome.set(exception);
        }

        @Override
        public void onLicenseFailure(LicenseStatus status) {
            outcome.set(status);
        }
    };
    /**
     * Card(false) passes passive authentication; Card(true) is the card whose data is expected to
     * fail it.
     */
    private CidTestKit.Card card;

    @Before
    public void setUp() throws Exception {
        // Reset before and after each test so licence and client state never carry from one test
        // to the next.
        CidTestKit.resetSdk();
        card = new CidTestKit.Card(false);
        CidTestKit.nfcOn();
    }

    @After
    public void tearDown() {
        CidTestKit.resetSdk();
    }

    /** Starts the chip screen through CheckId and holds the card to the phone. */
    private Object scan(NfcScanOptions options) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CheckId.startNfc(host, options, listener);
        CidTestKit.holdCard(host, card);
        CidTestKit.waitFor(() -> outcome.get() != null);
        return outcome.get();
    }

    /**
     * The access key is built from card number, birth date and expiry, the fields a read zone
     * gives.
     */
    private static MrzAccessKey mrzKey() {
        return new MrzAccessKey(new MrzObject(CidTestKit.CARD_NUMBER, CidTestKit.DOB, CidTestKit.DOE));
    }

    @Test
    public void readsTheChipWithOfflinePassiveAuthentication() throws Exception {
        Object result = scan(new NfcScanOptions.Builder(mrzKey()).passiveAuthenticationType(PassiveAuthenticationType.OFFLINE).build());
        NfcInfo info = (NfcInfo) result;
        assertEquals(CardAuthenticationResult.SUCCESS, info.getPaResult());
        assertEquals(CidTestKit.DOC_NUMBER, info.getDocument_number());
        assertEquals(CidTestKit.CARD_NUMBER, info.getPersonal_number());
        assertEquals("Nguyễn Văn A", info.getFull_name());
        // The portrait comes back as Base64 and must decode to exactly the bytes stored on the
        // card.
        assertArrayEquals(card.portrait, android.util.Base64.decode(info.getFaceImageBase64(), android.util.Base64.DEFAULT));
    }

    @Test
    public void tamperedDataFailsOfflinePassiveAuthentication() throws Exception {
        card = new CidTestKit.Card(true);
        NfcInfo info = (NfcInfo) scan(new NfcScanOptions.Builder(mrzKey()).passiveAuthenticationType(PassiveAuthenticationType.OFFLINE).build());
        assertEquals(CardAuthenticationResult.FAILED, info.getPaResult());
    }

    @Test
    public void aChipWithoutTheOptionalDg14Dg15AndCvcaIsReadAndPassesOffline() throws Exception {
        // Setting DG14, DG15 and CVCA to null gives a chip without them, which must still read and
        // pass offline.
        card.chip.putFile(PassportService.EF_DG14, null).putFile(PassportService.EF_DG15, null).putFile(PassportService.EF_CVCA, null);
        NfcInfo info = (NfcInfo) scan(new NfcScanOptions.Builder(mrzKey()).passiveAuthenticationType(PassiveAuthenticationType.OFFLINE).build());
        assertEquals(CardAuthenticationResult.SUCCESS, info.getPaResult());
        assertEquals(CidTestKit.DOC_NUMBER, info.getDocument_number());
    }

    @Test
    public void invalidAccessKeyAndOnlineCheckWithoutLicenceFail() throws Exception {
        // A CAN of 123 doesn't open the chip; the scan is offline, so no licence is involved.
        assertEquals(NfcException.INVALID_ACCESS_KEY, scan(new NfcScanOptions.Builder(new CanAccessKey("123")).passiveAuthenticationType(PassiveAuthenticationType.OFFLINE).build()));
        outcome.set(null);
        // Without OFFLINE the builder's default authentication needs a licence, and none is set,
        // so the scan ends with LICENSE_NOT_FOUND.
        assertEquals(LicenseStatus.LICENSE_NOT_FOUND, scan(new NfcScanOptions.Builder(mrzKey()).build()));
    }

    /** Online passive authentication, behind the licence check: the service checks the chip data. */
    private NfcInfo readOnline(IdentityServer server, String licenseId) throws Exception {
        String licence = CidTestKit.unsignedLicense(server, licenseId);
        // The licence is set on CheckId and also used to build the shared CheckIdClient before the
        // chip is read.
        CheckId.setLicense(licence);
        License license = new License(licence);
        CheckIdClient.getInstance(license);
        // Opens the chip, then a ChipService on it, and selects the applet before any file is
        // read.
        card.chip.open();
        ChipService service = new ChipService(card.chip, 256, 1024, false, false);
        service.open();
        service.selectApplet(false);
        ReadNfcTaskImpl task = new ReadNfcTaskImpl(null, RuntimeEnvironment.getApplication(), card.chip,
                new NfcScanOptions.Builder(mrzKey()).build(), null);
        task.dataGroups = new java.util.HashMap<>();
        // 257 is 0x0101, JMRTD's identifier for DG1, whose stream is parsed as a DG1File and
        // passed to readNfcInfo.
        return task.readNfcInfo(license, service, new DG1File(service.getInputStream((short) 257)), 0);
    }

    @Test
    public void onlinePassiveAuthenticationRules() throws Exception {
        IdentityServer server = CidTestKit.startServer();
        try {
            // Trusting the card's country certificate lets the online check accept the good card.
            server.trust(card.countryCertificate);
            assertEquals(CidTestKit.DOC_NUMBER, readOnline(server, CidTestKit.LICENSE_ID).getDocument_number());
            try {
                // A licence id the server doesn't know makes readNfcInfo throw a LicenseException.
                readOnline(server, "unknown-licence");
                fail();
            } catch (LicenseException e) {
                assertEquals(LicenseStatus.LICENSE_NOT_VALID, e.getLicenseStatus());
            }
            // The tampered card's own certificate is trusted too, so its failure comes from the
            // chip data and not from its signer.
            card = new CidTestKit.Card(true);
            server.trust(card.countryCertificate);
            try {
                readOnline(server, CidTestKit.LICENSE_ID);
                fail();
            } catch (PassiveAuthenticationException e) {
                assertEquals(PassiveAuthenticationExceptionStatus.CARD_VALIDATION_FAILED, e.getStatus());
            }
        } finally {
            // Stopped in finally so a failing assertion never leaves the server running.
            server.stop();
        }
    }
}
