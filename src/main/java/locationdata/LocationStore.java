/*
 * Serves provinces, districts and wards from one JSON tree that is parsed on first use and kept in
 * a static field for the life of the process. load is synchronized, so concurrent first calls
 * parse only once, and every getter goes through it. Each lookup walks the tree again and returns
 * a new list, matching units by id with children. plain gives the diacritic-free form that
 * District's search name uses.
 */
package locationdata;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import location.District;
import location.Province;
import location.Ward;
import vn.lansaria.tse.client.R;

/**
 * The administrative units the address pickers offer, from the app's raw resource "locations": a
 * JSON list of provinces {id, name, districts: [{id, name, wards: [{id, name}]}]}.
 */
public class LocationStore {
    /**
     * Null until load succeeds, and written only by load.
     */
    private static JSONArray provinces;

    private static synchronized JSONArray load(Context context) {
        if (provinces == null) {
            try (InputStream in = context.getResources().openRawResource(R.raw.locations)) {
                provinces = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                // A failed read leaves provinces null, so the next call tries to load again.
                throw new IllegalStateException("location data", e);
            }
        }
        return provinces;
    }

    public static List<Province> getProvinces(Context context) {
        List<Province> list = new ArrayList<>();
        JSONArray all = load(context);
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.optJSONObject(i);
            list.add(new Province(p.optString("id"), p.optString("name")));
        }
        return list;
    }

    public static List<District> getDistricts(Context context, String provinceId) {
        List<District> list = new ArrayList<>();
        // All units with this id contribute their children, so duplicate ids merge their district
        // lists.
        for (JSONObject d : children(load(context), provinceId, "districts")) list.add(new District(d.optString("id"), d.optString("name")));
        return list;
    }

    public static List<Ward> getWards(Context context, String districtId) {
        List<Ward> list = new ArrayList<>();
        JSONArray all = load(context);
        for (int i = 0; i < all.length(); i++) {
            // Ward lookup has only a district id, so it searches the district lists of every
            // province. A province without "districts" gives null, which children treats as empty.
            for (JSONObject w : children(all.optJSONObject(i).optJSONArray("districts"), districtId, "wards")) {
                list.add(new Ward(w.optString("id"), w.optString("name")));
            }
        }
        return list;
    }

    /** The entries under key of the unit with this id in units. */
    private static List<JSONObject> children(JSONArray units, String id, String key) {
        List<JSONObject> list = new ArrayList<>();
        // A null units array yields an empty list.
        for (int i = 0; units != null && i < units.length(); i++) {
            JSONObject unit = units.optJSONObject(i);
            // A missing id reads as "", and a null id never matches because equals(null) is false.
            if (!unit.optString("id").equals(id)) continue;
            JSONArray items = unit.optJSONArray(key);
            for (int j = 0; items != null && j < items.length(); j++) list.add(items.optJSONObject(j));
        }
        return list;
    }

    /** The name without diacritics ("Đống Đa" gives "Dong Da"), as people type it in a search. */
    public static String plain(String name) {
        // NFD splits a letter such as "ố" into "o" plus combining marks, which \p{M}+ removes. Đ
        // and đ have no decomposition, so they are replaced by hand.
        return Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}+", "").replace('đ', 'd').replace('Đ', 'D');
    }
}
