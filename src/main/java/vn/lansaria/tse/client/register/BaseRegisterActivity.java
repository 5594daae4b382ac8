package vn.lansaria.tse.client.register;

import android.app.Activity;
import android.graphics.Bitmap;

import vn.lansaria.tse.client.ActivateModuleActivity;
import vn.lansaria.tse.utils.BitmapUtils;

/**
 * Base of the registration screens: the activation screens' base with the few names these
 * screens use for its messages and texts.
 */
public class BaseRegisterActivity extends ActivateModuleActivity {

    public void showMessage(String message) {
        showErrorMessage(message);
    }

    /** Leaves the registration step: the screen closes, its caller sees it cancelled. */
    public void goBack(Activity activity) {
        activity.setResult(RESULT_CANCELED);
        activity.finish();
    }

    public void setViewText(int viewId, int stringId) {
        setLocalizedText(viewId, stringId);
    }

    public Bitmap toBitmap(String base64) {
        return BitmapUtils.decode(base64);
    }
}
