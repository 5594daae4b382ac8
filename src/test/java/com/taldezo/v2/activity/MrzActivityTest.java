/*
 * Drives MrzActivity under Robolectric with MRZ text in front of the camera. start() shows the
 * text through StillCamera, and builds MrzActivity from the intent CheckId.startMrz queued on a
 * host activity. The listener stores the parsed MrzObject in read. A valid TD1 zone is read and
 * the screen finishes. A zone with a spoiled check digit is refused, and the data is then typed
 * through MrzHandInputActivity and its InputActivity fields. Each activity result is passed back
 * with receiveResult, since Robolectric does not deliver results itself.
 */
package com.taldezo.v2.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.taldezo.CidTestKit;
import com.taldezo.icao.model.v2.request.DocumentType;
import com.taldezo.icao.mrz.MrzListener;
import com.taldezo.icao.mrz.MrzObject;
import com.taldezo.v2.CheckId;
import com.taldezo.v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

import device.camera.StillCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MrzActivityTest {
    private final AtomicReference<MrzObject> read = new AtomicReference<>();
    private MrzActivity screen;

    @Before
    public void setUp() {
        // Granted before any screen starts, so the camera permission check in MrzActivity passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private void start(String textInFrontOfCamera) {
        // A null image with text: the camera shows only the MRZ text.
        StillCamera.show(null, textInFrontOfCamera);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The cast gives the method reference MrzListener as its target type, so read receives the
        // parsed zone.
        CheckId.startMrz(host, (MrzListener) read::set);
        screen = Robolectric.buildActivity(MrzActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void readsTheZoneFromTheCamera() throws Exception {
        start(CidTestKit.td1());
        CidTestKit.waitFor(() -> read.get() != null);
        assertEquals(CidTestKit.CARD_NUMBER, read.get().getFullDocNo());
        assertEquals(CidTestKit.DOC_NUMBER, read.get().getDocNo());
        assertEquals(CidTestKit.DOB, read.get().getDob());
        assertEquals(DocumentType.CITIZEN_CARD, read.get().getDocumentType());
        // After a good read the screen finishes by itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aZoneWithABadCheckDigitIsNotTakenAndHandEntryIsOffered() throws Exception {
        // The document number inside the zone is replaced by another, so the zone's check digit no
        // longer matches it.
        start(CidTestKit.td1().replace(CidTestKit.DOC_NUMBER, "201234568"));
        // Instead of a result, the hand-entry slide appears, and read stays empty.
        CidTestKit.waitFor(() -> screen.findViewById(R.id.slide_view_qr).isShown());
        assertEquals(null, read.get());

        screen.findViewById(R.id.slide_view_qr).performClick();
        ShadowActivity.IntentForResult handInputRequest = shadowOf(screen).getNextStartedActivityForResult();
        MrzHandInputActivity handInput = Robolectric.buildActivity(MrzHandInputActivity.class, handInputRequest.intent).setup().get();
        // Continue starts disabled while no field is filled.
        assertFalse(handInput.findViewById(R.id.continue_button).isEnabled());
        // The card number without its first character can't be saved; the full number then can.
        enter(handInput, R.id.personal_id_layout, CidTestKit.CARD_NUMBER.substring(1), false);
        enter(handInput, R.id.personal_id_layout, CidTestKit.CARD_NUMBER, true);
        enter(handInput, R.id.dob_layout, "01-01-1990", true);
        enter(handInput, R.id.de_layout, "01-01-2030", true);
        handInput.findViewById(R.id.continue_button).performClick();

        // The hand-entry result is handed back to MrzActivity, which then calls the listener with
        // the typed zone.
        shadowOf(screen).receiveResult(handInputRequest.intent, shadowOf(handInput).getResultCode(), shadowOf(handInput).getResultIntent());
        assertEquals(CidTestKit.CARD_NUMBER, read.get().getFullDocNo());
        assertEquals(CidTestKit.DOB, read.get().getDob());
        assertEquals(CidTestKit.DOE, read.get().getDe());
    }

    /** Opens a field of the hand-entry screen in InputActivity, types the value and saves if it may. */
    private static void enter(MrzHandInputActivity handInput, int row, String value, boolean savable) {
        handInput.findViewById(row).performClick();
        ShadowActivity.IntentForResult request = shadowOf(handInput).getNextStartedActivityForResult();
        InputActivity input = Robolectric.buildActivity(InputActivity.class, request.intent).setup().get();
        ((EditText) input.findViewById(R.id.edit_text)).setText(value);
        // The save button's enabled state is how acceptance of the value is checked.
        assertEquals(savable, input.findViewById(R.id.save).isEnabled());
        // An unsavable value is not saved, so the row keeps its previous content.
        if (!savable) return;
        input.findViewById(R.id.save).performClick();
        // Passes InputActivity's result back to the hand-entry screen, which fills that row.
        shadowOf(handInput).receiveResult(request.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }
}
