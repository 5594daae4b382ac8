package vn.lansaria.tse.client.register;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.taldezo.CidTestKit;
import com.taldezo.v2.activity.MrzActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.common.OneClickListener;
import device.camera.StillCamera;
import vn.lansaria.tse.client.MainActivity;
import vn.lansaria.tse.client.R;
import vn.lansaria.tse.client.RegisterActivity;
import vn.lansaria.tse.client.register.v2.RegisterViaPhoneV2Activity;
import vn.lansaria.tse.connector.Backend;

import static com.taldezo.CidTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the registration screens: the app started as on a new phone, screens, waiting. */
final class RegisterKit {
    private RegisterKit() {
    }

    /** The stand-ins up and the app started on a new phone (nothing stored): it lands on registration, set to English. */
    static RegisterActivity start() throws Exception {
        Backend.start();
        CidTestKit.resetSdk();
        OneClickListener.lastClickTime = 0;
        // Granted at install (network) and by the person (notifications).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.USE_FINGERPRINT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RegisterActivity register = next(main, RegisterActivity.class);
        click(register, R.id.englishOption);
        return next(register, RegisterActivity.class);
    }

    /** Taps the ID-card entry (a new client's), agrees to its terms and scans the card's MRZ: the phone step, looking the card up. */
    static RegisterViaPhoneV2Activity scanCard(RegisterActivity register) throws Exception {
        assertEquals(View.VISIBLE, ((View) register.findViewById(R.id.biometricRegisterButton).getParent()).getVisibility());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        click(register, R.id.biometricRegisterButton);
        BiometricRegisterPolicyActivity policy = next(register, BiometricRegisterPolicyActivity.class);
        click(policy, R.id.policy_accept);
        NewRegisterActivity start = next(policy, NewRegisterActivity.class);
        StillCamera.show(null, CidTestKit.td1());
        click(start, start.binding.thirdButton.getId());
        Robolectric.buildActivity(MrzActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        RegisterViaPhoneV2Activity lookup = next(start, RegisterViaPhoneV2Activity.class);
        StillCamera.show(null, "");
        return lookup;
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
