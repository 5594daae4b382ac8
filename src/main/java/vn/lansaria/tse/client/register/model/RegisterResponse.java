/*
 * Holds the fields of one server reply for the registration process: token data, process and
 * transaction ids, status and error codes, OTP details, retry counts, two Area values and a
 * verification result. It carries Gson's SerializedName annotation and has no parsing code of its
 * own, so its values come either from setters or from a JSON mapper. Numeric and boolean fields
 * are wrapper types that start null, while several getters return primitives.
 */
package vn.lansaria.tse.client.register.model;

import com.google.gson.annotations.SerializedName;
import com.taldezo.icao.model.Area;
import com.taldezo.icao.model.VerificationResult;

public class RegisterResponse {
    private String process_id;
    private String responseID;
    private String access_token;
    private String token_type;
    private Integer expires_in;
    private String message;
    private String description;
    private String transaction_id;
    private String subject_id;
    private String errorDescription;
    private String process_status;
    private String otp;
    private Boolean exist;
    private Integer status;
    private Integer error;
    private Integer retries_left;
    /**
     * Area and VerificationResult come from the imported icao model package; this class stores and
     * returns them without reading their contents.
     */
    private Area nose_area;
    private Area face_area;
    private VerificationResult verification_result;

    /**
     * Each of the three annotated fields names its JSON key explicitly; the key equals the field
     * name, so Gson's default naming would read the same key. These fields are package-private and
     * have getters but no setters.
     */
    @SerializedName("separatorChar")
    String separatorChar;

    @SerializedName("hasSeparator")
    Boolean hasSeparator;

    @SerializedName("nextOtpDelay")
    Integer nextOtpDelay;

    /**
     * Leaves every field null; nothing here sets defaults, so a key absent from a response stays
     * null.
     */
    public RegisterResponse() {
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Unboxes the Integer field, so it throws NullPointerException when error was never set;
     * getExpires_in, getRetries_left and getStatus behave the same way for their fields.
     */
    public int getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public Area getFace_area() {
        return face_area;
    }

    /**
     * Returns the wrapper, so a null hasSeparator comes through as null instead of throwing,
     * unlike the int getters.
     */
    public Boolean getHasSeparator() {return hasSeparator;}

    public String getMessage() {
        return message;
    }

    public Integer getNextOtpDelay() {return nextOtpDelay;}

    public Area getNose_area() {
        return nose_area;
    }

    public String getOtp() {
        return otp;
    }

    public String getProcess_id() {
        return process_id;
    }

    public String getProcess_status() {
        return process_status;
    }

    public String getResponseID() {
        return responseID;
    }

    public int getRetries_left() {
        return retries_left;
    }

    public String getSeparatorChar() {return separatorChar;}

    public int getStatus() {
        return status;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public VerificationResult getVerification_result() {
        return verification_result;
    }

    /**
     * Unboxes the Boolean, so calling it while exist is still null throws NullPointerException.
     */
    public boolean isExist() {
        return exist;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Takes a primitive and boxes it, so a setter can never store null back; only a fresh instance
     * has these fields null.
     */
    public void setError(int error) {
        this.error = error;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public void setFace_area(Area face_area) {
        this.face_area = face_area;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNose_area(Area nose_area) {
        this.nose_area = nose_area;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setProcess_id(String process_id) {
        this.process_id = process_id;
    }

    public void setProcess_status(String process_status) {
        this.process_status = process_status;
    }

    public void setResponseID(String responseID) {
        this.responseID = responseID;
    }

    public void setRetries_left(int retries_left) {
        this.retries_left = retries_left;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public void setVerification_result(VerificationResult verification_result) {
        this.verification_result = verification_result;
    }
}
