package vn.lansaria.tse.client.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.taldezo.CidTestKit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.storage.ActivationData;
import app.storage.DocumentTypes;
import vn.lansaria.tse.connector.Backend;
import vn.lansaria.tse.database.SettingData;

import static com.taldezo.CidTestKit.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the registration screens: a fresh app with its client id, screens, waiting. */
final class RegisterKit {
    static final String CLIENT = "client-7f3a";

    private RegisterKit() {
    }

    /** The API stand-in up, stores fresh, the app in English with the client id it registers under. */
    static Activity start() throws Exception {
        Activity a = Backend.start();
        CidTestKit.resetSdk();
        DocumentTypes.clear(a);
        SettingData.createSettings(a, "en");
        ActivationData.save(a, CLIENT, null, null, null, null, null, 0, null, null);
        return a;
    }

    /** The screen that from started last, set up. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Waits until from started a screen of this type; answers its intent. */
    static Intent started(Activity from, Class<?> type) throws InterruptedException {
        waitFor(() -> peek(from, type) != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static Intent peek(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName()) ? intent : null;
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        assertTrue("enabled", v.isEnabled());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for a toast with this text. */
    static void toast(String text) throws InterruptedException {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Draws a stroke across a signature pad. */
    static void sign(View pad) {
        long t = SystemClock.uptimeMillis();
        float w = Math.max(pad.getWidth(), 200), h = Math.max(pad.getHeight(), 100);
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.1f, h * 0.5f, 0));
        for (int i = 1; i <= 8; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w * 0.1f + i * w * 0.1f, h * (0.5f + (i % 2) * 0.2f), 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, w * 0.9f, h * 0.5f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
