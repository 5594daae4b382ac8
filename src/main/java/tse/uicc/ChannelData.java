/*
 * Persists one integer channel number in its own encrypted preferences file, kept apart from the
 * SIM data file used by UiccData2. migrateLegacyDatabase moves a value out of an old SQLite table
 * once. saveChannel overwrites the value and getChannel reads it back. Each access opens the
 * preferences again through getPrefs.
 */
package tse.uicc;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;

import vn.lansaria.logger.TseLogger;

public class ChannelData
{
    public static final String PREFS_FILE = "UC";
    public static final String KEY_CHANNEL = "UJ";
    public static TseLogger LOGGER = new TseLogger("ChanelData");

    /**
     * Copies the first column of the first row into the preferences, then drops the table so that
     * later calls find nothing to copy; an empty table is left in place and gives false, and a
     * missing table makes the query throw, which also gives false.
     */
    public static boolean migrateLegacyDatabase(Context ctx) {
        boolean result = false;
        UiccData2.UiccDatabaseHelper db = null;
        Cursor rs = null;
        try {
            LOGGER.info("<convertToSharp>");
            db = new UiccData2.UiccDatabaseHelper(ctx, "TseClient.sqlite", null, 1);
            rs = db.rawQuery2("SELECT * FROM UICCChanel");
            while (rs.moveToNext()) {
                getPrefs(ctx).edit().putInt(KEY_CHANNEL, rs.getInt(0)).apply();
                db.execute("DROP TABLE IF EXISTS UICCChanel");
                result = true;
                break;
            }

        } catch(Exception ex) {
            LOGGER.error("<convertToSharp>"+ex, ex);
            result = false;
        }
        finally {
            if(rs != null) {
                rs.close();
            }
            if(db != null) {
                db.close();
            }
        }

        return result;
    }

    public static boolean saveChannel(Context ctx, int channel) {

        LOGGER.info("<create>");
        boolean bSuccess = true;
        try {
            // apply() writes to disk asynchronously and reports no disk error, so true only means
            // the in-memory edit succeeded.
            getPrefs(ctx).edit().putInt(KEY_CHANNEL, channel).apply();
        } catch (Exception ex) {
            bSuccess = false;
            LOGGER.error(ex.toString(), ex);
        }

        return bSuccess;
    }

    //Channel
    public static int getChannel(Context ctx) {

        // -1 is returned both when no channel was ever saved and when the preferences cannot be
        // opened, so callers cannot tell these cases apart.
        int channel = -1;
        LOGGER.info("<getChanel>");
        try {

            channel = getPrefs(ctx).getInt(KEY_CHANNEL, -1);
            LOGGER.info("<getChanel return : " + channel + ">");
        } catch (Exception ex) {
            LOGGER.error(ex.toString(), ex);
        }

        return channel;
    }

    /**
     * Keys are encrypted with AES256-SIV and values with AES256-GCM, under a master key that the
     * keystore creates on first use.
     */
    public static SharedPreferences getPrefs(Context ctx) throws GeneralSecurityException, IOException
    {
        return EncryptedSharedPreferences
                .create(
                        PREFS_FILE,
                        MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                        ctx,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                );
    }
}
