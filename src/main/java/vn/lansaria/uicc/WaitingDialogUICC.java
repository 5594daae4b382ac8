package vn.lansaria.uicc;

import android.app.Activity;
import android.app.Dialog;

/**
 * The dialog UiccTerminalService shows while the SIM works: the given style and layout, which
 * the user can't dismiss.
 */
public class WaitingDialogUICC {
    public static Dialog getDialog(Activity activity, int styleId, int layoutId) {
        Dialog dialog = new Dialog(activity, styleId);
        dialog.setContentView(layoutId);
        dialog.setCancelable(false);
        return dialog;
    }
}
