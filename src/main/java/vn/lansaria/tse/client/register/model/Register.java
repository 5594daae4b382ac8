/*
 * Carries one registration record as 35 String fields and converts it to and from a flat JSON
 * object string. jSONObjectParser reads every key and turns an empty-string value into a null
 * field. toJSONObject writes every field back and turns null into an empty string, so a null field
 * and an empty one both travel as "" and come back from the parser as null. Both conversions
 * rethrow JSONException as an unchecked RuntimeException, and toString prints most fields as plain
 * text.
 */
package vn.lansaria.tse.client.register.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable with only String fields, so an instance can be serialized as a whole; there is only
 * the implicit no-argument constructor, which leaves every field null until a setter or the parser
 * fills it.
 */
public class Register implements Serializable {
    /**
     * Each field name matches, character for character, the JSON key used for it in
     * jSONObjectParser and toJSONObject, so renaming a field also means changing the key strings
     * in both methods.
     */
    private String subject_id;
    private String username;
    private String email;
    private String mobile;
    private String full_name;
    private String first_name;
    private String last_name;
    private String gender;
    private String nationality;
    private String dob;
    private String ethnic;
    private String religion;
    private String place_of_origin;
    private String personal_identification;
    private String fullname_of_parents;
    private String fullname_of_mother;
    private String fullname_of_spouse;
    private String type;
    private String doc_type;
    private String personal_number;
    private String ex_value;
    private String doi;
    private String doe;
    private String address;
    private String icao_evidence;
    private String image;
    private String country;

    /**
     * These eight fields go through the same JSON conversions as those above, but six of them (all
     * except document_number and place_of_birth) are left out of toString.
     */
    private String jwt;
    private String contact_name;
    private String contact_email;
    private String contact_address;
    private String contact_mobile_number;
    private String company;
    private String document_number;
    private String place_of_birth;

    /**
     * Builds a Register from a JSON object string in which all 35 keys must be present with string
     * values. JSONObject.get throws JSONException for a missing key, and malformed text fails in
     * the constructor; both are rethrown as RuntimeException. A value that is not a string,
     * including JSON null, fails the (String) cast with ClassCastException, because only an empty
     * string is turned into null first. Keys not listed here are ignored.
     */
    public static Register jSONObjectParser(String jSONObjectString) {
        try {
            // Throws JSONException when the text is not a JSON object, for example an array or
            // empty input; the catch below turns this into a RuntimeException.
            JSONObject jSONObject = new JSONObject(jSONObjectString);
            Register register = new Register();
            // Each line reads its key twice, once to compare with "" and once to cast. For example
            // {"subject_id":""} gives a null subject_id, {"subject_id":"A1"} gives "A1", and
            // {"subject_id":5} throws ClassCastException because Integer.equals("") is false and
            // the cast then fails.
            register.subject_id = jSONObject.get("subject_id").equals("") ? null : (String) jSONObject.get("subject_id");
            register.username = jSONObject.get("username").equals("") ? null : (String) jSONObject.get("username");
            register.email = jSONObject.get("email").equals("") ? null : (String) jSONObject.get("email");
            register.mobile = jSONObject.get("mobile").equals("") ? null : (String) jSONObject.get("mobile");
            register.full_name = jSONObject.get("full_name").equals("") ? null : (String) jSONObject.get("full_name");
            register.first_name = jSONObject.get("first_name").equals("") ? null : (String) jSONObject.get("first_name");
            register.last_name = jSONObject.get("last_name").equals("") ? null : (String) jSONObject.get("last_name");
            register.gender = jSONObject.get("gender").equals("") ? null : (String) jSONObject.get("gender");
            register.nationality = jSONObject.get("nationality").equals("") ? null : (String) jSONObject.get("nationality");
            register.dob = jSONObject.get("dob").equals("") ? null : (String) jSONObject.get("dob");
            register.ethnic = jSONObject.get("ethnic").equals("") ? null : (String) jSONObject.get("ethnic");
            register.religion = jSONObject.get("religion").equals("") ? null : (String) jSONObject.get("religion");
            register.place_of_origin = jSONObject.get("place_of_origin").equals("") ? null : (String) jSONObject.get("place_of_origin");
            register.personal_identification = jSONObject.get("personal_identification").equals("") ? null : (String) jSONObject.get("personal_identification");
            register.fullname_of_parents = jSONObject.get("fullname_of_parents").equals("") ? null : (String) jSONObject.get("fullname_of_parents");
            register.fullname_of_mother = jSONObject.get("fullname_of_mother").equals("") ? null : (String) jSONObject.get("fullname_of_mother");
            register.fullname_of_spouse = jSONObject.get("fullname_of_spouse").equals("") ? null : (String) jSONObject.get("fullname_of_spouse");
            register.type = jSONObject.get("type").equals("") ? null : (String) jSONObject.get("type");
            register.doc_type = jSONObject.get("doc_type").equals("") ? null : (String) jSONObject.get("doc_type");
            register.personal_number = jSONObject.get("personal_number").equals("") ? null : (String) jSONObject.get("personal_number");
            register.ex_value = jSONObject.get("ex_value").equals("") ? null : (String) jSONObject.get("ex_value");
            register.doi = jSONObject.get("doi").equals("") ? null : (String) jSONObject.get("doi");
            register.doe = jSONObject.get("doe").equals("") ? null : (String) jSONObject.get("doe");
            register.address = jSONObject.get("address").equals("") ? null : (String) jSONObject.get("address");
            register.icao_evidence = jSONObject.get("icao_evidence").equals("") ? null : (String) jSONObject.get("icao_evidence");
            register.image = jSONObject.get("image").equals("") ? null : (String) jSONObject.get("image");
            register.country = jSONObject.get("country").equals("") ? null : (String) jSONObject.get("country");
            // The remaining keys are handled the same way; adding a field means adding a line here
            // and a put in toJSONObject, or a round trip through JSON drops its value.
            register.jwt = jSONObject.get("jwt").equals("") ? null : (String) jSONObject.get("jwt");
            register.contact_name = jSONObject.get("contact_name").equals("") ? null : (String) jSONObject.get("contact_name");
            register.contact_email = jSONObject.get("contact_email").equals("") ? null : (String) jSONObject.get("contact_email");
            register.contact_address = jSONObject.get("contact_address").equals("") ? null : (String) jSONObject.get("contact_address");
            register.contact_mobile_number = jSONObject.get("contact_mobile_number").equals("") ? null : (String) jSONObject.get("contact_mobile_number");
            register.company = jSONObject.get("company").equals("") ? null : (String) jSONObject.get("company");
            register.document_number = jSONObject.get("document_number").equals("") ? null : (String) jSONObject.get("document_number");
            register.place_of_birth = jSONObject.get("place_of_birth").equals("") ? null : (String) jSONObject.get("place_of_birth");
            // Reached only after all 35 keys have been read, so a caller never receives a partly
            // filled Register; any failure above aborts the whole parse.
            return register;
        } catch (
                JSONException exception) {
            // Keeps the JSONException as the cause so the method needs no throws clause; a
            // ClassCastException from a cast is not caught here and propagates unchanged.
            throw new RuntimeException(exception);
        }
    }

