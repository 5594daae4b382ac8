package com.taldezo.core;

import org.jmrtd.lds.icao.MRZInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A machine-readable zone read from text: TD1 (ID cards, three lines of 30) or TD3 (passports, two
 * lines of 44). Only a zone whose check digits hold is accepted.
 */
public class MrzResult {
    private final String documentCode, documentNumber, alternativeNumber, dateOfBirth, dateOfExpiry;

    private MrzResult(String documentCode, String documentNumber, String alternativeNumber, String dateOfBirth, String dateOfExpiry) {
        this.documentCode = documentCode;
        this.documentNumber = documentNumber;
        this.alternativeNumber = alternativeNumber;
        this.dateOfBirth = dateOfBirth;
        this.dateOfExpiry = dateOfExpiry;
    }

    public String getDocumentCode() { return documentCode; }
    public String getDocumentNumber() { return documentNumber; }
    /** The full personal number of a card whose optional data holds one (12 digits), else null. */
    public String getAlternativeNumber() { return alternativeNumber; }
    /** YYMMDD. */
    public String getDateOfBirth() { return dateOfBirth; }
    /** YYMMDD. */
    public String getDateOfExpiry() { return dateOfExpiry; }

    /** The zone found in the recognized text, or null. */
    public static MrzResult parse(String text) {
        List<String> lines = new ArrayList<>();
        for (String line : text.toUpperCase().split("\n")) {
            String l = line.replace(" ", "").replace('«', '<');
            if (l.length() == 30 || l.length() == 44) lines.add(l);
        }
        for (int i = 0; i + 1 < lines.size(); i++) {
            String a = lines.get(i), b = lines.get(i + 1);
            if (a.length() == 44 && b.length() == 44 && a.startsWith("P")) {
                String number = b.substring(0, 9);
                if (ok(number, b.charAt(9)) && ok(b.substring(13, 19), b.charAt(19)) && ok(b.substring(21, 27), b.charAt(27))) {
                    return new MrzResult(a.substring(0, 2), number.replace("<", ""), null, b.substring(13, 19), b.substring(21, 27));
                }
            } else if (a.length() == 30 && b.length() == 30) {
                String number = a.substring(5, 14), optional = a.substring(15).replace("<", "");
                if (ok(number, a.charAt(14)) && ok(b.substring(0, 6), b.charAt(6)) && ok(b.substring(8, 14), b.charAt(14))) {
                    String full = optional.length() >= 12 && optional.substring(0, 12).matches("\\d{12}") ? optional.substring(0, 12) : null;
                    return new MrzResult(a.substring(0, 2), number.replace("<", ""), full, b.substring(0, 6), b.substring(8, 14));
                }
            }
        }
        return null;
    }

    private static boolean ok(String field, char digit) {
        return MRZInfo.checkDigit(field) == digit;
    }
}
