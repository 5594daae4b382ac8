package vn.lansaria.tse.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import app.common.OneClickListener;
import app.sim.UiccCard;
import app.storage.ActivationData;
import tse.uicc.UiccData2;
import vn.lansaria.tse.connector.Backend;

/**
 * Test support for the transaction, certificate, order, PKI-SIM and history screens: a fresh activated owner
 * and the taps, typing and waits the tests drive the screens with.
 */
final class Screens {
    private static int owners;

    /** A new owner with this device activated for it (app PIN 123456), a plain SIM in the slot; answers its username. */
    static String owner(Activity host) throws Exception {
        OneClickListener.lastClickTime = 0;
        DefaultActivity.transactionInProgress = false;
        String user = Backend.owner("mg" + System.nanoTime() % 1000000 + "u" + owners++);
        Backend.activate(host, user);
        UiccData2.saveUiccList(host, null);
        UiccCard.insert(null, null);
        ActivationData.savePin(host, "123456");
        return user;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(View view, String text) {
        ((TextView) view).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog that opened last of those up that hold this view, once there is one. */
    static Dialog shown(int viewId) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(viewId) != null) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static final int[] KEYS = {R.id.tv_pin_key_0, R.id.tv_pin_key_1, R.id.tv_pin_key_2, R.id.tv_pin_key_3,
            R.id.tv_pin_key_4, R.id.tv_pin_key_5, R.id.tv_pin_key_6, R.id.tv_pin_key_7, R.id.tv_pin_key_8, R.id.tv_pin_key_9};

    /** Types the app PIN on the PIN dialog's keypad. */
    static Dialog enterPin(String pin) throws InterruptedException {
        Dialog dialog = shown(R.id.tv_pin_key_1);
        for (char c : pin.toCharArray()) {
            dialog.findViewById(KEYS[c - '0']).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return dialog;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