    /**
     * Getters return the stored value unchanged; after jSONObjectParser a field holds null, never
     * "", when its key held an empty string.
     */
    public String getAddress() {
        return address;
    }

    public String getCompany() {
        return company;
    }

    public String getContact_address() {
        return contact_address;
    }

    public String getContact_email() {
        return contact_email;
    }

    public String getContact_mobile_number() {
        return contact_mobile_number;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getCountry() {
        return country;
    }

    public String getDob() {
        return dob;
    }

    public String getDoc_type() {
        return doc_type;
    }

    public String getDocument_number() {
        return document_number;
    }

    public String getDoe() {
        return doe;
    }

    public String getDoi() {
        return doi;
    }

    public String getEmail() {
        return email;
    }

    public String getEthnic() {
        return ethnic;
    }

    public String getEx_value() {
        return ex_value;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getFullname_of_mother() {
        return fullname_of_mother;
    }

    public String getFullname_of_parents() {
        return fullname_of_parents;
    }

    public String getFullname_of_spouse() {
        return fullname_of_spouse;
    }

    public String getGender() {
        return gender;
    }

    public String getIcao_evidence() {
        return icao_evidence;
    }

    public String getImage() {
        return image;
    }

    public String getJwt() {
        return jwt;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNationality() {
        return nationality;
    }

    public String getPersonal_identification() {
        return personal_identification;
    }

    public String getPersonal_number() {
        return personal_number;
    }

    public String getPlace_of_birth() {
        return place_of_birth;
    }

    public String getPlace_of_origin() {
        return place_of_origin;
    }

    public String getReligion() {
        return religion;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Setters store the argument without checks, so setting "" keeps "" in the object even though
     * the parser would have produced null; toJSONObject writes both cases as "".
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setContact_address(String contact_address) {
        this.contact_address = contact_address;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public void setContact_mobile_number(String contact_mobile_number) {
        this.contact_mobile_number = contact_mobile_number;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setDoc_type(String doc_type) {
        this.doc_type = doc_type;
    }

    public void setDocument_number(String document_number) {
        this.document_number = document_number;
    }

    public void setDoe(String doe) {
        this.doe = doe;
    }

    public void setDoi(String doi) {
        this.doi = doi;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEthnic(String ethnic) {
        this.ethnic = ethnic;
    }

    public void setEx_value(String ex_value) {
        this.ex_value = ex_value;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setFullname_of_mother(String fullname_of_mother) {
        this.fullname_of_mother = fullname_of_mother;
    }

    public void setFullname_of_parents(String fullname_of_parents) {
        this.fullname_of_parents = fullname_of_parents;
    }

    public void setFullname_of_spouse(String fullname_of_spouse) {
        this.fullname_of_spouse = fullname_of_spouse;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIcao_evidence(String icao_evidence) {
        this.icao_evidence = icao_evidence;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setPersonal_identification(String personal_identification) {
        this.personal_identification = personal_identification;
    }

    public void setPersonal_number(String personal_number) {
        this.personal_number = personal_number;
    }

    public void setPlace_of_birth(String place_of_birth) {
        this.place_of_birth = place_of_birth;
    }

    public void setPlace_of_origin(String place_of_origin) {
        this.place_of_origin = place_of_origin;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Serializes every field under the same keys the parser reads, writing "" for a null field, so
     * the output always has all 35 keys and can be passed back to jSONObjectParser. Example: a
     * Register with only email set to "x" yields "email":"x" and "" for the other 34 keys; parsing
     * that output gives back email "x" and 34 null fields.
     */
    public String toJSONObject() {
        try {
            // The null check matters because JSONObject.put with a null value removes the key
            // instead of storing it, which would leave a key missing and make jSONObjectParser
            // fail on this output.
            return new JSONObject()
                    .put("subject_id", subject_id == null ? "" : subject_id)
                    .put("username", username == null ? "" : username)
                    .put("email", email == null ? "" : email)
                    .put("mobile", mobile == null ? "" : mobile)
                    .put("full_name", full_name == null ? "" : full_name)
                    .put("first_name", first_name == null ? "" : first_name)
                    .put("last_name", last_name == null ? "" : last_name)
                    .put("gender", gender == null ? "" : gender)
                    .put("nationality", nationality == null ? "" : nationality)
                    .put("dob", dob == null ? "" : dob)
                    .put("ethnic", ethnic == null ? "" : ethnic)
                    .put("religion", religion == null ? "" : religion)
                    .put("place_of_origin", place_of_origin == null ? "" : place_of_origin)
                    .put("personal_identification", personal_identification == null ? "" : personal_identification)
                    .put("fullname_of_parents", fullname_of_parents == null ? "" : fullname_of_parents)
                    .put("fullname_of_mother", fullname_of_mother == null ? "" : fullname_of_mother)
                    .put("fullname_of_spouse", fullname_of_spouse == null ? "" : fullname_of_spouse)
                    .put("type", type == null ? "" : type)
                    .put("doc_type", doc_type == null ? "" : doc_type)
                    .put("personal_number", personal_number == null ? "" : personal_number)
                    .put("ex_value", ex_value == null ? "" : ex_value)
                    .put("doi", doi == null ? "" : doi)
                    .put("doe", doe == null ? "" : doe)
                    .put("address", address == null ? "" : address)
                    .put("icao_evidence", icao_evidence == null ? "" : icao_evidence)
                    .put("image", image == null ? "" : image)
                    .put("country", country == null ? "" : country)
                    .put("jwt", jwt == null ? "" : jwt)
                    .put("contact_name", contact_name == null ? "" : contact_name)
                    .put("contact_email", contact_email == null ? "" : contact_email)
                    .put("contact_address", contact_address == null ? "" : contact_address)
                    .put("contact_mobile_number", contact_mobile_number == null ? "" : contact_mobile_number)
                    .put("company", company == null ? "" : company)
                    .put("document_number", document_number == null ? "" : document_number)
                    .put("place_of_birth", place_of_birth == null ? "" : place_of_birth)
                    .toString();
        } catch (JSONException exception) {
            // JSONObject.put declares the checked JSONException, so it is caught and rethrown
            // unchecked with its cause, keeping the method free of a throws clause.
            throw new RuntimeException(exception);
        }
    }

    @Override
    public String toString() {
        // Prints each included field between single quotes and writes a null field as the text
        // null rather than as empty, so the output shows which fields the parser left null. jwt,
        // company and the four contact fields are not printed.
        return "Register{" +
                "subject_id='" + subject_id + '\'' +
                ", username='" + username + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", full_name='" + full_name + '\'' +
                ", first_name='" + first_name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", gender='" + gender + '\'' +
                ", nationality='" + nationality + '\'' +
                ", dob='" + dob + '\'' +
                ", ethnic='" + ethnic + '\'' +
                ", religion='" + religion + '\'' +
                ", place_of_origin='" + place_of_origin + '\'' +
                ", personal_identification='" + personal_identification + '\'' +
                ", fullname_of_father='" + fullname_of_parents + '\'' +
                ", fullname_of_mother='" + fullname_of_mother + '\'' +
                ", fullname_of_spouse='" + fullname_of_spouse + '\'' +
                ", type='" + type + '\'' +
                ", doc_type='" + doc_type + '\'' +
                ", personal_number='" + personal_number + '\'' +
                ", ex_value='" + ex_value + '\'' +
                ", doi='" + doi + '\'' +
                ", doe='" + doe + '\'' +
                ", address='" + address + '\'' +
                ", icao_evidence='" + icao_evidence + '\'' +
                ", image='" + image + '\'' +
                ", country='" + country + '\'' +
                ", document_number='" + document_number + '\'' +
                ", place_of_birth='" + place_of_birth + '\'' +
                '}';
    }
}
