/*
 * Drives registration for a card without a chip, from the app's start to the finished account, on
 * Robolectric screens with native graphics so that bitmaps can really be drawn, compressed and
 * rotated. The identity service is seeded with a citizen and the PNG of a drawn front image. The
 * card lookup is then forced past the licence check by setting the session state by hand. The test
 * goes on through the contact and code screens, the front and back photos, the selfie and the
 * review editors. Each screen is built from the intent the previous one started. Each result is
 * handed back by hand with receiveResult, because Robolectric does not deliver results between
 * activities by itself.
 */
package vn.lansaria.tse.client.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.taldezo.CidTestKit;
import com.taldezo.icao.model.FaceResult;
import com.taldezo.icao.model.v2.response.PersonalInformation;
import com.taldezo.icao.model.TransactionInfo;
import com.taldezo.icao.utils.FaceMethod;
import com.taldezo.v2.CheckId;
import com.taldezo.v2.activity.FaceActivity;
import com.taldezo.v2.model.Identity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

import app.storage.ActivationData;
import app.storage.ImageStore;
import device.camera.StillCamera;
import server.tse.TseServer;
import vn.lansaria.tse.client.R;
import vn.lansaria.tse.client.RegisterActivity;
import vn.lansaria.tse.client.register.v2.BaseV2;
import vn.lansaria.tse.client.register.v2.RegisterViaPhoneV2Activity;
import vn.lansaria.tse.client.register.withoutid.CameraActivity;
import vn.lansaria.tse.client.register.withoutid.CapturePersonalActivity;
import vn.lansaria.tse.client.register.withoutid.ConfirmRegister2Activity;
import vn.lansaria.tse.client.register.withoutid.EditActivity;
import vn.lansaria.tse.client.register.withoutid.PrepareCaptureActivity;
import vn.lansaria.tse.client.register.withoutid.PreviewPictureActivity;
import vn.lansaria.tse.client.register.withoutid.RegisterConfirmOtp2Activity;
import vn.lansaria.tse.client.register.withoutid.RegisterViaPhoneOrEmail2Acvitity;
import vn.lansaria.tse.client.register.withoutid.TutorialCaptureCard;
import vn.lansaria.tse.client.register.withoutid.TutorialRegisterActivity;
import vn.lansaria.tse.connector.AwsRequest;

import static com.taldezo.CidTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.lansaria.tse.client.register.RegisterKit.click;
import static vn.lansaria.tse.client.register.RegisterKit.next;
import static vn.lansaria.tse.client.register.RegisterKit.text;
import static vn.lansaria.tse.client.register.RegisterKit.type;

