/*
 * Groups Android permissions into fixed lists and requests only the entries the activity does not
 * yet hold. A true result means all were already granted. A false result means a runtime request
 * was started and its outcome arrives later in the activity's permission callback, tagged with the
 * given id.
 */
package app.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {
	/**
	 * Mutable static lists, filled once in the static initializer below and shared by every
	 * caller.
	 */
	public static List<String> internetPermissions = new ArrayList<>();
	public static List<String> cameraPermissions = new ArrayList<>();
	public static List<String> phonePermissions = new ArrayList<>();
	public static List<String> audioPermissions = new ArrayList<>();

	static {
		internetPermissions.add(android.Manifest.permission.INTERNET);
		internetPermissions.add(Manifest.permission.ACCESS_WIFI_STATE);
		internetPermissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
		internetPermissions.add(Manifest.permission.USE_FINGERPRINT);

		phonePermissions.add(Manifest.permission.READ_PHONE_STATE);

		audioPermissions.add(Manifest.permission.RECORD_AUDIO);

		cameraPermissions.add(android.Manifest.permission.CAMERA);
	}

	public static boolean requestCameraPermissions(Activity activity, int id) {
		return requestPermissions(activity, id, cameraPermissions);
	}
	public static boolean requestPhonePermissions(Activity activity, int id) {
		return requestPermissions(activity, id, phonePermissions);
	}
	public static boolean requestNetworkPermissions(Activity activity, int id) {
		return requestPermissions(activity, id, internetPermissions);
	}
	public static boolean requestAudioPermissions(Activity activity, int id) {
		return requestPermissions(activity, id, audioPermissions);
	}
	public static boolean requestPermissions(Activity activity, int id, List<String> permissions) {
		// For example, if the camera list's single entry is already granted, this list stays empty
		// and the method returns true without prompting.
		List<String> needPermissions = new ArrayList<>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				needPermissions.add(permission);
			}
		}
		if (needPermissions.size() != 0) {
			// The request runs asynchronously, so false does not mean denied. The id becomes the
			// request code the activity uses to match the result.
			askPermissions(activity, needPermissions.toArray(new String[needPermissions.size()]), id);
			return false;
		}
		return true;
	}

	public static void askPermissions(Activity activity, String[] permissions, int requestCode) {
		ActivityCompat.requestPermissions(activity, permissions, requestCode);
	}
}
