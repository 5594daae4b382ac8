/*
 * Keeps captured image data as strings in one lazily opened EncryptedSharedPreferences file,
 * storing each image as three keyed parts. The save methods cut a string into thirds by length and
 * pass the pieces to an update method, which writes them in one edit. The get methods read the
 * three keys back and join them in the same order. Four groups use this pattern: front, back,
 * portrait and OCR portrait. Every accessor goes through getPreferences, which caches the opened
 * store in a static field shared by all calls. Storage failures are caught, logged and reported as
 * false, an empty string or null rather than thrown.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;

import vn.lansaria.logger.TseLogger;

/**
 * The type Image store.
 */
public class ImageStore {

    /**
     * File name of the encrypted preferences; changing it opens a different file, so parts stored
     * under the old name are no longer read.
     */
    public static final String IMAGE_PREFS_NAME = "ImageData";

    /**
     * Each image group uses three keys, one per stored third; the get methods join them first,
     * second, third.
     */
    public  static final String FRONT_FIRST_KEY = "FF";
    public  static final String FRONT_SECOND_KEY = "FS";
    public  static final String FRONT_THIRD_KEY = "FT";

    public  static final String BACK_FIRST_KEY = "BF";
    public  static final String BACK_SECOND_KEY = "BS";
    public  static final String BACK_THIRD_KEY = "BT";

    public  static final String PORTRAIT_FIRST_KEY = "PF";
    public  static final String PORTRAIT_SECOND_KEY = "PS";
    public  static final String PORTRAIT_THIRD_KEY = "PT";

    public  static final String OCR_PORTRAIT_FIRST_KEY = "OPF";
    public  static final String OCR_PORTRAIT_SECOND_KEY = "OPS";
    public  static final String OCR_PORTRAIT_THIRD_KEY = "OPT";

    /**
     * Default for missing keys, so an image that was never saved reads back as an empty string.
     */
    public  static final String EMPTY_VALUE = "";

    /**
     * The Logger.
     */
    public static TseLogger LOGGER = new TseLogger("ImageDatabase");

    /**
     * Cached store, null until the first getPreferences call opens it; every method in the class
     * reads and writes through it.
     */
    public static SharedPreferences preferences = null;


    /**
     * Resets the front, back and portrait image parts to empty values.
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean createImageData(@NonNull Context context, String bigFile, String portraitFile, String backFile) {
        // Writes empty strings to the nine front, back and portrait keys in one edit; the three
        // OCR portrait keys keep whatever values they had.
        try {
            LOGGER.info("<create>");
            final SharedPreferences pref = getPreferences(context);
            pref.edit()
                    .putString(FRONT_FIRST_KEY, EMPTY_VALUE)
                    .putString(FRONT_SECOND_KEY, EMPTY_VALUE)
                    .putString(FRONT_THIRD_KEY, EMPTY_VALUE)
                    .putString(BACK_FIRST_KEY, EMPTY_VALUE)
                    .putString(BACK_SECOND_KEY, EMPTY_VALUE)
                    .putString(BACK_THIRD_KEY, EMPTY_VALUE)
                    .putString(PORTRAIT_FIRST_KEY, EMPTY_VALUE)
                    .putString(PORTRAIT_SECOND_KEY, EMPTY_VALUE)
                    .putString(PORTRAIT_THIRD_KEY, EMPTY_VALUE)
                    .apply();
            // apply() updates memory at once and writes the file in the background, so true means
            // the edit was queued, not that it has reached disk.
            return true;
        } catch (Exception e) {
            LOGGER.error("<create>" + e, e);
        }
        return false;
    }

    /**
     * Clear image data boolean.
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean clearImageData(@NonNull Context context) {
        // clear() removes every key in this file, including the OCR portrait parts that
        // createImageData leaves in place.
        try {
            LOGGER.info("<destroy>");
            final SharedPreferences pref = getPreferences(context);
            pref.edit()
                    .clear()
                    .apply();
            return true;
        } catch (Exception e) {
            LOGGER.error("<destroy>" + e, e);
        }
        return false;
    }


    /**
     * Returns its argument unchanged; each update method routes every part through it before
     * storing.
     */
    public static String passThrough(String rawText){
        return rawText;
    }

    /**
     * Gets back image.
     *
     * @param context the context
     * @return the back image
     */
    public static String getBackImage(@NonNull Context context) {
        // Reads the three back keys and concatenates them. A key that was never written adds an
        // empty string, so an empty result can mean nothing was saved. Example: parts "abc", "def"
        // and "ghij" join to "abcdefghij".
        try {
            LOGGER.info("<getBack>");
            return
                    getPreferences(context).getString(BACK_FIRST_KEY, EMPTY_VALUE)
                    + getPreferences(context).getString(BACK_SECOND_KEY, EMPTY_VALUE)
                    + getPreferences(context).getString(BACK_THIRD_KEY, EMPTY_VALUE)
                    ;
        } catch (Exception e) {
            LOGGER.error("<getBack>" + e, e);
        }
        // Reached only when an exception is caught; the error is logged and the caller sees the
        // same empty string as for no data.
        return EMPTY_VALUE;
    }

