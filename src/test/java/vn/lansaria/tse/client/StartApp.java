package vn.lansaria.tse.client;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.storage.ActivationData;
import server.zalvitix.ZalvitixServer;
import vn.lansaria.tse.connector.Backend;
import vn.lansaria.tse.database.SettingData;

/**
 * Starts the program in its host: the stand-in servers up, then MainActivity in Robolectric as a
 * phone would start it, following the screens the app opens by itself, and saves the screen it
 * ends on as a PNG (the path is printed). Not one of the tests: run it with
 * mvn -q test -Dtest=StartApp [-Dstart.user=NAME] [-Dstart.screen=CLASS] [-Dstart.action=ACTION]
 * (start.user: an owner the server gets and this device is activated for first, so the start
 * passes registration; the app is then opened again as a new process and passes the security gate;
 * start.screen and start.action: the screen and intent action to start with).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Backend.start();
        ZalvitixServer.Companion.start(app.getString(R.string.zalvitixServiceUrl));
        // Granted at install (network) and by the person (notifications).
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.USE_FINGERPRINT);
        String user = System.getProperty("start.user");
        if (user != null) {
            Backend.activate(Robolectric.buildActivity(Activity.class).setup().get(), Backend.owner(user));
            Backend.start(); // the app opened again: a new process, holding only what the stores saved
        }
        Intent next = new Intent(System.getProperty("start.action", Intent.ACTION_MAIN))
                .setClassName(app, System.getProperty("start.screen", MainActivity.class.getName()));
        Activity screen = null;
        while (next != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            if (user != null && screen instanceof MainActivity) {
                // the start's security gate: the PIN the activation set, where the settings ask for it, then OK
                if (SettingData.getData(screen).userSettings.authMode == 1) Screens.enterPin(ActivationData.getString(screen, "pin"));
                Screens.shown(R.id.confirm_ok_button).findViewById(R.id.confirm_ok_button).performClick();
            }
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            next = shadowOf(app).getNextStartedActivity();
        }
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(screen.getClass().getSimpleName() + " on screen, saved as " + png);
    }
}
