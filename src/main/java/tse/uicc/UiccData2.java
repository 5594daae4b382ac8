/*
 * Keeps all SIM records as one JSON document, stored as a single string in an encrypted
 * preferences file. saveUiccList writes the document from scratch with the fields channel, pin,
 * info and direct; info maps each ICCID to an object holding certs and, optionally, phone and
 * imei. migrateLegacyDatabase can fill the document from an old SQLite table instead. Later
 * changes go through applyUpdate, which reads the string, passes the parsed object to a JsonUpdate
 * and writes the result back, so every mutator fails while no document exists. Readers parse the
 * same string and fall back to null, 0, -1 or an empty list.
 */
package tse.uicc;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.cryptography.CryptoUtils;
import vn.lansaria.uicc.database.UiccData;

 public class UiccData2 {
    public static TseLogger LOGGER = new TseLogger("UiccData");

    public static final String PREFS_FILE = "UI";
    public static final String KEY_UICC = "UJ";

    public UiccInfo uiccInfo;

     /**
      * Edit step run by applyUpdate; it may change the parsed document in place or return a new
      * one, and any exception it throws makes applyUpdate return false without writing anything.
      */
     public interface JsonUpdate
     {
         JSONObject transform(JSONObject json)throws Exception;
     }

    /**
     * True only when the document string exists; its content is not parsed, and an error opening
     * the preferences counts as absent.
     */
    public static boolean hasUiccData(Context ctx)
    {
        LOGGER.info("<checkTableExit>");
        String val;
        try {

            val = getPrefs(ctx).getString(KEY_UICC, null);
        }
        catch (Exception ex)
        {
            LOGGER.error(ex.toString(), ex);
            return false;
        }
        return val!=null;
    }

    /**
     * Replaces the whole document, so any earlier pin, phone, imei or direct value is lost;
     * channel starts at -1, pin as empty and direct at 1. Each SIM becomes info[iccid] = {"certs":
     * {...}}, with integer indices turned into string keys: {0 -> "a", 2 -> "b"} becomes
     * {"0":"a","2":"b"}. With a null or empty list, info stays the empty string, so
     * updateCertificate and removeUiccEntry fail until updateUiccInfo replaces it with an object.
     */
    public static boolean saveUiccList(Context ctx, List<? extends UiccData.SimInfo> uiccs) {
        LOGGER.info("<create>");

        try {
            JSONObject json = new JSONObject();
            json.put("channel", -1);
            json.put("pin", "");
            json.put("info", "");
            json.put("direct", 1);

            JSONObject iccids = new JSONObject();
            if(uiccs != null) {
                for (UiccData.SimInfo uicc : uiccs) {
                    Map<Integer, String> certMap = uicc.certs;
                    JSONObject certsObj = new JSONObject();
                    // A null cert map or a failing entry is only logged, so the SIM is still
                    // stored, with whatever certs were added before the failure.
                    try{
                        for (int index : certMap.keySet()) {
                            try {
                                certsObj.put("" + index, certMap.get(index));
                            } catch (JSONException ex) {
                                LOGGER.error(ex.getMessage());
                            }
                        }
                    }catch(Exception ex){
                        LOGGER.error(ex.getMessage());
                    }

                    JSONObject iccidObj = new JSONObject();
                    iccidObj.put("certs", certsObj);

                    // A repeated ICCID overwrites the earlier entry, so the last one in the list
                    // wins.
                    iccids.put(uicc.iccid, iccidObj);
                    json.put("info", iccids);
                }
            }

            getPrefs(ctx).edit().putString(KEY_UICC, json.toString()).apply();

        } catch (Exception ex) {
            LOGGER.error(ex.toString(), ex);
            return false;
        }

        return true;
    }

    /**
     * Removes every key in this file, so afterwards hasUiccData is false and every
     * applyUpdate-based method fails until saveUiccList or the migration recreates the document.
     */
    public static boolean clearUiccData(Context ctx)
    {
        LOGGER.info("<destroy>");
        try {
            getPrefs(ctx).edit().clear().apply();

        } catch (Exception ex) {
            LOGGER.error(ex.toString(), ex);
            return false;
        }
        return true;
    }

    /**
     * Stores the first column of the first row verbatim as the document string, without checking
     * that it is JSON, then drops the table so that the copy happens only once; an empty or
     * missing table gives false.
     */
    public static boolean migrateLegacyDatabase(Context ctx) {
        boolean result = false;
        UiccDatabaseHelper db = null;
        Cursor rs = null;
        try {
            LOGGER.info("<convertToSharp>");
            db = new UiccDatabaseHelper(ctx, "TseClient.sqlite", null, 1);
            rs = db.rawQuery2("SELECT * FROM UICC");
            while (rs.moveToNext()) {
                getPrefs(ctx).edit().putString(KEY_UICC, rs.getString(0)).apply();
                db.execute("DROP TABLE IF EXISTS UICC");
                result = true;
                break;
            }

        } catch(Exception ex) {
            LOGGER.error("<convertToSharp>"+ex, ex);
            result = false;
        }
        finally {
            if(rs != null) {
                rs.close();
            }
            if(db != null) {
                db.close();
            }
        }

        return result;
    }

    /**
     * Each call builds a new encrypted preferences handle; applyUpdate calls it twice per update,
     * once to read and once to write.
     */
    public static SharedPreferences getPrefs(Context ctx) throws GeneralSecurityException, IOException

    {
        return EncryptedSharedPreferences
                .create(
                        PREFS_FILE,
                        MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                        ctx,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                );
    }

     public static boolean updateDirect(Context ctx, int val) {
         // Overwrites only the direct field; this cannot create the document.
         return applyUpdate(ctx, new JsonUpdate()
         {
             @Override
             public JSONObject transform(JSONObject json) throws Exception
             {
                 LOGGER.info("{updateDirect}");
                 json.put("direct", val);
                 return json;
             }
         });
     }

    /**
     * Returns 0 when the document parses but direct is missing or not held as an Integer, and -1
     * when the document is absent or unparsable or the preferences cannot be opened; {"direct":1}
     * gives 1, {} gives 0.
     */
    public static int getDirect(Context ctx) {
        LOGGER.info("<getDirect>");
        int result = 0;
        try {

            String jsonStr = getPrefs(ctx).getString(KEY_UICC, null);
            JSONObject json = new JSONObject(jsonStr);
            try {
                result = (Integer) json.get("direct");
            } catch (Exception ex) {
                result = 0;
            }

        } catch (Error ex) {
            LOGGER.error(ex.toString(), ex);
            result = -1;
        } catch (Exception ex) {
            LOGGER.error(ex.toString(), ex);
            result = -1;
        }

        return result;
    }

    public static TseLogger getLogger()
     {
       return LOGGER;
     }

    /**
     * The PIN is stored only in the form returned by CryptoUtils.encrypt. getPin reverses it.
     */
    public static boolean updatePin(Context ctx, String pin) {
       // Because this runs inside applyUpdate, an exception from encrypt aborts the whole update
       // and leaves the stored pin unchanged.
       return applyUpdate(ctx, new JsonUpdate()
         {
             @Override
             public JSONObject transform(JSONObject json) throws Exception 
             {
                 getLogger().info("{updateUiccPin}");
                 json.put("pin", CryptoUtils.encrypt(ctx, pin));
                 return json;
             }
         });
     }

     /**
      * Shared read-transform-write step for every mutator; it writes nothing and returns false
      * when the document is missing, is the literal string "null", does not parse, or the
      * transform throws.
      */
     public static boolean applyUpdate(Context ctx, JsonUpdate update)
     {
         boolean isOK = true;

         try {
             String jsonStr = getPrefs(ctx).getString(KEY_UICC, null);
             if(jsonStr==null || jsonStr.equals("null")) {
                 isOK = false;
                 LOGGER.error("UICC DATA NOT FOUND");
             } else {
                 JSONObject json = update.transform(new JSONObject(jsonStr));
                 getPrefs(ctx).edit().putString(KEY_UICC, json.toString()).apply();
             }
         } catch (Exception ex) {
             isOK = false;
             LOGGER.error(ex.toString(), ex);
         }

         return isOK;
     }

    /**
     * An empty decrypted value becomes null, as does a missing document or pin field or a decrypt
     * call that throws.
     */
    public static String getPin(Context ctx) {

        LOGGER.info("<getPin>");
        String result = null;
        try {
            String str = getPrefs(ctx).getString(KEY_UICC, null);
            JSONObject json = new JSONObject(str);
            result = CryptoUtils.decrypt(ctx, json.getString("pin"));
            if(result!=null && result.equals("")) {
                result = null;
            }
        } catch (Exception ex) {
            LOGGER.error(ex.toString(), ex);
        }
        return result;
    }

    /**
     * Sets one cert entry of an ICCID that is already stored and keeps its other certs, phone and
     * imei. key is stored as given, so it must be the string form of an index, such as "3", for
     * parseCerts to read it back. An unknown ICCID, an info that is not an object, or certs that
     * is not an object makes the update fail instead of creating an entry.
     */
    public static boolean updateCertificate(Context ctx, final String iccid, final String key, final String value) {
        return applyUpdate(ctx, new JsonUpdate()
        {
            @Override
           public JSONObject transform(JSONObject json) throws Exception 
            {
                LOGGER.info("{updateUiccInfo}");
                json.getJSONObject("info");
                JSONObject certsObj;
                JSONObject jsonObjUiccList;
                try {

                    jsonObjUiccList = json.getJSONObject("info");
                }
                catch (Exception ex)
                {
                    throw new Exception("UICC info not found");
                }

                JSONObject jsonICCIDObj;
                try{
                    jsonICCIDObj = jsonObjUiccList.getJSONObject(iccid);
                }
                catch (Exception ex){

                    throw new Exception("ICCID not found");
                }

                certsObj =  (JSONObject) jsonICCIDObj.get("certs");
                certsObj.put(key, value);
                jsonICCIDObj.put("certs",  certsObj);
                jsonObjUiccList.put(iccid, jsonICCIDObj);
                json.put("info", jsonObjUiccList);

                return json;
            }
        });
    }

    public static boolean updateUiccInfo(Context ctx, final String icc_id, final String imei, final Map<Integer, String> certMap, final String uiccPhone) {
        // Inserts or fully replaces the entry for icc_id, discarding its earlier certs, phone and
        // imei; phone and imei are written only when non-null. Unlike updateCertificate, this
        // creates info when that field is missing or not an object, so it works right after
        // saveUiccList was given an empty list. A null certMap throws, and the update then fails.
        return applyUpdate(ctx, new JsonUpdate()
        {
            @Override
            public JSONObject transform(JSONObject json) throws Exception 
            {
                LOGGER.info("{updateUiccInfo}");
                JSONObject jsonObjUiccList;
                try {
                    jsonObjUiccList = json.getJSONObject("info");
                    if(jsonObjUiccList == null) {
                        jsonObjUiccList = new JSONObject();
                    }
                }
                catch (Exception ex)
                {
                    jsonObjUiccList = new JSONObject();
                }

                JSONObject certsObj = new JSONObject();
                for(int index: certMap.keySet()){
                    try {
                        certsObj.put(""+index, certMap.get(index));

                    } catch(JSONException ex) {
                        LOGGER.error(ex.getMessage());
                    }
                }
                JSONObject jsonICCIDObj = new JSONObject();
                jsonICCIDObj.put("certs", certsObj);
                if(uiccPhone!=null) {
                    jsonICCIDObj.put("phone", uiccPhone);
                }
                if(imei!=null) {
                    jsonICCIDObj.put("imei", imei);
                }
                jsonObjUiccList.put(icc_id, jsonICCIDObj);

                json.put("info", jsonObjUiccList);
                LOGGER.info(json.toString());

                return json;
            }
        });
    }

    public static boolean storeUiccInfo(Context ctx, String iccid, String imei, Map<Integer, String> certMap, String phone) { return updateUiccInfo(ctx, iccid, imei, certMap, phone); }

    public static boolean removeUiccEntry(Context ctx, final String iccid)
    {
        // Removing an ICCID that is not stored still rewrites the document and returns true; only
        // a missing document or an info that is not an object gives false.
        return applyUpdate(ctx, new JsonUpdate()
        {
            @Override
            public JSONObject transform(JSONObject json) throws Exception
            {
                json.getJSONObject("info").remove(iccid);
                return json;
            }
        });
    }

    /**
     * Builds one UiccInfo per key of info, in iterator order. phone, imei and certs are each
     * optional: a missing one is logged and left unset. An entry whose value is not an object is
     * skipped, and an absent document or an info that is not an object gives an empty list, never
     * null.
     */
    public static List<UiccInfo> getUiccList(Context ctx) {

        LOGGER.info("<getICCID>");
        try {

            String str = getPrefs(ctx).getString(KEY_UICC, null);
            List<UiccInfo> iccids = new ArrayList<UiccInfo>();
            JSONObject json = new JSONObject(str);

            JSONObject jsonICCIDObj = json.getJSONObject("info");
            Iterator<String> keys = jsonICCIDObj.keys();

            while (keys.hasNext()) {
                String iccid = null;
                try {
                    iccid = keys.next();
                    UiccInfo uicc = new UiccInfo();
                    JSONObject jsonObj = jsonICCIDObj.getJSONObject(iccid);
                    uicc.iccid = iccid;

                    try {
                        uicc.phone = jsonObj.getString("phone");
                    } catch (Exception ex) {
                        LOGGER.error("[phone] not found");
                    }

                    try {
                        uicc.imei = jsonObj.getString("imei");
                    } catch (Exception ex) {
                        LOGGER.error("[imei] not found");
                    }

                    try {
                        HashMap<Integer, String> cert = parseCerts(jsonObj.getJSONObject("certs"));
                        uicc.certs = cert;
                    } catch (Exception ex) {
                        LOGGER.error("[certs] not found");
                    }
                    iccids.add(uicc);
                } catch (Exception ex) {
                    LOGGER.error("[iccid = "+iccid+"] ", ex);
                }
            }

            return iccids;

        } catch (Exception ex) {
            LOGGER.error(ex.toString(), ex);
        }

        return new ArrayList<UiccInfo>();
    }

    /**
     * Returns null when the document, the ICCID entry or its phone field is missing.
     */
    public static String getPhone(Context ctx, String iccid) {

        LOGGER.info("<getPhone>");
        try {

            String str = getPrefs(ctx).getString(KEY_UICC, null);
            JSONObject json = new JSONObject(str);
            JSONObject jsonICCIDObj = json.getJSONObject("info");
            JSONObject jsonUiccObj = jsonICCIDObj.getJSONObject(iccid);
            return jsonUiccObj.getString("phone");

        } catch (Exception ex) {
            LOGGER.error(ex.toString(), ex);
        }
        return null;
    }

    /**
     * Keeps only the keys "0" to "5" and maps each to the matching integer; other keys are
     * ignored, so {"0":"a","7":"b","5":"c"} gives {0 -> "a", 5 -> "c"}. The JSONObject.NULL
     * sentinel gives an empty map.
     */
    public static HashMap<Integer, String> parseCerts(JSONObject jsonCertObj)throws JSONException
    {
        HashMap<Integer,String> result = new HashMap<Integer, String>();
        if(jsonCertObj == JSONObject.NULL) {
            return result;
        }
        Iterator<String> keys = jsonCertObj.keys();

        while (keys.hasNext()){
            String key = keys.next();
            String alias;
            int index;
            switch (key){
                case "0":
                    alias = jsonCertObj.getString(key);
                    index = 0;
                    result.put(index, alias);
                    break;
                case "1":
                    alias = jsonCertObj.getString(key);
                    index = 1;
                    result.put(index, alias);
                    break;
                case "2":
                    alias = jsonCertObj.getString(key);
                    index = 2;
                    result.put(index, alias);
                    break;
                case "3":
                    alias = jsonCertObj.getString(key);
                    index = 3;
                    result.put(index, alias);
                    break;
                case "4":
                    alias = jsonCertObj.getString(key);
                    index = 4;
                    result.put(index, alias);
                    break;
                case "5":
                    alias = jsonCertObj.getString(key);
                    index = 5;
                    result.put(index, alias);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Applies the same key filter as parseCerts, without the JSONObject.NULL check.
     */
    public static HashMap<Integer, String> parseCertMap(JSONObject jsonCertObj)throws JSONException
    {
        HashMap<Integer,String> result = new HashMap<Integer, String>();

        Iterator<String> keys = jsonCertObj.keys();

        while (keys.hasNext()){
            String key = keys.next();
            String alias;
            int index;
            switch (key){
                case "0":
                    alias = jsonCertObj.getString(key);
                    index = 0;
                    result.put(index, alias);
                    break;
                case "1":
                    alias = jsonCertObj.getString(key);
                    index = 1;
                    result.put(index, alias);
                    break;
                case "2":
                    alias = jsonCertObj.getString(key);
                    index = 2;
                    result.put(index, alias);
                    break;
                case "3":
                    alias = jsonCertObj.getString(key);
                    index = 3;
                    result.put(index, alias);
                    break;
                case "4":
                    alias = jsonCertObj.getString(key);
                    index = 4;
                    result.put(index, alias);
                    break;
                case "5":
                    alias = jsonCertObj.getString(key);
                    index = 5;
                    result.put(index, alias);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Used only by the migrations; onCreate and onUpgrade do nothing, so when the file is absent
     * an empty database is created and the migration queries fail because their tables do not
     * exist.
     */
    public static class UiccDatabaseHelper extends SQLiteOpenHelper {

        public UiccDatabaseHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);

        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        }

        /**
         * The caller must close the returned cursor, as both migrations do in their finally
         * blocks.
         */
        public Cursor rawQuery2(String sqlQuery) {

            return this.getReadableDatabase().rawQuery(sqlQuery, null);
        }

        public void execute(String sqlQuery) {

            this.getWritableDatabase().execSQL(sqlQuery);
        }
    }

    /**
     * Adds no members; gives getUiccList a concrete subtype of SimInfo to fill.
     */
    public static class UiccInfo extends UiccData.SimInfo {
    }
}
