/*
 * Shows short toast messages from any thread. showMessage and showMessageWithDuration look up a
 * string resource, and showError fixes the long duration. Every path ends in showErrorWithCode,
 * which posts the toast with runOnUiThread, so worker threads can call any of them.
 */
package vn.lansaria.tse.client;

import android.app.Activity;
import android.widget.Toast;

/**
 * Short messages over the screen, shown from any thread.
 */
public class Messages {

    public static void showMessage(Activity activity, int id) {
        showError(activity, activity.getString(id));
    }

    public static void showMessageWithDuration(Activity activity, int id, int duration) {
        showErrorWithCode(activity, activity.getString(id), duration);
    }

    public static void showError(Activity activity, String message) {
        showErrorWithCode(activity, message, Toast.LENGTH_LONG);
    }

    /**
     * duration is Toast.LENGTH_SHORT or LENGTH_LONG.
     */
    public static void showErrorWithCode(Activity activity, String message, int duration) {
        activity.runOnUiThread(() -> Toast.makeText(activity, message, duration).show());
    }
}