    /**
     * Gets front image.
     *
     * @param context the context
     * @return the front image
     */
    public static String getFrontImage(@NonNull Context context) {
        try {
            LOGGER.info("<getFront>");
            return
                    getPreferences(context).getString(FRONT_FIRST_KEY, EMPTY_VALUE)
                    + getPreferences(context).getString(FRONT_SECOND_KEY, EMPTY_VALUE)
                    + getPreferences(context).getString(FRONT_THIRD_KEY, EMPTY_VALUE)
                    ;
        } catch (Exception e) {
            LOGGER.error("<getFront>" + e, e);
        }
        return EMPTY_VALUE;
    }

    /**
     * Opens the encrypted file once and keeps it in the static field. MasterKeys.getOrCreate
     * returns the alias of an AES-256-GCM master key held in the Android Keystore and creates that
     * key on first use. Key names are encrypted with deterministic AES-256-SIV, so the same name
     * always finds the same entry, and values are encrypted with AES-256-GCM. Security or I/O
     * failures propagate to the callers in this class, which all catch them.
     */
    @NonNull
    public static SharedPreferences getPreferences(@NonNull Context context) throws GeneralSecurityException, IOException {
        if (preferences == null) {
            String mainKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);

            preferences = EncryptedSharedPreferences.create(
                    IMAGE_PREFS_NAME,
                    mainKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        }
        return preferences;
    }

    /**
     * Gets portrait ocr.
     *
     * @param context the context
     * @return the portrait ocr
     */
    public static String getOcrPortrait(@NonNull Context context) {
        // Uses the same three-part join as the other getters, but over the OCR portrait keys that
        // savePortrait fills.
        try {
            LOGGER.info("<getOCRPortrait>");
            return
                    getPreferences(context).getString(OCR_PORTRAIT_FIRST_KEY, EMPTY_VALUE)
                    + getPreferences(context).getString(OCR_PORTRAIT_SECOND_KEY, EMPTY_VALUE)
                    + getPreferences(context).getString(OCR_PORTRAIT_THIRD_KEY, EMPTY_VALUE)
                    ;
        } catch (Exception e) {
            LOGGER.error("<getOCRPortrait>" + e, e);
        }
        // Unlike the other getters, a failure here returns null, so callers must check for null
        // rather than for an empty string.
        return null;
    }
    
    /**
     * Gets portrait image.
     *
     * @param context the context
     * @return the portrait image
     */
    public static String getPortrait(@NonNull Context context) {
        try {
            LOGGER.info("<getPortrait>");
            return
                    getPreferences(context).getString(PORTRAIT_FIRST_KEY, EMPTY_VALUE)
                    + getPreferences(context).getString(PORTRAIT_SECOND_KEY, EMPTY_VALUE)
                    + getPreferences(context).getString(PORTRAIT_THIRD_KEY, EMPTY_VALUE)
                    ;
        } catch (Exception e) {
            LOGGER.error("<getPortrait>" + e, e);
        }
        return EMPTY_VALUE;
    }

    /**
     * Save back image boolean.
     *
     * @param context  the context
     * @param backFile the back file
     * @return the boolean
     */
    public static boolean saveBackImage(@NonNull Context context, String backFile) {
        // backFile.length() runs before the try, so a null argument throws NullPointerException to
        // the caller instead of returning false.
        LOGGER.info("back length :" + backFile.length());

        // Cuts the string at length/3 and 2*(length/3), and integer division puts any remainder in
        // the third part. Example: length 10 gives cut points 3 and 6, so the parts have 3, 3 and
        // 4 characters. A string shorter than 3 goes whole into the first key and the other two
        // are set empty, so a later join still restores it.
        if (backFile.length() >= 3) {
            String _one = backFile.substring(0, backFile.length() / 3);
            String _two = backFile.substring(backFile.length() / 3, (backFile.length() / 3) * 2);
            String _three = backFile.substring((backFile.length() / 3) * 2, backFile.length());
            // All three parts are written in one edit, replacing every part of any earlier back
            // image.
            return updateBack(context, _one, _two, _three);
        } else {
            return updateBack(context, backFile, "", "");
        }

    }

    /**
     * Writes the three given parts to the back keys with a single editor, so the group changes
     * together. Returns false only when an exception is caught, for example when the store cannot
     * be opened.
     */
    public static boolean updateBack(@NonNull Context context, String one, String two, String three) {
        try {
            LOGGER.info("<updateBack>");
            final SharedPreferences pref = getPreferences(context);
            pref.edit()
                    .putString(BACK_FIRST_KEY, passThrough(one))
                    .putString(BACK_SECOND_KEY, passThrough(two))
                    .putString(BACK_THIRD_KEY, passThrough(three))
                    .apply();
            return true;
        } catch (Exception e) {
            LOGGER.error("<updateBack>" + e, e);
        }
        return false;
    }


