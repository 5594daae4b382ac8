package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Values the registration screens hand to each other (titles, the record being registered, the
 * document read), in a plain preferences file.
 */
public class DocumentTypes {
    public static final String PREFS_NAME = "Registration";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
    public static void saveString(Context context, String key, String value) { putString(context, key, value); }
    public static void saveValue(Context context, String key, String value) { putString(context, key, value); }
    public static void setOption(Context context, String key, String value) { putString(context, key, value); }
    public static void setProperty(Context context, String key, String value) { putString(context, key, value); }
    public static void putOption(Context context, String key, String value) { putString(context, key, value); }
    public static void putPref(Context context, String key, String value) { putString(context, key, value); }

    public static void put(Context context, String key, JSONObject value) {
        putString(context, key, value != null ? value.toString() : null);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void clear(Context context) {
        getPreferences(context).edit().clear().apply();
    }
}
