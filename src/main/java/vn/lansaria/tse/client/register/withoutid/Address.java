package vn.lansaria.tse.client.register.withoutid;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import location.District;
import location.Province;
import location.Ward;
import locationdata.LocationStore;

/**
 * An address as the pickers hold it: street, then ward, district and province with their ids. An
 * empty string is a part not chosen.
 */
public class Address implements Serializable {
    public String street = "", province = "", provinceId = "", district = "", districtId = "", ward = "", wardId = "";

    /**
     * Reads "street, ward, district, province" text (as printed on a card) against the known units,
     * from the province backwards; what is not a known unit stays the street.
     */
    public Address parseAddress(Context context, String text) {
        Address a = new Address();
        List<String> parts = new ArrayList<>();
        for (String part : text.split(",")) if (!part.trim().isEmpty()) parts.add(part.trim());
        int end = parts.size();
        if (end > 0) {
            for (Province p : LocationStore.getProvinces(context)) {
                if (same(parts.get(end - 1), p.getName())) {
                    a.province = p.getName();
                    a.provinceId = p.getId();
                    end--;
                    break;
                }
            }
        }
        if (end > 0 && !a.provinceId.isEmpty()) {
            for (District d : LocationStore.getDistricts(context, a.provinceId)) {
                if (same(parts.get(end - 1), d.getName())) {
                    a.district = d.getName();
                    a.districtId = d.getId();
                    end--;
                    break;
                }
            }
        }
        if (end > 0 && !a.districtId.isEmpty()) {
            for (Ward w : LocationStore.getWards(context, a.districtId)) {
                if (same(parts.get(end - 1), w.getName())) {
                    a.ward = w.getName();
                    a.wardId = w.getId();
                    end--;
                    break;
                }
            }
        }
        a.street = String.join(", ", parts.subList(0, end));
        return a;
    }

    /** A part names the unit when it ends with its name, written with or without diacritics ("TP. Hà Nội"). */
    private static boolean same(String part, String name) {
        return LocationStore.plain(part).toLowerCase().endsWith(LocationStore.plain(name).toLowerCase());
    }

    /** The parts that are set, joined with ", ". */
    public String formatAddress() {
        List<String> parts = new ArrayList<>();
        for (String part : Arrays.asList(street, ward, district, province)) if (!part.isEmpty()) parts.add(part);
        return String.join(", ", parts);
    }
}
