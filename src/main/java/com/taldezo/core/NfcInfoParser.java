/*
 * Builds an NfcInfo in layers, where later groups overwrite earlier fields. DG1's MRZ fills the
 * base fields and DG2 supplies the face image. DG11, if present, refines the name, personal
 * number, birthplace and address. DG13, if present and non-empty, replaces most fields outright.
 * The raw data groups are attached at the end.
 */
package com.taldezo.core;

import com.taldezo.icao.model.DG13File;
import com.taldezo.icao.model.v2.request.DocumentType;
import com.taldezo.icao.nfc.DataGroup;
import com.taldezo.icao.nfc.Gender;
import com.taldezo.icao.nfc.NfcInfo;
import com.taldezo.icao.utils.ConvertUtils;

import org.jmrtd.lds.icao.DG11File;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.icao.MRZInfo;
import org.jmrtd.lds.iso19794.FaceImageInfo;
import org.jmrtd.lds.iso19794.FaceInfo;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

/** Turns the data groups read from a chip into an NfcInfo, on the device. */
public final class NfcInfoParser {
    private NfcInfoParser() {
    }

    public static NfcInfo parse(HashMap<DataGroup, byte[]> dataGroups) throws Exception {
        NfcInfo info = new NfcInfo();
        // DG1 and DG2 must be in the map: a missing one gives a null array, and the
        // ByteArrayInputStream constructor throws.
        MRZInfo mrz = new DG1File(new ByteArrayInputStream(dataGroups.get(DataGroup.DG1))).getMRZInfo();
        info.setMrz(mrz.toString().replace("\n", ""));
        info.setDocument_number(mrz.getDocumentNumber());
        // Filler '<' is stripped from optional data 1, so a field of only filler becomes an empty
        // string.
        info.setPersonal_number(mrz.getOptionalData1().replace("<", ""));
        // Each '<' becomes a space, so "SMITH" and "JOHN<PAUL" give "SMITH JOHN PAUL".
        info.setFull_name((mrz.getPrimaryIdentifier() + " " + mrz.getSecondaryIdentifier()).replace("<", " ").trim());
        info.setDob(mrz.getDateOfBirth());
        info.setDoe(mrz.getDateOfExpiry());
        info.setNationality(mrz.getNationality());
        info.setCountry(mrz.getIssuingState());
        info.setGender(gender(mrz.getGender().toString()));
        // Any document code starting with P counts as a passport; every other code counts as a
        // citizen card.
        info.setDocumentType(mrz.getDocumentCode().startsWith("P") ? DocumentType.PASSPORT : DocumentType.CITIZEN_CARD);

        for (FaceInfo face : new DG2File(new ByteArrayInputStream(dataGroups.get(DataGroup.DG2))).getFaceInfos()) {
            for (FaceImageInfo image : face.getFaceImageInfos()) {
                // Each image overwrites the previous one, so the last image of the last face is
                // kept.
                info.setFaceImageBase64(ConvertUtils.byteArrayToBase64NoWrap(StreamUtils.readAll(image.getImageInputStream())));
            }
        }
        byte[] dg11 = dataGroups.get(DataGroup.DG11);
        if (dg11 != null) {
            DG11File file = new DG11File(new ByteArrayInputStream(dg11));
            if (file.getNameOfHolder() != null) info.setFull_name(file.getNameOfHolder().replace("<", " ").trim());
            if (file.getPersonalNumber() != null) info.setPersonal_number(file.getPersonalNumber());
            // List entries are joined with ", ", and an empty list leaves the field as DG1 or
            // nothing set it.
            if (!file.getPlaceOfBirth().isEmpty()) info.setPlace_of_birth(String.join(", ", file.getPlaceOfBirth()));
            if (!file.getPermanentAddress().isEmpty()) info.setAddress(String.join(", ", file.getPermanentAddress()));
        }
        byte[] dg13 = dataGroups.get(DataGroup.DG13);
        if (dg13 != null && dg13.length > 0) {
            DG13File file = new DG13File(dg13);
            // DG13 values are set without checks, so whatever DG13File returns replaces the DG1
            // and DG11 values.
            info.setPersonal_number(file.getPersonalNumber());
            info.setFull_name(file.getName());
            info.setDob(file.getDateOfBirth());
            info.setGender(gender(file.getGender()));
            info.setNationality(file.getNationality());
            info.setEthnic(file.getEthnic());
            info.setReligion(file.getReligion());
            info.setPlace_of_origin(file.getPlaceOfOrigin());
            info.setAddress(file.getPlaceOfResident());
            info.setPersonal_identification(file.getPersonalIdentification());
            info.setDoi(file.getIssuanceDate());
            info.setDoe(file.getExpiryDate());
            info.setFullname_of_spouse(file.getNameOfSpouse());
            info.setEx_value(file.getOldPersonalNumber());
            // Only non-empty parent names are added, so the list holds zero, one or two entries.
            ArrayList<String> parents = new ArrayList<>();
            if (!file.getFirstParentName().isEmpty()) parents.add(file.getFirstParentName());
            if (!file.getSecondParentName().isEmpty()) parents.add(file.getSecondParentName());
            info.setParent_names(parents);
        }
        info.setDataGroups(dataGroups);
        return info;
    }

    /** "M"/"MALE"/"Nam" and "F"/"FEMALE"/"Nữ" as the chip writes them. */
    private static Gender gender(String value) {
        // Matching uses the trimmed upper-case value, so " male " gives MALE, and JMRTD's
        // "UNKNOWN" starts with neither letter and gives UNSPECIFIED. "NU" covers the spelling
        // without diacritics.
        if (value == null) return Gender.UNSPECIFIED;
        String v = value.trim().toUpperCase();
        if (v.startsWith("M") || v.equals("NAM")) return Gender.MALE;
        if (v.startsWith("F") || v.startsWith("NỮ") || v.startsWith("NU")) return Gender.FEMALE;
        return Gender.UNSPECIFIED;
    }
}
