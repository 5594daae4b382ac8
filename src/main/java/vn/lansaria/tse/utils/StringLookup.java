package vn.lansaria.tse.utils;

import android.app.Activity;

import vn.lansaria.tse.database.SettingData;

/**
 * A string resource in the language the user chose.
 */
public class StringLookup {
    public static String getString(Activity activity, int id) {
        return Localization.getString(activity, SettingData.getLanguage(activity), id);
    }
}