/**
 * Registration without a chip, from the app's start through the ID-card entry and the card type without a chip:
 * phone and e-mail, code, document photos read by the identity service, selfie, review, finalize.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterWithoutChipTest {
    /**
     * The phone number is typed in local form and also used as the key under which the server
     * files the code it sends. It is also the username checked at the end.
     */
    static final String PHONE = "0912345678", CARD = CidTestKit.CARD_NUMBER;
    @Rule
    public final CidTestKit.Service identity = new CidTestKit.Service();

    /**
     * Draws a plain 400 by 252 card image with one coloured block and two dark bars. The shade
     * sets the block's colour, so shade 200 gives rgb(200, 100, 60) and shade 40 gives rgb(40, 20,
     * 60), which makes the front and back images differ.
     */
    static Bitmap card(int shade) {
        Bitmap b = Bitmap.createBitmap(400, 252, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(220, 230, 240));
        Paint p = new Paint();
        p.setColor(Color.rgb(shade, shade / 2, 60));
        new Canvas(b).drawRect(20, 60, 130, 200, p);
        p.setColor(Color.rgb(30, 30, 90));
        new Canvas(b).drawRect(160, 80, 380, 100, p);
        new Canvas(b).drawRect(160, 140, 300, 160, p);
        return b;
    }

    /**
     * The PNG bytes are lossless, so the server's copy of the front matches the bitmap that is
     * later photographed pixel for pixel.
     */
    static byte[] png(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Taps a photo slot, takes the picture on the camera screen and hands it back. */
    private void photograph(PrepareCaptureActivity capture, int slot, Bitmap scene) throws Exception {
        // The camera returns this scene for the next shot; the empty string is the text it reports
        // along with it.
        StillCamera.show(scene, "");
        click(capture, slot);
        CameraActivity camera = next(capture, CameraActivity.class);
        // Tapping the camera's frame takes the picture and sets the camera screen's result intent,
        // which is read on the next line.
        click(camera, R.id.frameLayoutId);
        Intent result = shadowOf(camera).getResultIntent();
        // The camera's RESULT_OK and picture are delivered back to the capture screen under the
        // request it started for that slot.
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        // Runs the capture screen's result handling before the next slot is tapped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a field's editor from the review screen and hands its answer back. */
    static EditActivity edit(ConfirmRegister2Activity review, int row) throws Exception {
        // Rows are picked by their index among primaryFields' children. The edit button is looked
        // up inside that row because each row has a button with the same id.
        LinearLayout rowView = (LinearLayout) ((ViewGroup) review.findViewById(R.id.primaryFields)).getChildAt(row);
        rowView.findViewById(R.id.editRowButton).performClick();
        return next(review, EditActivity.class);
    }

    static void answer(ConfirmRegister2Activity review, EditActivity editor) {
        // Gives the review screen the editor's own result code and intent, as though the editor
        // had returned, then lets the review apply them.
        shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivityForResult().intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registersWithPhotosOfTheDocumentAndASelfie() throws Exception {
        Bitmap front = card(200);
        // The service gets the card number, the name and birth date that the review later shows, a
        // portrait, and the front image that is photographed below.
        identity.server.addCitizen(CARD, "NGUYEN VAN A", "01/01/1990", null, null, CidTestKit.portraitJpeg(90), png(front));
        RegisterViaPhoneV2Activity lookup = RegisterKit.scanCard(RegisterKit.start());
        // Without the licence the lookup ends by finishing its screen; the state is then set by
        // hand below.
        waitFor(lookup::isFinishing);
        // Behind the licence check the lookup finds the card, without contacts (step 2), and goes on to the chip
        // screen, where the person picks a card without a chip.
        CidTestKit.behindLicenceCheck(identity.server);
        // The identity is parsed from JSON holding only a subject id, which is all the later steps
        // need from it.
        BaseV2.SessionState.identity = new Identity(new Gson().fromJson("{\"subject_id\":\"s-1\"}", PersonalInformation.class));
        BaseV2.SessionState.step = 2;
        // Called on the finished lookup screen to start the chip screen as the lookup would after
        // a step-2 match.
        lookup.goToPrepareScan();
        PrepareScanNFCActivity prepare = next(lookup, PrepareScanNFCActivity.class);
        click(prepare, prepare.binding.secondButton.getId());
        // The second button opens a dialog. Its footer is tapped only once the dialog is actually
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.frame_sections_footer_container).performClick();
        TutorialRegisterActivity choice = next(prepare, TutorialRegisterActivity.class);
        click(choice, R.id.option_sms_registration_button);

        RegisterViaPhoneOrEmail2Acvitity contacts = next(choice, RegisterViaPhoneOrEmail2Acvitity.class);
        type(contacts, R.id.textview_input, PHONE);
        type(contacts, R.id.email_input, "a@example.com");
        click(contacts, R.id.request_otp_button);
        RegisterConfirmOtp2Activity otp = next(contacts, RegisterConfirmOtp2Activity.class);
        // The code is read straight from the server's record of what it sent to the phone.
        type(otp, R.id.oc_otp_value, TseServer.lastCode(PHONE));
        ((FrameLayout) otp.findViewById(R.id.oc_otp_container)).getChildAt(1).performClick();
        TutorialCaptureCard tutorial = next(otp, TutorialCaptureCard.class);
        // Cancelling the tutorial leads on to the capture screen, which the next line expects.
        tutorial.binding.cancelButton.performClick();

        PrepareCaptureActivity capture = next(tutorial, PrepareCaptureActivity.class);
        photograph(capture, R.id.front_image_container, front);
        // A different shade for the back, so that it cannot be mistaken for the front.
        photograph(capture, R.id.back_image_container, card(40));
        // The back photo turned a quarter in the preview.
        click(capture, R.id.back_image_container);
        PreviewPictureActivity preview = next(capture, PreviewPictureActivity.class);
        click(preview, R.id.rotateRight);
        click(preview, R.id.confirmImage);
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivityForResult().intent, shadowOf(preview).getResultCode(), null);
        // The back was 400 wide and 252 high. A quarter turn swaps the sides, so the width must
        // now equal the old height, 252.
        assertEquals(252, capture.backBitmap.getWidth());
        // Both photos are in place, so the confirm label leads on to the selfie screen.
        click(capture, R.id.confirm_label);

        CapturePersonalActivity selfie = next(capture, CapturePersonalActivity.class);
        Rect face = CidTestKit.FACE;
        Bitmap scene = CidTestKit.faceScene();
        // The camera now shows a scene with a face inside the given rectangle.
        StillCamera.show(scene, "", face);
        click(selfie, R.id.J2);
        // The eKYC face check needs the vendor's licence: the identity service refuses the scan and
        // the screen takes no selfie.
        FaceActivity scan = Robolectric.buildActivity(FaceActivity.class, shadowOf(selfie).getNextStartedActivity()).setup().get();
        // Without the licence the face scan screen closes on its own.
        waitFor(scan::isFinishing);
        assertFalse(selfie.findViewById(R.id.g).isEnabled());
        // Behind the licence check: the scan's result reaches the screen.
        CheckId.getFaceListener().onResult(new TransactionInfo(FaceMethod.KYC, FaceResult.OK, "t-1", true, true, null, 80, 100, 80, 100),
                null, Bitmap.createBitmap(scene, face.left, face.top, face.width(), face.height()));
        // The listener was given a passing KYC result and a crop of the scene at the face
        // rectangle. The screen marks the face as verified asynchronously, so the test waits for
        // that flag.
        waitFor(() -> selfie.faceVerified);
        click(selfie, R.id.g);

        ConfirmRegister2Activity review = next(selfie, ConfirmRegister2Activity.class);
        assertNotNull(((ImageView) review.findViewById(R.id.portraitImage)).getDrawable());
        // Field 1 holds the name and field 4 the card number, both taken from what the service was
        // seeded with.
        assertEquals("NGUYEN VAN A", review.editFields.get(1).getValue());
        assertEquals(CARD, review.editFields.get(4).getValue());
        // Row 3 opens the gender editor, and the answer comes back as the field value FEMALE.
        EditActivity gender = edit(review, 3);
        click(gender, R.id.gender_female);
        ((FrameLayout) gender.findViewById(R.id.next_layout)).getChildAt(1).performClick();
        answer(review, gender);
        assertEquals("FEMALE", review.fieldValues.get("GENDER"));

        EditActivity residence = edit(review, 5);
        click(residence, R.id.value_text);
        click(residence, R.id.province_text);
        // Typing into the search narrows the province list before one is selected; the district
        // and ward are then chosen from that province.
        type(residence, R.id.province_search, "Hà");
        click(residence, R.id.province_select);
        click(residence, R.id.district_text);
        click(residence, R.id.district_select);
        click(residence, R.id.ward_text);
        click(residence, R.id.ward_select);
        type(residence, R.id.street_input, "12 Phan Chu Trinh");
        // The editor joins the street, ward, district and province, in that order, with commas.
        assertEquals("12 Phan Chu Trinh, Phúc Xá, Ba Đình, Hà Nội", text(residence, R.id.value_text));
        ((FrameLayout) residence.findViewById(R.id.next_layout)).getChildAt(1).performClick();
        answer(review, residence);
        // The editor opens again with the street that was typed.
        assertEquals("12 Phan Chu Trinh", review.placeOfResidence.street);

        RegisterKit.sign(review.signaturePad);
        ((FrameLayout) review.findViewById(R.id.nextButton)).getChildAt(1).performClick();
        // Finalizing ends by starting the registration screen again, and the test waits for that
        // intent.
        RegisterKit.started(review, RegisterActivity.class);
        // The new owner is found under the phone number, so that number became the username.
        assertTrue(AwsRequest.checkOwnerExists(review, null, PHONE, null, null, ActivationData.getClientUuid(review)).getExist());
        // After finalizing, the stored front image reads as empty.
        assertEquals("", ImageStore.getFrontImage(review));
    }
}
