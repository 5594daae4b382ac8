/*
 * Application object that holds process-wide state: a flag for whether the app appears to be in
 * the background, the name of the last activity lifecycle event, and configuration read from raw
 * resources. It registers itself for activity lifecycle callbacks, so each activity's create,
 * start, resume, pause, stop and destroy events update the static fields, and trim-memory
 * callbacks can set inBackground. onCreate loads the AWS settings, the license string and the
 * config once. getCachedConfig reads the config again only while the cached copy is null.
 */
package vn.lansaria.tse.client;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.taldezo.v2.CheckId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.FeatureFlags;
import vn.lansaria.tse.client.register.cid.CidFaceHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;

public class AppStatusApplication
  extends Application
  implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2
{
  /**
   * Set true only by onTrimMemory. Create, resume and destroy of any activity reset it to false.
   */
  public static boolean inBackground = false;
  public static String lifecycleState = "";
  public static String logTag = AppStatusApplication.class.getCanonicalName();
  /**
   * Count of started minus stopped activities, kept at zero or above. Zero, with Stop as the last
   * event, counts as background in onTrimMemory.
   */
  private static int startedActivities = 0;
  public static String cidLicense;
  public static String cachedConfig;
  public static boolean configLoaded = true;
  public static Aws awsConfig;

  public static String getCachedConfig(Context context) {
    // onCreate normally fills cachedConfig. If that read returned null, each call here retries the
    // read.
    if (AppStatusApplication.cachedConfig == null) {
      AppStatusApplication.cachedConfig = readRawResource(context, AppResources.RawResources.config);
    }

    return AppStatusApplication.cachedConfig;
  }

  // Reads a raw resource into one string without line breaks; null on read error
  @Nullable
  public static String readRawResource(Context context, @NonNull int resourceId) {
    BufferedReader reader = null;
    String result = "";

    try {
      reader = new BufferedReader(
              new InputStreamReader(context.getResources().openRawResource(resourceId))
      );
      String line;
      while ((line = reader.readLine()) != null) {
        // Lines are joined without separators, so the result contains no line breaks.
        result += line;
      }

    }
    catch (IOException e) {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException ignored) {
        }
      }
      // Null signals a read error, unlike an empty resource, which returns an empty string.
      return null;
    }
    finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException ignored) {
        }
      }
    }

    return result;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    AppStatusApplication.inBackground = false;
    AppStatusApplication.lifecycleState = "Create";
  }

  @Override
  public void onActivityDestroyed(Activity activity) {

    AppStatusApplication.inBackground = false;
    AppStatusApplication.lifecycleState = "Destroy";
  }

  @Override
  public void onActivityPaused(Activity activity) {
    AppStatusApplication.lifecycleState = "Pause";
  }

  @Override
  public void onActivityResumed(Activity activity) {
      lifecycleState = "Resume";
    AppStatusApplication.inBackground = false;
    NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    // Cancels all of the app's notifications each time any activity is resumed.
    nm.cancelAll();
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

  }

  @Override
  public void onActivityStarted(Activity activity) {
    AppStatusApplication.lifecycleState = "Start";
    startedActivities++;
  }

  @Override
  public void onActivityStopped(Activity activity) {

    AppStatusApplication.lifecycleState = "Stop";
    // The guard keeps the counter from going negative when a stop arrives without a counted start.
    if (startedActivities > 0) {
      startedActivities--;
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // The Android keystore stand-in, where the host has no keystore (see stubs/keystore).
    keystore.AndroidKeyStoreProvider.install();
    // Registering itself routes every activity's lifecycle events to the callbacks in this class.
    registerActivityLifecycleCallbacks(this);
    Context appContext = this;
    FeatureFlags.applyAppStatus(appContext);
    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    // JSON keys are mapped to Aws fields through their SerializedName annotations.
    awsConfig = gson.fromJson(readRawResource(this, AppResources.RawResources.awsConfig), Aws.class);
    cidLicense = readRawResource(this, AppResources.RawResources.cidLicense);
    // The same license string is handed to both CheckId and CidFaceHelper.
    CheckId.setLicense(cidLicense);
    CidFaceHelper.initLicense(cidLicense);
    cachedConfig = readRawResource(this, AppResources.RawResources.config);
  }

  @Override
  public void onTrimMemory(int level) {
    Log.i(logTag, "onTrimMemory Level " + level);
    // UI_HIDDEN means all of the app's UI is hidden. Other trim levels count as background only
    // when the last recorded lifecycle event was Stop and no activity is started.
    if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
      Log.i(logTag, "APP RUNE IN BACKGROUND");
      AppStatusApplication.inBackground = true;
    } else if (AppStatusApplication.lifecycleState.equals("Stop") && startedActivities == 0) {
      Log.i(logTag, "APP RUNE IN BACKGROUND");
      AppStatusApplication.inBackground = true;
    }
    super.onTrimMemory(level);
  }

  /**
   * Holder for the parsed AWS settings. A field stays null when its key is absent from the JSON.
   */
  public class Aws implements Serializable
  {
    @SerializedName("url")
    public String url = null;
    @SerializedName("service")
    public String service = null;
    @SerializedName("xApiKey")
    public String xApiKey = null;
    @SerializedName("awsAccessKeyID")
    public String awsAccessKeyID = null;
    @SerializedName("awsSecretKey")
    public String awsSecretKey = null;
    @SerializedName("regionName")
    public String regionName = null;
    @SerializedName("serviceName")
    public String serviceName = null;
    @SerializedName("version")
    public String version = null;
    @SerializedName("version_privacy")
    public String version_privacy = null;
  }
}
