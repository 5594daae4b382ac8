package vn.lansaria.tse.client.register.cid;

import android.app.Activity;

import com.taldezo.v2.CheckId;
import com.taldezo.v2.face.FaceListener;
import com.taldezo.v2.face.FaceScanOptions;
import com.taldezo.v2.face.NonChipFaceScanOptions;

/**
 * The app's entry to the ID-document SDK's face check: sets the SDK licence and language and
 * starts a scan. The app's status tag is its SDK licence, so the tag setters set the licence.
 */
public final class CidFaceHelper {
    private CidFaceHelper() {
    }

    public static void setLicense(String license) {
        CheckId.setLicense(license);
    }

    public static void initLicense(String license) {
        setLicense(license);
    }

    public static void setAppStatus(String tag) {
        setLicense(tag);
    }

    public static void setAppStatusTag(String tag) {
        setLicense(tag);
    }

    public static void setStatusTag(String tag) {
        setLicense(tag);
    }

    public static void setTag(String tag) {
        setLicense(tag);
    }

    public static void setServerUrl(String tag) {
        setLicense(tag);
    }

    public static void setLanguage(String language) {
        CheckId.setLanguage(language);
    }

    public static void setLocale(String locale) {
        CheckId.setLanguage(locale);
        CheckId.setLocale(locale);
    }

    /** Face check of the holder of the card in the options. */
    public static void startFaceScan(Activity activity, FaceScanOptions options, FaceListener listener) {
        CheckId.startFaceScan(activity, options, listener);
    }

    public static void scanFace(Activity activity, FaceScanOptions options, FaceListener listener) {
        startFaceScan(activity, options, listener);
    }

    public static void startScan(Activity activity, FaceScanOptions options, FaceListener listener) {
        startFaceScan(activity, options, listener);
    }

    public static void verifyFace(Activity activity, FaceScanOptions options, FaceListener listener) {
        startFaceScan(activity, options, listener);
    }

    /** Face capture without a chip card (eKYC); the SDK screen keeps its own title. */
    public static void startFaceScan(Activity activity, NonChipFaceScanOptions options, FaceListener listener, String title) {
        CheckId.startFaceScan(activity, options, listener);
    }
}
