package vn.lansaria.tse.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * String resources in a chosen language ("vn" and "vi" are Vietnamese); null or empty keeps the
 * context's own.
 */
public class Localization {

    public static int getResourceId(Context context, String language, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static String getString(Context context, String language, int id) {
        if (language == null || language.isEmpty()) return context.getString(id);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language.equalsIgnoreCase("vn") ? "vi" : language.toLowerCase(Locale.ROOT)));
        return context.createConfigurationContext(configuration).getString(id);
    }
}
