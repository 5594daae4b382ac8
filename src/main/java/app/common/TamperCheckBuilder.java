/*
 * Collects which tamper checks to run through chained setters, then runs them all inside
 * setCallback and hands the combined result to the callback on the calling thread. The checks are
 * joined with a short-circuit OR in a fixed order: root, then emulator, then blocked packages. A
 * check that is switched off returns false at once. A hit goes through found, which logs it and
 * returns true. Setters called after setCallback change nothing until setCallback is called again.
 */
package app.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vn.lansaria.logger.TseLogger;

/**
 * Checks the device for root, emulators and blocked packages; the check runs when the callback is
 * set and reports whether anything was found.
 */
public class TamperCheckBuilder {
    /**
     * Each path is probed with File.exists, and the first one present counts as root. A path the
     * app is not allowed to stat reads as absent.
     */
    public static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su"};

    public interface TamperCheckCallback {
        void onResult(boolean detected);
    }

    public final Activity activity;
    public final TseLogger logger;
    public boolean rootCheck;
    public boolean emulatorCheck;
    public final List<String> blockedPackages = new ArrayList<>();

    public TamperCheckBuilder(Activity activity, TseLogger logger) {
        this.activity = activity;
        this.logger = logger;
    }

    public static TamperCheckBuilder create(Activity activity, TseLogger logger) {
        return new TamperCheckBuilder(activity, logger);
    }

    public TamperCheckBuilder setRootCheck(boolean rootCheck) {
        this.rootCheck = rootCheck;
        return this;
    }

    public TamperCheckBuilder setEmulatorCheck(boolean emulatorCheck) {
        this.emulatorCheck = emulatorCheck;
        return this;
    }

    public TamperCheckBuilder addBlockedPackage(String packageName) {
        blockedPackages.add(packageName);
        return this;
    }

    /**
     * Nothing is checked until this call. With both flags false and no blocked packages, the
     * callback receives onResult(false).
     */
    public TamperCheckBuilder setCallback(TamperCheckCallback callback) {
        // Because of the short-circuit OR, once one check finds something the later checks neither
        // run nor log, so each call logs at most one finding.
        callback.onResult(isRooted() || isEmulator() || hasBlockedPackage());
        return this;
    }

    public boolean isRooted() {
        if (!rootCheck) return false;
        // A build signed with test keys counts as rooted before any su path is looked at.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) return found("test-keys build");
        for (String path : SU_PATHS) {
            if (new File(path).exists()) return found(path);
        }
        return false;
    }

    public boolean isEmulator() {
        if (!emulatorCheck) return false;
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk")) {
            return found("emulator " + Build.FINGERPRINT);
        }
        return false;
    }

    public boolean hasBlockedPackage() {
        for (String packageName : blockedPackages) {
            try {
                // The call throws NameNotFoundException when the package is not installed. The
                // first installed package found ends the loop.
                activity.getPackageManager().getPackageInfo(packageName, 0);
                return found(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }

    /**
     * Always returns true, so each check can end with return found(...).
     */
    public boolean found(String what) {
        logger.info("<TamperCheck> found " + what);
        return true;
    }
}
