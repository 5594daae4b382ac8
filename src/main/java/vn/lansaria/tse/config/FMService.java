package vn.lansaria.tse.config;

import android.content.Context;

/**
 * What the screens and dialogs tell one another about what is on screen: which dialog is up,
 * whether a request screen is open, the current screen, and whether the app was opened for the
 * mobile-PKI action.
 */
public class FMService {
    public static boolean dialogShowing = false;
    public static boolean pinDialogShowing = false;
    public static boolean requestScreenActive = false;
    public static boolean requestInfoOpen = false;
    public static boolean mpkiEnabled = false;
    public static Context activityContext;
}
