/*
 * Runs face verification end to end under Robolectric. Each test registers a citizen (or none)
 * with the identity service held by the rule and loads a licence. It then calls verify(), which
 * starts the scan through CidFaceHelper from a plain host activity and builds FaceActivity from
 * the intent that call queued. The listener stores whichever of result, failure or licence status
 * arrives in outcome, and verify() polls until it is set. setUp shows the same scene to
 * StillCamera before every test, so the camera always sees the FACE region of that bitmap.
 */
package com.taldezo.v2.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.taldezo.CidTestKit;
import com.taldezo.icao.exception.LicenseStatus;
import com.taldezo.icao.model.FaceResult;
import com.taldezo.icao.model.TransactionInfo;
import com.taldezo.icao.utils.FaceMethod;
import com.taldezo.v2.face.FaceException;
import com.taldezo.v2.face.FaceListener;
import com.taldezo.v2.face.FaceScanOptions;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import device.camera.StillCamera;
import vn.lansaria.tse.client.register.cid.CidFaceHelper;

import static com.taldezo.CidTestKit.FACE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceActivityTest {
    @Rule
    public final CidTestKit.Service identity = new CidTestKit.Service();
    /**
     * Holds a TransactionInfo, a FaceException or a LicenseStatus; it is shared between the
     * listener callbacks and the waitFor poll, and must be cleared before a second verify() in one
     * test or the poll returns the old value at once.
     */
    private final AtomicReference<Object> outcome = new AtomicReference<>();
    /**
     * Set only by onResult; only the matching test reads it.
     */
    private final AtomicReference<File> saved = new AtomicReference<>();
    private Bitmap scene;

    @Before
    public void setUp() {
        // This one bitmap is both the camera image and, cropped to FACE, the registered portrait
        // in the matching test.
        scene = CidTestKit.faceScene();
        StillCamera.show(scene, "", FACE);
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the encoded portrait as close to the bitmap as JPEG allows; the bytes
        // go to addCitizen.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** Starts a face verification the way the app's screens do and waits for its outcome. */
    private Object verify() throws Exception {
        // A bare Activity acts as the caller, and the intent startFaceScan starts is only recorded
        // on its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CidFaceHelper.startFaceScan(host, new FaceScanOptions.Builder(FaceMethod.VERIFY).setCardNumber(CidTestKit.CARD_NUMBER).build(), new FaceListener() {
            @Override
            public void onResult(TransactionInfo info, File file, Bitmap face) {
                saved.set(file);
                outcome.set(info);
            }

            @Override
            public void onFailure(FaceException exception) {
                outcome.set(exception);
            }

            @Override
            public void onLicenseFailure(LicenseStatus status) {
                outcome.set(status);
            }
        });
        // Robolectric does not launch recorded intents, so FaceActivity is built from that intent
        // and setup() takes it through create, start and resume.
        Robolectric.buildActivity(FaceActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        CidTestKit.waitFor(() -> outcome.get() != null);
        return outcome.get();
    }

    /** Behind the licence check: the scan's client is built on an unsigned licence naming the stand-in. */
    private void behindLicenceCheck() throws Exception {
        CidFaceHelper.initLicense(CidTestKit.behindLicenceCheck(identity.server));
    }

    @Test
    public void verifiesTheHolderAndGivesAProof() throws Exception {
        // The portrait is the exact FACE crop of the scene the camera sees, so the two faces
        // match.
        identity.server.addCitizen(CidTestKit.CARD_NUMBER, "NGUYEN VAN A", "01/01/1990", null, null,
                jpeg(Bitmap.createBitmap(scene, FACE.left, FACE.top, FACE.width(), FACE.height())), null);
        behindLicenceCheck();
        TransactionInfo info = (TransactionInfo) verify();
        assertEquals(FaceResult.OK, info.getFaceResult());
        // A JWT has three dot-separated parts; the dot is escaped because split takes a regex.
        assertEquals(3, info.getJWT().split("\\.").length);
        assertTrue(saved.get().length() > 0);
    }

    @Test
    public void anotherFaceIsNotMatched() throws Exception {
        // Draws a different face at FACE's size: a light oval on a dark background, which should
        // not match the scene.
        Bitmap other = Bitmap.createBitmap(FACE.width(), FACE.height(), Bitmap.Config.ARGB_8888);
        other.eraseColor(Color.rgb(40, 30, 30));
        Paint light = new Paint();
        light.setColor(Color.rgb(240, 230, 220));
        new Canvas(other).drawOval(0, 60, 60, 160, light);
        identity.server.addCitizen(CidTestKit.CARD_NUMBER, "NGUYEN VAN A", "01/01/1990", null, null, jpeg(other), null);
        behindLicenceCheck();
        TransactionInfo info = (TransactionInfo) verify();
        assertEquals(FaceResult.FACE_MATCHING_FAILED, info.getFaceResult());
        // A failed match carries no token.
        assertNull(info.getJWT());
    }

    @Test
    public void unknownCardAndUnsignedLicenceEndTheScan() throws Exception {
        behindLicenceCheck();
        // No citizen was added, so the card number is unknown to the service and the scan ends in
        // a failure rather than a result.
        assertEquals(FaceException.NO_IDENTITY_FOUND, verify());
        // resetSdk drops the licence state of the first scan, and outcome is emptied so the second
        // verify() waits for its own callback.
        CidTestKit.resetSdk();
        outcome.set(null);
        // An unsigned licence given through setAppStatusTag ends the scan with a licence failure.
        CidFaceHelper.setAppStatusTag(CidTestKit.unsignedLicense(identity.server, CidTestKit.LICENSE_ID));
        assertEquals(LicenseStatus.LICENSE_NOT_VALID, verify());
    }
}
