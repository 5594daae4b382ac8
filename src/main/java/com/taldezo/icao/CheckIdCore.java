/*
 * A static holder for the licence, language and locale strings, plus helpers that work on base64
 * images without the network. The helpers report NFC availability, crop the portrait area of a
 * card image, read an MRZ through on-device text recognition, and decode a fingerprint image.
 * Language and locale keep their previous value when given null or empty, while the licence
 * accepts any value.
 */
package com.taldezo.icao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.nfc.NfcAdapter;
import android.util.Base64;

import com.taldezo.core.MrzResult;
import com.taldezo.icao.model.Fingerprints;
import com.taldezo.icao.model.v2.request.DocumentType;
import com.taldezo.icao.mrz.MrzObject;
import com.taldezo.icao.nfc.NfcStatus;
import com.taldezo.icao.utils.ConvertUtils;

import java.io.ByteArrayInputStream;
import java.util.Collections;

import device.camera.StillCamera;

/** SDK state (licence, language, locale) and the on-device image utilities. */
public final class CheckIdCore {
    /**
     * These fields are volatile so that a value set on one thread is seen by the others.
     */
    private static volatile String license;
    private static volatile String language = "en";
    private static volatile String locale = "en";

    private CheckIdCore() {
    }

    public static void init(String licenseKey) {
        setLicense(licenseKey);
    }

    public static void setLicense(String licenseKey) {
        license = licenseKey;
    }

    /** The licence string set by the host app, or null. */
    public static String getLicense() {
        return license;
    }

    public static String getLanguage() {
        return language;
    }

    public static void setLanguage(String lang) {
        if (lang != null && !lang.isEmpty()) language = lang;
    }

    public static String getLocale() {
        return locale;
    }

    public static void setLocale(String loc) {
        if (loc != null && !loc.isEmpty()) locale = loc;
    }

    public static NfcStatus getNfcStatus(Context context) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        // A device without NFC hardware has no default adapter.
        if (adapter == null) return NfcStatus.NOT_SUPPORTED;
        return adapter.isEnabled() ? NfcStatus.ENABLED : NfcStatus.DISABLED;
    }

    /** The portrait zone of an ID-1 card image (left third, middle rows), as base64 JPEG. */
    public static String getFaceImageBase64(String cardImageBase64) {
        Bitmap card = ConvertUtils.convertToBitmap(cardImageBase64);
        if (card == null) return null;
        int w = card.getWidth(), h = card.getHeight();
        // The crop starts 3% in from the left and a fifth of the way down, and is 30% wide and 60%
        // high: for a 1000x600 card that gives x 30, y 120, width 300 and height 360.
        return ConvertUtils.convertToBase64(Bitmap.createBitmap(card, w * 3 / 100, h / 5, w * 3 / 10, h * 3 / 5));
    }

    public static MrzObject getMrzFromImageBase64(String imageBase64) {
        Bitmap image = ConvertUtils.convertToBitmap(imageBase64);
        MrzResult mrz = image != null ? MrzResult.parse(StillCamera.textIn(image)) : null;
        if (mrz == null) return null;
        // Codes beginning with P are passports and keep the document number; other codes take the
        // alternative number when it is present, and otherwise the document number.
        boolean passport = mrz.getDocumentCode().startsWith("P");
        String number = !passport && mrz.getAlternativeNumber() != null ? mrz.getAlternativeNumber() : mrz.getDocumentNumber();
        return new MrzObject(number, mrz.getDateOfBirth(), mrz.getDateOfExpiry(), passport ? DocumentType.PASSPORT : DocumentType.CITIZEN_CARD);
    }

    /** As above; the country code (ISO 3166 numeric) of the document is not needed to read its zone. */
    public static MrzObject getMrzFromImageBase64(String imageBase64, int iso3166) {
        return getMrzFromImageBase64(imageBase64);
    }

    /** The fingerprint in a WSQ or ordinary image, as base64 PNG. */
    public static Fingerprints getFingerprints(String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            // The first two bytes 0xFF 0xA0 select the WSQ decoder; any other data goes to
            // BitmapFactory.
            boolean wsq = bytes.length > 1 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xA0;
            Bitmap image = wsq ? ConvertUtils.decodeWSQ(new ByteArrayInputStream(bytes)) : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // A decode that yields no bitmap gives an empty list rather than null, just as an
            // exception does.
            if (image == null) return new Fingerprints(Collections.emptyList());
            return new Fingerprints(Collections.singletonList(ConvertUtils.convertToBase64PNG(image)));
        } catch (Exception e) {
            return new Fingerprints(Collections.emptyList());
        }
    }
}
