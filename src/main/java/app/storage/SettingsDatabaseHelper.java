package app.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import tse.uicc.UiccData2;

/**
 * Reads the legacy TseClient.sqlite database for the one-time moves into preferences.
 */
public class SettingsDatabaseHelper extends UiccData2.UiccDatabaseHelper {
    public SettingsDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public Cursor query(String sql) {
        return rawQuery2(sql);
    }
}
