/*
 * Holds a copy of the ten values read from an identity document, taken from IdDocumentOcrData.
 * Fields are private with getters only, so after construction their values change only through
 * reflection, as a field-based JSON reader does.
 */
package vn.lansaria.tse.plugin;

import com.taldezo.icao.model.v2.request.DocumentType;
import com.taldezo.icao.model.v2.response.IdDocumentOcrData;

/** What the identity service read from the photographed document, as the screens store it (JSON). */
public class OcrDataSic {
    private DocumentType document_type;
    private String document_number, passport_number, full_name, birth_date, gender, ethnicity, religion,
            place_of_origin, place_of_residence;

    /**
     * Leaves every field null, for readers that build the object first and fill its fields
     * afterwards.
     */
    public OcrDataSic() {
    }

    /**
     * data must be non-null; each value is copied as it is, with no checks or trimming, so a null
     * in data stays null here.
     */
    public OcrDataSic(IdDocumentOcrData data) {
        document_type = data.getDocument_type();
        document_number = data.getDocument_number();
        passport_number = data.getPassport_number();
        full_name = data.getFull_name();
        birth_date = data.getBirth_date();
        gender = data.getGender();
        ethnicity = data.getEthnicity();
        religion = data.getReligion();
        place_of_origin = data.getPlace_of_origin();
        place_of_residence = data.getPlace_of_residence();
    }

    public DocumentType getDocument_type() { return document_type; }
    public String getDocument_number() { return document_number; }
    public String getPassport_number() { return passport_number; }
    public String getFull_name() { return full_name; }
    public String getBirth_date() { return birth_date; }
    public String getGender() { return gender; }
    public String getEthnicity() { return ethnicity; }
    public String getReligion() { return religion; }
    public String getPlace_of_origin() { return place_of_origin; }
    public String getPlace_of_residence() { return place_of_residence; }

    @Override
    public String toString() {
        // Strings appear in single quotes and document_type through its own toString; a null
        // string prints as 'null' inside the quotes.
        return "OcrDataSic{document_type=" + document_type + ", document_number='" + document_number + "', passport_number='"
                + passport_number + "', full_name='" + full_name + "', birth_date='" + birth_date + "', gender='" + gender
                + "', ethnicity='" + ethnicity + "', religion='" + religion + "', place_of_origin='" + place_of_origin
                + "', place_of_residence='" + place_of_residence + "'}";
    }
}
