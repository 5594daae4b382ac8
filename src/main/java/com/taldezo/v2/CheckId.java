package com.taldezo.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.taldezo.icao.CheckIdCore;
import com.taldezo.icao.face.CheckIdFaceScanOptions;
import com.taldezo.icao.model.Fingerprints;
import com.taldezo.icao.mrz.MrzListener;
import com.taldezo.icao.mrz.MrzObject;
import com.taldezo.icao.nfc.NfcStatus;
import com.taldezo.v2.activity.FaceActivity;
import com.taldezo.v2.activity.MrzActivity;
import com.taldezo.v2.activity.NfcActivity;
import com.taldezo.v2.face.FaceListener;
import com.taldezo.v2.nfc.NfcListener;
import com.taldezo.v2.nfc.NfcScanOptions;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * CheckId object to init and configure the SDK and start the scan activities
 */
public class CheckId {

  /**
   * This is created lazily by the first listener setter. Before that (e.g. a screen restored after
   * the process was restarted) the getters return null.
   */
  private static CheckId INSTANCE;
  private NfcListener nfcListener;
  private FaceListener faceListener;
  private MrzListener mrzListener;

  /**
   * Private constructor
   */
  private CheckId() {

  }

  /**
   * Initialize SDK.
   *
   * @param license license key provided by application
   */
  public static void init(String license) {
    CheckIdCore.init(license);
  }

  /**
   * Start MRZ scan session
   *
   * @param context    context used to start the MRZ activity
   */
  public static void startMrz(Context context, @NonNull MrzListener listener) {
    // The listener is stored before the activity starts, so the activity can already fetch it
    // through getMrzListener when it is created.
    setMrzListener(listener);
    final Intent mrzIntent = new Intent(context, MrzActivity.class);
    // The language is applied before the activity starts so its strings load in the SDK language.
    updateLanguage(context);
    // Pass an Activity context here. This intent has no FLAG_ACTIVITY_NEW_TASK, which Android
    // requires when starting from other contexts.
    context.startActivity(mrzIntent);
  }

  public static void startFaceScan(Activity activity, CheckIdFaceScanOptions options, FaceListener listener) {
    setFaceListener(listener);
    final Intent faceScanIntent = new Intent(activity, FaceActivity.class);
    // The options travel under the key "faceScanOptions", and the receiving activity has to read
    // the same key.
    faceScanIntent.putExtra("faceScanOptions", options);
    updateLanguage(activity);
    activity.startActivity(faceScanIntent);
  }

  /**
   * Start NFC scan session
   *
   * @param nfcScanOptions scan options
   */
  public static void startNfc(Activity activity, NfcScanOptions nfcScanOptions, @NonNull NfcListener listener) {
    setNfcListener(listener);
    final Intent nfcIntent = new Intent(activity, NfcActivity.class);
    // The options travel under the key "nfcScanOptions", and the receiving activity has to read
    // the same key.
    nfcIntent.putExtra("nfcScanOptions", nfcScanOptions);
    updateLanguage(activity);
    activity.startActivity(nfcIntent);
  }

  /**
   * Return NfcStatus of Android NFC Adapter
   *
   * @param ctx context
   * @return nfc status
   */
  public static NfcStatus getNfcStatus(Context ctx) {
    return CheckIdCore.getNfcStatus(ctx);
  }

  /**
   * Return String of face image base64 inside a mrz image
   *
   * @param mrzImageBase64 image
   * @return String face
   */
  public static String getFaceImageBase64(String mrzImageBase64) {
    return CheckIdCore.getFaceImageBase64(mrzImageBase64);
  }

  /**
   * Return MrzObject of Mrz info inside a mrz image
   *
   * @param mrzImageBase64 image
   * @return MrzObject
   */
  public static MrzObject getMrzFromImageBase64(String mrzImageBase64) {
    return CheckIdCore.getMrzFromImageBase64(mrzImageBase64);
  }

  /**
   * Return MrzObject of Mrz info inside a mrz image
   *
   * @param mrzImageBase64 image
   * @return MrzObject
   */
  public static MrzObject getMrzFromImageBase64(String mrzImageBase64, int iso3166) {
    return CheckIdCore.getMrzFromImageBase64(mrzImageBase64, iso3166);
  }

  /**
   * Return Fingerprints read from a base64 image
   *
   * @param base64 base64 of image
   * @return Fingerprints
   */
  public static Fingerprints getFingerprints(String base64) {
    return CheckIdCore.getFingerprints(base64);
  }

  /**
   * Update NFC listener for CheckId callback
   *
   * @param nfcListener nfc listener
   */
  private static void setNfcListener(NfcListener nfcListener) {
    if (INSTANCE == null) {
      INSTANCE = new CheckId();
    }
    INSTANCE.nfcListener = nfcListener;
  }

  /**
   * Update MRZ listener for CheckId callback
   *
   * @param mrzListener mrz listener
   */
  public static void setMrzListener(MrzListener mrzListener) {
    // Each flow has its own listener slot, so starting one flow replaces only that flow's
    // listener.
    if (INSTANCE == null) {
      INSTANCE = new CheckId();
    }
    INSTANCE.mrzListener = mrzListener;
  }

  /**
   * Update FACE listener for CheckId callback
   *
   * @param faceListener face listener
   */
  private static void setFaceListener(FaceListener faceListener) {
    if (INSTANCE == null) {
      INSTANCE = new CheckId();
    }
    INSTANCE.faceListener = faceListener;
  }

  private static void updateLanguage(Context context) {
    // The Locale is built from the language code alone, for example "de", with no country, and it
    // ignores setLocale.
    Locale myLocale = new Locale(getLanguage());
    // This changes the process-wide default Locale and the resources of the given context, so the
    // host app is affected too.
    Locale.setDefault(myLocale);
    Configuration config = new Configuration();
    config.setLocale(myLocale);
    context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
  }

  /**
   * Get NFC listener
   *
   * @return nfc listener
   */
  public static NfcListener getNfcListener() {
    return INSTANCE != null ? INSTANCE.nfcListener : null;
  }

  /**
   * Get MRZ listener
   *
   * @return mrz listener
   */
  public static MrzListener getMrzListener() {
    return INSTANCE != null ? INSTANCE.mrzListener : null;
  }

  /**
   * Get Face listener
   *
   * @return face listener
   */
  public static FaceListener getFaceListener() {
    return INSTANCE != null ? INSTANCE.faceListener : null;
  }

  /**
   * Set license for SDK.
   *
   * @param license license key
   */
  public static void setLicense(String license) {
    CheckIdCore.setLicense(license);
  }

  /**
   * Set language resources for SDK
   *
   * @param language language code
   */
  public static void setLanguage(String language) {
    CheckIdCore.setLanguage(language);
  }

  /**
   * Get language resources for SDK
   *
   */
  public static String getLanguage() {
    return CheckIdCore.getLanguage();
  }

  /**
   * Set locale for SDK
   *
   * @param locale locale
   */
  public static void setLocale(String locale) {
    CheckIdCore.setLocale(locale);
  }

  /**
   * Get locale for SDK
   *
   */
  public static String getLocale() {
    return CheckIdCore.getLocale();
  }
}
