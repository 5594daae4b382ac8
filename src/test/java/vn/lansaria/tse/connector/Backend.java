package vn.lansaria.tse.connector;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Base64;

import org.robolectric.Robolectric;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.concurrent.ThreadPoolExecutor;

import app.storage.ActivationData;
import app.storage.ImageStore;
import app.storage.KeyStore;
import app.storage.LoginStore;
import app.storage.NetworkUtils2;
import server.tse.TseServer;
import vn.lansaria.tse.client.TokenHolder;
import vn.lansaria.tse.cryptography.CryptoUtils;
import vn.lansaria.tse.database.SettingData;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the stand-in server, a fresh app state, and a device activated the way the
 * activation screens do it (login, code by SMS, device key, session).
 */
public final class Backend {
    public static final String PASSWORD = "Passw0rd1";

    /**
     * Starts the server and an activity, with the stores the previous test left closed. Requests a
     * previous screen left running, and their answers, end first, so none reopens a store after.
     */
    public static Activity start() throws Exception {
        TseServer.start();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 500 && (pool.getActiveCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        SettingData.prefs = null;
        KeyStore.preferences = null;
        LoginStore.loginPreferences = null;
        LoginStore.bioPreferences = null;
        ImageStore.preferences = null;
        ActivationData.preferences = null;
        NetworkUtils2.preferences = null;
        TokenHolder.accessToken = null;
        AwsRequest.infoInProgress = false;
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A new owner on the server; its phone number is where its codes go. */
    public static String owner(String username) {
        TseServer.addOwner(username, PASSWORD, phone(username), username + "@example.com");
        return username;
    }

    public static String phone(String username) {
        return "849" + String.format("%08d", Math.abs(username.hashCode()) % 100000000);
    }

    static void ok(Response r) {
        assertEquals(r.getErrorDescription(), Integer.valueOf(0), r.getError());
    }

    /** Activates this device for the owner and stores what the app stores; answers the access token. */
    public static String activate(Activity a, String username) throws Exception {
        Response login = AwsRequest.activateLogin(a, null, username, PASSWORD);
        ok(login);
        ok(AwsRequest.retrieveActivationCode(a, null, login.getAccessToken()));
        Response init = AwsRequest.initializeActivation(a, null, login.getAccessToken(),
                TseServer.lastCode(phone(username)), login.getDeviceUuid());
        ok(init);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        KeyStore.createKeys(a, publicKey, Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP));
        Response device = AwsRequest.sendDevice(a, null, null, "ANDROID", "15", "robolectric", null,
                init.getActivationToken(), publicKey, null, null, CryptoUtils.sign(keys.getPrivate().getEncoded(), init.getAuthData()));
        ok(device);
        ActivationData.save(a, null, "1", login.getDeviceUuid(), device.getOtpEncrypted(), username, "123456", 0,
                device.getOwnerInfo().getUserId(), device.getOwnerInfo().getUserType());
        NetworkUtils2.saveOwnerInfo(a, device.getOwnerInfo());
        LoginStore.createLogin(a, device.getRefreshToken(), device.getOwnerInfo().getFullName(), device.getAccessToken(),
                device.getRefreshExpiresIn(), device.getExpiresIn());
        SettingData.createSettings(a, "en");
        return LoginStore.getAccessToken(a);
    }
}
