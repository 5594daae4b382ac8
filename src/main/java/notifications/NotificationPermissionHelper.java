/*
 * Reports whether the wrapped activity holds POST_NOTIFICATIONS. getInstance builds a new helper
 * on every call, so callers share no state.
 */
package notifications;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether the app may post notifications (asked of the user from Android 13 on).
 */
public class NotificationPermissionHelper {
    public final Activity activity;

    public NotificationPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static NotificationPermissionHelper getInstance(Activity activity) {
        return new NotificationPermissionHelper(activity);
    }

    public boolean isGranted() {
        // The result is true only for PERMISSION_GRANTED. Any other result, including denial,
        // gives false.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }
}