    /**
     * Save front image boolean.
     *
     * @param context   the context
     * @param frontFile the front file
     * @return the boolean
     */
    public static boolean saveFrontImage(@NonNull Context context, String frontFile) {
        LOGGER.info("front length :" + frontFile.length());

        // Uses the same thirds split as saveBackImage. Example: length 7 gives cuts at 2 and 4, so
        // the parts have 2, 2 and 3 characters.
        if (frontFile.length() >= 3) {
            String _one = frontFile.substring(0, frontFile.length() / 3);
            String _two = frontFile.substring(frontFile.length() / 3, (frontFile.length() / 3) * 2);
            String _three = frontFile.substring((frontFile.length() / 3) * 2, frontFile.length());
            return updateFront(context, _one, _two, _three);
        } else {
            return updateFront(context, frontFile, "", "");
        }

    }

    /**
     * Replaces all three front parts in one edit, which getFrontImage later joins in order.
     */
    public static boolean updateFront(@NonNull Context context, String one, String two, String three) {
        try {
            LOGGER.info("<updateFront>");
            final SharedPreferences pref = getPreferences(context);
            pref.edit()
                    .putString(FRONT_FIRST_KEY, passThrough(one))
                    .putString(FRONT_SECOND_KEY, passThrough(two))
                    .putString(FRONT_THIRD_KEY, passThrough(three))
                    .apply();
            return true;
        } catch (Exception e) {
            LOGGER.error("<updateFront>" + e, e);
        }
        return false;
    }

    /**
     * Save ocr portrait boolean.
     *
     * @param context       the context
     * @param portraitFile the portrait file
     * @return the boolean
     */
    public static boolean savePortrait(@NonNull Context context, String portraitFile) {
        LOGGER.info("portrait length :" + portraitFile.length());

        // The parts go to the OCR portrait keys through updateOcrPortrait and are read back by
        // getOcrPortrait, not by getPortrait.
        if (portraitFile.length() >= 3) {
            String _one = portraitFile.substring(0, portraitFile.length() / 3);
            String _two = portraitFile.substring(portraitFile.length() / 3, (portraitFile.length() / 3) * 2);
            String _three = portraitFile.substring((portraitFile.length() / 3) * 2, portraitFile.length());
            return updateOcrPortrait(context, _one, _two, _three);
        } else {
            return updateOcrPortrait(context, portraitFile, "", "");
        }

    }

    /**
     * Save portrait boolean.
     *
     * @param context       the context
     * @param person file person
     * @return the boolean
     */
    public static boolean savePerson(@NonNull Context context, String person) {
        LOGGER.info("person length :" + person.length());

        // Fills the plain portrait keys that getPortrait reads, using the same thirds split; a
        // 2-character string is stored whole in the first key.
        if (person.length() >= 3) {
            String _one = person.substring(0, person.length() / 3);
            String _two = person.substring(person.length() / 3, (person.length() / 3) * 2);
            String _three = person.substring((person.length() / 3) * 2, person.length());
            return updatePerson(context, _one, _two, _three);
        } else {
            return updatePerson(context, person, "", "");
        }

    }

    /**
     * Writes the three parts to the PORTRAIT keys in one edit, and returns false only when an
     * exception is caught.
     */
    public static boolean updatePerson(@NonNull Context context, String one, String two, String three) {
        try {
            LOGGER.info("<updatePerson>");
            final SharedPreferences pref = getPreferences(context);
            pref.edit()
                    .putString(PORTRAIT_FIRST_KEY, passThrough(one))
                    .putString(PORTRAIT_SECOND_KEY, passThrough(two))
                    .putString(PORTRAIT_THIRD_KEY, passThrough(three))
                    .apply();
            return true;
        } catch (Exception e) {
            LOGGER.error("<updatePerson>" + e, e);
        }
        return false;
    }

    /**
     * Writes the three parts to the OCR_PORTRAIT keys in one edit, and returns false only when an
     * exception is caught.
     */
    public static boolean updateOcrPortrait(@NonNull Context context, String one, String two, String three) {
        try {
            LOGGER.info("<updateOCRPortrait>");
            final SharedPreferences pref = getPreferences(context);
            pref.edit()
                    .putString(OCR_PORTRAIT_FIRST_KEY, passThrough(one))
                    .putString(OCR_PORTRAIT_SECOND_KEY, passThrough(two))
                    .putString(OCR_PORTRAIT_THIRD_KEY, passThrough(three))
                    .apply();
            return true;
        } catch (Exception e) {
            LOGGER.error("<updateOCRPortrait>" + e, e);
        }
        return false;
    }
}
