package vn.lansaria.tse.config;

import android.content.Context;

/**
 * Push-message service of the app. The screens tell it here what is on screen, so that a pushed
 * request is shown the right way.
 */
public class FMService {
    public static boolean mpkiEnabled = false;
    public static Context activityContext;
    public static boolean requestScreenActive = false;
    public static boolean requestInfoOpen = false;
    public static boolean pinDialogShowing = false;
    public static boolean dialogShowing = false;
}
