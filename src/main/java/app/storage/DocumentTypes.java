/*
 * Wraps the private "Registration" preferences file with typed get and put helpers, and adds name
 * matching and Gson conversions for the document, card, MRZ and NFC types. Every write goes
 * through apply, so the disk write is queued while later reads in the same process already see the
 * new value. Many put methods only forward to putString under another name. clear wipes every key
 * in this file and no other file.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.taldezo.icao.model.v2.request.DocumentType;
import com.taldezo.icao.mrz.MrzObject;
import com.taldezo.icao.nfc.NfcInfo;

import org.json.JSONException;
import org.json.JSONObject;

import vn.lansaria.tse.client.register.withoutid.PrepareCaptureActivity;

/**
 * Values the registration screens hand to each other (titles, the record being registered, the
 * document read), in a plain preferences file; and the ID SDK's document types by name.
 */
public class DocumentTypes {
    public static final String PREFS_NAME = "Registration";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
    public static void saveString(Context context, String key, String value) { putString(context, key, value); }
    public static void saveValue(Context context, String key, String value) { putString(context, key, value); }
    public static void setOption(Context context, String key, String value) { putString(context, key, value); }
    public static void setProperty(Context context, String key, String value) { putString(context, key, value); }
    public static void putOption(Context context, String key, String value) { putString(context, key, value); }
    public static void putPref(Context context, String key, String value) { putString(context, key, value); }

    /**
     * A null object is passed on as null, and putString with null removes the key.
     */
    public static void put(Context context, String key, JSONObject value) {
        putString(context, key, value != null ? value.toString() : null);
    }

    /**
     * Stores the text exactly as given, without checking that it parses as JSON.
     */
    public static void put(Context context, String key, String json) {
        putString(context, key, json);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void clear(Context context) {
        getPreferences(context).edit().clear().apply();
    }

    /**
     * The document type a server or stored name gives ("CITIZENCARD", "CITIZEN_CARD",
     * "IDENTITYCARD", "PASSPORT"...); null when none matches.
     */
    public static DocumentType fromName(String name) {
        // Underscores are removed from both sides and case is ignored. For example,
        // "citizen_card", "CITIZENCARD" and "CitizenCard" would all match a constant named
        // CITIZEN_CARD. The first constant in declaration order that matches wins. A null name
        // never matches, so null is returned.
        for (DocumentType type : DocumentType.values()) {
            if (name != null && type.name().replace("_", "").equalsIgnoreCase(name.replace("_", ""))) return type;
        }
        return null;
    }
    public static DocumentType fromCode(String name) { return fromName(name); }
    public static DocumentType toDocumentType(String name) { return fromName(name); }
    public static DocumentType getDocumentType(String name) { return fromName(name); }
    public static DocumentType parseDocumentType(String name) { return fromName(name); }

    public static MrzObject toMrzObject(String json) {
        // Gson returns null for a null or empty string, so a missing stored MRZ comes back as null
        // rather than as an exception.
        return new Gson().fromJson(json, MrzObject.class);
    }

    /**
     * An enum is written as its quoted constant name, which toCardType reads back.
     */
    public static String cardTypeToJson(PrepareCaptureActivity.CardType cardType) {
        return new Gson().toJson(cardType);
    }

    /** The stored card type; with none stored, the capture screen's first choice (citizen ID card). */
    public static PrepareCaptureActivity.CardType toCardType(String json) {
        // Gson yields null for a null or empty stored string, and the next line replaces that null
        // with the default.
        PrepareCaptureActivity.CardType type = new Gson().fromJson(json, PrepareCaptureActivity.CardType.class);
        return type != null ? type : PrepareCaptureActivity.CardType.CITIZEN_ID_CARD;
    }

    public static JSONObject nfcInfoToJson(NfcInfo info) {
        try {
            // Converts the NfcInfo to JSON text with Gson and then parses it into a JSONObject. A
            // parse failure is rethrown as an unchecked exception, so callers need no try block.
            return new JSONObject(new Gson().toJson(info));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
