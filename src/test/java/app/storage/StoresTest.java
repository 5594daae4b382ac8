/*
 * Each test takes an Activity from Backend.start and uses one store through it: SettingData for
 * the PIN counter, lock time and language, LoginStore for the access and refresh tokens, KeyStore
 * for keys in preferences, and ChannelData for a value moved out of SQLite.
 */
package app.storage;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import tse.uicc.ChannelData;
import vn.lansaria.tse.client.TokenHolder;
import vn.lansaria.tse.connector.Backend;
import vn.lansaria.tse.database.SettingData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The local stores the screens rest on: the PIN lock in the settings, the session tokens, the
 * device key, and the move of the legacy database's UICC channel.
 */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    Activity a;

    @Before
    public void setUp() throws Exception {
        a = Backend.start();
    }

    @Test
    public void pinLocksAfterTheFourthMiss() {
        // createSettings runs first so the PIN calls below have settings to change.
        assertTrue(SettingData.createSettings(a, "en"));
        // Passing 2 reads back as tryCount 3 with lockState 0, and passing 4 sets lockState to 1,
        // so the stored count is not simply the value passed.
        SettingData.updateLockPin(a, 2);
        SettingData pin = SettingData.getPinData(a);
        assertEquals(0, pin.lockState);
        assertEquals(3, pin.tryCount);
        SettingData.updateLockPin(a, 4);
        assertEquals(1, SettingData.getPinData(a).lockState);
        // The lock time must lie more than 25 000 ms past now, so a lock records a moment in the
        // future.
        assertTrue(SettingData.getLockTime(a) > Calendar.getInstance().getTimeInMillis() + 25000);
        // unlockPin resets both lockState and tryCount to 0.
        SettingData.unlockPin(a);
        assertEquals(0, SettingData.getPinData(a).lockState);
        assertEquals(0, SettingData.getPinData(a).tryCount);
        SettingData settings = SettingData.getData(a);
        // createSettings also sets laterMode to 1 and keeps the language passed to it.
        assertEquals(Integer.valueOf(1), settings.config.laterMode);
        assertEquals("en", SettingData.getLanguage(a));
    }

    @Test
    public void sessionTokensExpireAndEnd() {
        assertTrue(LoginStore.createLogin(a, "refresh-1", "Owner", "access-1", 3600, 600));
        assertEquals("access-1", LoginStore.getAccessToken(a));
        assertEquals("refresh-1", LoginStore.getRefreshToken(a));
        // Creating a login does not copy the access token into the static TokenHolder.
        assertNotEquals("access-1", TokenHolder.accessToken);
        // With a negative expiry, getRefreshToken answers TOKEN_EXPIRED_MESSAGE instead of the
        // token, and after destroyLogin getAccessToken answers TOKEN_UNUSABLE_MESSAGE.
        LoginStore.updateExpire(a, -1);
        assertEquals(LoginStore.TOKEN_EXPIRED_MESSAGE, LoginStore.getRefreshToken(a));
        assertTrue(LoginStore.destroyLogin(a));
        assertEquals(LoginStore.TOKEN_UNUSABLE_MESSAGE, LoginStore.getAccessToken(a));
    }

    @Test
    public void deviceKeyIsKeptEncrypted() throws Exception {
        assertTrue(KeyStore.createKeys(a, "PUBLIC", "PRIVATE"));
        assertEquals("PUBLIC", KeyStore.getPublicKey(a));
        assertEquals("PRIVATE", KeyStore.getPrivateKey(a));
        // The raw preference under PRIVATE_KEY_KEY must differ from the plain key, while
        // getPrivateKey still returns it in plain form.
        assertNotEquals("PRIVATE", KeyStore.getPreferences(a).getString(KeyStore.PRIVATE_KEY_KEY, null));
        assertTrue(KeyStore.clearKeys(a));
        assertNull(KeyStore.getPrivateKey(a));
    }

    @Test
    public void legacyChannelMovesToPreferences() {
        // The TseClient.sqlite database and its UICCChanel table are built by hand here, so
        // migrateLegacyDatabase finds the channel 2 and copies it into preferences.
        SQLiteDatabase db = a.openOrCreateDatabase("TseClient.sqlite", 0, null);
        db.execSQL("CREATE TABLE UICCChanel (channel INTEGER)");
        db.execSQL("INSERT INTO UICCChanel VALUES (2)");
        db.close();
        assertTrue(ChannelData.migrateLegacyDatabase(a));
        assertEquals(2, ChannelData.getChannel(a));
    }
}
