package vn.lansaria.tse.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Gives a view of a layout its text (applyLayout) or its hint (applyStyle) from a string resource
 * in the chosen language. A layout without that view is left as it is.
 */
public class ViewUtils {

    public static void applyLayout(Activity activity, String language, View root, int viewId, int stringId) {
        View view = root.findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(Localization.getString(activity, language, stringId));
        }
    }

    public static void applyStyle(Activity activity, String language, View root, int viewId, int stringId) {
        View view = root.findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setHint(Localization.getString(activity, language, stringId));
        }
    }
}
