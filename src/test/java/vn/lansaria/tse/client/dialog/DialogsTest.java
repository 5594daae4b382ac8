/*
 * Drives the app's generic dialogs under Robolectric on an empty activity that inherits
 * DefaultActivity, pressing the dialogs' own views and checking texts, visibility and callback
 * counts. Each test opens a dialog and then uses shown to wait until ShadowDialog's latest dialog
 * is up with a known view. Presses go through click, which idles the main looper so that posted
 * handlers run before the assertions. waitFor alternates looper time with real sleeps so that
 * results coming from other threads can post back. Tests that open a second dialog reset
 * ShadowDialog first, so that the latest dialog is the new one.
 */
package vn.lansaria.tse.client.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taldezo.v2.activity.FaceActivity;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.storage.ActivationData;
import app.storage.NetworkUtils2;
import vn.lansaria.tse.client.DefaultActivity;
import vn.lansaria.tse.client.R;
import vn.lansaria.tse.connector.OwnerInfo;
import vn.lansaria.tse.database.SettingData;

/**
 * The generic dialogs on a screen built on DefaultActivity, driven through their own views.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Empty subclass that gives Robolectric a concrete activity with DefaultActivity's behaviour
     * to host the dialogs.
     */
    public static class Host extends DefaultActivity {
    }

    private Host host;

    @Before
    public void setUp() {
        // Settings are created with "en" before the activity is built, matching the English texts
        // asserted below.
        SettingData.createSettings(RuntimeEnvironment.getApplication(), "en");
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    /**
     * Polls up to 500 times, and each round advances the main looper's clock by 50 ms and sleeps
     * 20 ms of real time. That gives at most 25 s of looper time and about 10 s of sleep. The
     * final assert fails the test if the condition never became true.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The dialog that opened last, once it is up with the given view. */
    public static Dialog shown(int viewId) throws InterruptedException {
        // All three checks are needed, because a dialog may exist without showing yet, or may be
        // an earlier dialog that lacks the wanted view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idles the main looper so that work posted by the click has run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmReachesTheCallerAndCancelDoesNot() throws Exception {
        AtomicInteger confirmed = new AtomicInteger();
        DefaultTaskDialog.TaskDialogListener listener = new DefaultTaskDialog.TaskDialogListener() {
            @Override
            public void onResult(DefaultAlertDialog dialog) {
                confirmed.incrementAndGet();
            }
        };
        // start() here and show() below both open the dialog, and the listener counts each
        // onResult call.
        ConfirmDialog.create(host).setFailureCallback(listener).start();
        Dialog dialog = shown(R.id.confirm_ok_button);
        assertEquals("Do you want to continue?", ((TextView) dialog.findViewById(R.id.confirm_message_text)).getText().toString());
        click(dialog, R.id.confirm_ok_button);
        assertEquals(1, confirmed.get());
        assertFalse(dialog.isShowing());

        // Clears the record of dialogs so that shown() returns the second dialog rather than the
        // closed first one.
        ShadowDialog.reset();
        ConfirmDialog.create(host).setFailureCallback(listener).show();
        dialog = shown(R.id.confirm_ok_button);
        click(dialog, R.id.confirm_cancel_button);
        // The count is still 1, because cancel closes the dialog without reaching the listener.
        assertEquals(1, confirmed.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void notificationButtonsReachTheirListenersAndOnlyDismissCloses() throws Exception {
        // Each listener appends its own word, so the final string records both which listeners ran
        // and in what order.
        AtomicReference<String> pressed = new AtomicReference<>("");
        NotificationDialog.create(host, "en").setTitle("Exit?")
                .setNegativeListener(new NotificationDialog.NotificationActionListener() {
                    @Override
                    public void onClick(DefaultAlertDialog dialog, View view) {
                        pressed.set(pressed.get() + "negative ");
                    }
                })
                .setNeutralListener(new NotificationDialog.NotificationCancelListener() {
                    @Override
                    public void onClick(TseAlertDialog dialog, View view) {
                        pressed.set(pressed.get() + "neutral ");
                    }
                })
                .setDismissListener((dialog, view) -> pressed.set(pressed.get() + "dismiss"))
                .doTask();
        Dialog dialog = shown(R.id.frame_sections_note_text);
        assertEquals("Exit?", ((TextView) dialog.findViewById(R.id.frame_sections_note_text)).getText().toString());
        FrameLayout negative = dialog.findViewById(R.id.frame_sections_footer_container);
        // The first child of the footer container carries the negative button's text.
        assertEquals("Agree", ((TextView) negative.getChildAt(0)).getText().toString());
        click(dialog, R.id.frame_sections_footer_container);
        click(dialog, R.id.frame_sections_body_frame);
        // The dialog is still open after the container and body-frame clicks; only the
        // footer-frame click that follows adds "dismiss" and closes it.
        assertTrue(dialog.isShowing());
        click(dialog, R.id.frame_sections_footer_frame);
        assertEquals("negative neutral dismiss", pressed.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void messageClosesItselfAndTheDialogBehindItThenReports() throws Exception {
        // A plain dialog is shown first and handed to the message dialog as the one behind it.
        TseAlertDialog behind = new BaseDialog(host);
        behind.show();
        AtomicInteger reported = new AtomicInteger();
        MessageDialog.create(host, R.string.confirm_title, behind).setTaskCallback(new DefaultTaskDialog.FailureCallback() {
            @Override
            public void onFailure(TseAlertDialog dialog) {
                reported.incrementAndGet();
            }
        }).execute();
        Dialog dialog = shown(R.id.O8);
        assertEquals("Confirm", ((TextView) dialog.findViewById(R.id.O8)).getText().toString());
        // Nothing is clicked here: the test waits for the message dialog to close itself and the
        // dialog behind it, and to report once.
        waitFor(() -> reported.get() == 1 && !dialog.isShowing() && !behind.isShowing());
    }

    /**
     * Keypad view ids indexed by digit, so KEYS[c - '0'] maps a character from '0' to '9' to its
     * key; any other character indexes outside the array.
     */
    private static final int[] KEYS = {R.id.tv_pin_key_0, R.id.tv_pin_key_1, R.id.tv_pin_key_2, R.id.tv_pin_key_3,
            R.id.tv_pin_key_4, R.id.tv_pin_key_5, R.id.tv_pin_key_6, R.id.tv_pin_key_7, R.id.tv_pin_key_8, R.id.tv_pin_key_9};

    /** Types the PIN on the dialog's keypad and waits until the dialog has checked it. */
    private static void enterPin(Dialog dialog, String pin) throws InterruptedException {
        ((TextView) dialog.findViewById(R.id.tv_pin_message)).setText("");
        for (char c : pin.toCharArray()) {
            click(dialog, KEYS[c - '0']);
        }
        // The message is cleared before typing so that later waits on it see only the new result.
        // An empty input field shows that the dialog consumed the digits and ran its check.
        waitFor(() -> ((TextView) dialog.findViewById(R.id.et_pin_input)).length() == 0);
    }

    @Test
    public void pinDialogVerifiesTheStoredPinAndLocksAfterTheAllowedTries() throws Exception {
        // Stores the PIN that the verify dialog checks against; savePin returns true on success.
        assertTrue(ActivationData.savePin(host, "123456"));
        AtomicInteger verified = new AtomicInteger();
        DefaultTaskDialog.FailureCallback callback = new DefaultTaskDialog.FailureCallback() {
            @Override
            public void onComplete(TseAlertDialog dialog) {
                verified.incrementAndGet();
            }
        };
        PinDialog2.newVerifyPinDialog(host, true).setFailureCallback(callback).doTask();
        Dialog dialog = shown(R.id.tv_pin_key_1);
        enterPin(dialog, "123456");
        // The correct PIN closes the dialog and calls onComplete once.
        waitFor(() -> verified.get() == 1 && !dialog.isShowing());

        ShadowDialog.reset();
        PinDialog2.newVerifyPinDialog(host, true).setFailureCallback(callback).doTask();
        Dialog again = shown(R.id.tv_pin_key_1);
        TextView left = again.findViewById(R.id.tv_pin_message);
        // Each wrong PIN lowers the shown count: the message reads 4 tries left after the first
        // miss and 1 after the fourth.
        for (int tries = 4; tries >= 1; tries--) {
            enterPin(again, "000000");
            int expected = tries;
            waitFor(() -> left.getText().toString().equals("Wrong PIN. " + expected + " tries left"));
        }
        // The fifth wrong PIN produces a message that is no longer a "Wrong PIN" count.
        enterPin(again, "000000");
        waitFor(() -> left.getText().length() > 0);
        assertFalse(left.getText().toString().startsWith("Wrong PIN"));
        // The correct PIN is entered after the lock. After a pause and an idle, the count stays at
        // 1 from the first dialog and this dialog stays open. The stored PIN data then holds lock
        // state 1.
        enterPin(again, "123456");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, verified.get());
        assertTrue(again.isShowing());
        assertEquals(1, SettingData.getPinData(host).lockState);
    }

    /**
     * The same digit-indexed mapping as KEYS, for the legacy keypad's view ids.
     */
    private static final int[] LEGACY_KEYS = {R.id.pin_key_0, R.id.pin_key_1, R.id.pin_key_2, R.id.pin_key_3,
            R.id.pin_key_4, R.id.pin_key_5, R.id.pin_key_6, R.id.pin_key_7, R.id.pin_key_8, R.id.pin_key_9};

    /** Types the PIN on the legacy 4-digit keypad and waits until the dialog has taken it. */
    private static void enterLegacyPin(Dialog dialog, String pin) throws InterruptedException {
        for (char c : pin.toCharArray()) {
            click(dialog, LEGACY_KEYS[c - '0']);
        }
        // Waits for the input to empty, which shows the dialog has taken all the digits.
        waitFor(() -> ((TextView) dialog.findViewById(R.id.pin_input)).length() == 0);
    }

    @Test
    public void legacyPinDialogSetsUpAFourDigitPinEnteredTwiceThenVerifiesIt() throws Exception {
        AtomicInteger completed = new AtomicInteger();
        DefaultTaskDialog.FailureCallback callback = new DefaultTaskDialog.FailureCallback() {
            @Override
            public void onComplete(TseAlertDialog dialog) {
                completed.incrementAndGet();
            }
        };
        // Setup asks for the PIN twice: after the first entry the title asks for it again, and
        // only the matching second entry completes.
        PinDialog.createSetupPinDialog(host, true).setFailureCallback(callback).doTask();
        Dialog setup = shown(R.id.pin_key_1);
        enterLegacyPin(setup, "1357");
        assertEquals("Enter the new PIN again", ((TextView) setup.findViewById(R.id.pin_title)).getText().toString());
        enterLegacyPin(setup, "1357");
        waitFor(() -> completed.get() == 1 && !setup.isShowing());

        ShadowDialog.reset();
        PinDialog.createVerifyPinDialog(host, true).setFailureCallback(callback).doTask();
        Dialog verify = shown(R.id.pin_key_1);
        // 2468 differs from the PIN just set up, so the status shows 4 attempts left. The set PIN
        // then completes and brings the shared count to 2.
        enterLegacyPin(verify, "2468");
        waitFor(() -> "Wrong PIN. 4 attempts left".equals(((TextView) verify.findViewById(R.id.pin_status)).getText().toString()));
        enterLegacyPin(verify, "1357");
        waitFor(() -> completed.get() == 2 && !verify.isShowing());
    }

    @Test
    public void securityDialogOffersItsOptionsAndEndsFaceInTheLicenceFailure() throws Exception {
        AtomicInteger cancelled = new AtomicInteger();
        // With fallback disallowed, the PIN button's parent is GONE. DefaultActivity.dialogShowing
        // is true while the dialog is up. Cancel runs the action callback and clears that flag.
        SecurityDialog.create(host, true).setAllowFallback(false).setActionCallback(cancelled::incrementAndGet).doTask();
        Dialog dialog = shown(R.id.btn_cancel);
        assertEquals(View.GONE, ((View) dialog.findViewById(R.id.btn_use_pin).getParent()).getVisibility());
        assertTrue(DefaultActivity.dialogShowing);
        click(dialog, R.id.btn_cancel);
        assertEquals(1, cancelled.get());
        assertFalse(dialog.isShowing());
        assertFalse(DefaultActivity.dialogShowing);

        ShadowDialog.reset();
        // Created with false, the dialog has an invisible cancel button, and choosing PIN replaces
        // it with the keypad PIN dialog.
        SecurityDialog.create(host, false).doTask();
        dialog = shown(R.id.btn_cancel);
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        click(dialog, R.id.btn_use_pin);
        shown(R.id.tv_pin_key_1);
        assertFalse(dialog.isShowing());

        ShadowDialog.reset();
        // Activation data, an owner document and the camera permission are set up before the
        // dialog opens with biometric use, so that it starts an activity for the face step.
        ActivationData.save(host, "code", "flag", "device", null, "owner", "123456", 0, "owner-1", "USERNAME");
        OwnerInfo owner = new OwnerInfo();
        owner.documentType = "CITIZENCARD";
        owner.documentNumber = "001090000001";
        NetworkUtils2.saveOwnerInfo(host, owner);
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SecurityDialog.create(host, true).setUseBiometric(true).setActionCallback(cancelled::incrementAndGet).doTask();
        shown(R.id.btn_cancel);
        // Builds the activity the host started. The test expects the face step to end in the
        // action callback, bringing the count to 2, with no toast shown.
        Robolectric.buildActivity(FaceActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        waitFor(() -> cancelled.get() == 2);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
