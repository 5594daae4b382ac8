/*
 * Tests CheckIdVerifier against the identity service held by the rule. verifier() builds a License
 * from an unsigned licence and confirms it is not valid. It then creates the shared CheckIdClient
 * from that licence before asking for the verifier. The tests cover subject and process creation,
 * which sends an OTP to the server's outbox, then a wrong and a right OTP, service error codes,
 * OCR of a registered card front and the licence checks getInstance makes on its own.
 */
package com.taldezo.v2.verifier;

import android.content.Context;
import android.util.Base64;

import com.taldezo.CidTestKit;
import com.taldezo.core.License;
import com.taldezo.icao.exception.CheckIdException;
import com.taldezo.icao.exception.LicenseException;
import com.taldezo.icao.exception.LicenseStatus;
import com.taldezo.icao.model.v2.request.DocumentType;
import com.taldezo.icao.model.v2.request.IdentityDocument;
import com.taldezo.icao.model.v2.request.ProcessType;
import com.taldezo.icao.model.v2.response.IdDocumentOcrData;
import com.taldezo.icao.model.v2.response.VerifyOtpResult;
import com.taldezo.icao.network.CheckIdClient;
import com.taldezo.v2.CheckId;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.identity.IdentityServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class CheckIdVerifierTest {
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final CidTestKit.Service identity = new CidTestKit.Service();

    /** Behind the licence check: a client built on an unsigned licence, as the app's calls would use it. */
    private CheckIdVerifier verifier() throws Exception {
        License license = new License(CidTestKit.unsignedLicense(identity.server, CidTestKit.LICENSE_ID));
        // The licence is not valid, yet the client built on it is the one the verifier's calls go
        // through.
        assertFalse(license.isValid());
        CheckIdClient.getInstance(license);
        return CheckIdVerifier.getInstance(context);
    }

    @Test
    public void subjectProcessAndOtpGiveAProof() throws Exception {
        CheckIdVerifier verifier = verifier();
        String subjectId = verifier.createSubjectId(new IdentityDocument(DocumentType.CITIZEN_CARD, CidTestKit.CARD_NUMBER), true).getSubjectId();
        String processId = verifier.createProcessIdForNewIdentity(subjectId, ProcessType.MOBILE_AUTHENTICATION, "0901234567").getProcessId();
        // Each outbox entry is a phone number followed by the code sent; creating the process sent
        // the first one.
        List<String[]> sent = identity.server.getOutbox();
        assertEquals("0901234567", sent.get(0)[0]);

        VerifyOtpResult wrong = verifier.verifyOtp(subjectId, processId, "not-it");
        assertFalse(wrong.isValid());
        assertEquals(IdentityServer.STATUS_WRONG_OTP, (int) wrong.getStatus());
        // One wrong code leaves 2 tries.
        assertEquals(2, (int) wrong.getRetries_left());

        verifier.resendOtp(subjectId, "0901234567", processId);
        // The resent code is the second outbox entry.
        String otp = identity.server.getOutbox().get(1)[1];
        VerifyOtpResult ok = verifier.verifyOtp(subjectId, processId, otp);
        assertTrue(ok.isValid());
        // A verified code yields a three-part JWT as proof.
        assertEquals(3, ok.getJwt().split("\\.").length);
    }

    @Test
    public void unknownSubjectAndUnreadableDocumentAreServiceErrors() throws Exception {
        CheckIdVerifier verifier = verifier();
        try {
            // A subject id the service never issued comes back as a CheckIdException with
            // STATUS_BAD_SUBJECT as its code.
            verifier.createProcessIdForAuthorize("no-such-subject", ProcessType.MOBILE_AUTHENTICATION, "0901234567");
            fail();
        } catch (CheckIdException e) {
            assertEquals(IdentityServer.STATUS_BAD_SUBJECT, e.getCode());
        }
        try {
            // The image matches no registered card front, so OCR ends with STATUS_NOT_FOUND.
            verifier.ocr(Base64.encodeToString(CidTestKit.portraitJpeg(40), Base64.DEFAULT), null, DocumentType.CITIZEN_CARD);
            fail();
        } catch (CheckIdException e) {
            assertEquals(IdentityServer.STATUS_NOT_FOUND, e.getCode());
        }
    }

    @Test
    public void ocrReadsARegisteredCard() throws Exception {
        byte[] front = CidTestKit.portraitJpeg(200);
        // The front image is registered with the citizen, so OCR of those same bytes finds that
        // card.
        identity.server.addCitizen(CidTestKit.CARD_NUMBER, "NGUYEN VAN A", "01/01/1990", null, null, CidTestKit.portraitJpeg(90), front);
        IdDocumentOcrData data = verifier().ocr(Base64.encodeToString(front, Base64.DEFAULT), null, DocumentType.CITIZEN_CARD);
        assertEquals(CidTestKit.CARD_NUMBER, data.getDocument_number());
        assertEquals("NGUYEN VAN A", data.getFull_name());
    }

    @Test
    public void withoutAVendorSignedLicenceTheSdkRefuses() throws Exception {
        try {
            // With no licence set at all, getInstance refuses with LICENSE_NOT_FOUND.
            CheckIdVerifier.getInstance(context);
            fail();
        } catch (LicenseException e) {
            assertEquals(LicenseStatus.LICENSE_NOT_FOUND, e.getLicenseStatus());
        }
        CheckId.setLicense(CidTestKit.unsignedLicense(identity.server, CidTestKit.LICENSE_ID));
        try {
            // An unsigned licence set through CheckId is found but refused as not valid.
            CheckIdVerifier.getInstance(context);
            fail();
        } catch (LicenseException e) {
            assertEquals(LicenseStatus.LICENSE_NOT_VALID, e.getLicenseStatus());
        }
        // Identity look-ups load the licence on each call and end as a connection error.
        try {
            // verifier() still returns here because it builds the client itself; the failure comes
            // from the look-up call.
            verifier().getIdentityByDocument(new IdentityDocument(DocumentType.CITIZEN_CARD, CidTestKit.CARD_NUMBER));
            fail();
        } catch (CheckIdException e) {
            assertEquals(5000, e.getCode());
        }
    }
}
