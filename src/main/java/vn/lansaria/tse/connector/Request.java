/*
 * A serializable bag of request parameters that Gson turns into JSON, one key per field as named
 * in each @SerializedName. The class has no methods, so callers fill fields directly and hand the
 * object to the serializer. Wrapper types such as Integer and Boolean stay null until set, and
 * Gson by default leaves null fields out of the output, so one class can carry many different
 * calls that each fill only the fields they need.
 */
package vn.lansaria.tse.connector;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Only the six public fields can be assigned from outside vn.lansaria.tse.connector; every other
 * field is package-private and must be filled by code in this package.
 */
public class Request implements Serializable
{
    /**
     * Public and of a nested object type, so Gson writes it as a JSON object under "record" rather
     * than as a flat value.
     */
    @SerializedName("record")
    public RequestOptions record;
    @SerializedName("tseVersion")
    String tseVersion;
    @SerializedName("transactionID")
    String transactionID;
    /**
     * Boxed rather than int so that an unset value stays null and does not reach the JSON as 0.
     */
    @SerializedName("tokenType")
    Integer tokenType;
    @SerializedName("rememberMe")
    Boolean rememberMe;
    @SerializedName("authSignature")
    String authSignature;
    @SerializedName("token")
    String token;
    @SerializedName("clientInfo")
    ClientInfo clientInfo;
    @SerializedName("deviceUUID")
    String deviceUUID;
    /**
     * Gson writes a List as a JSON array; a null list is omitted by default, while an empty list
     * is written as [].
     */
    @SerializedName("pkiSimCerts")
    List<PkiSimCert> pkiSimCerts;
    @SerializedName("username")
    String username;
    @SerializedName("password")
    String password;
    @SerializedName("userType")
    String userType;
    @SerializedName("change")
    Change change;
    @SerializedName("recoveryCode")
    String recoveryCode;
    @SerializedName("paymentProvider")
    String paymentProvider;
    @SerializedName("orderUUID")
    String orderUUID;
    @SerializedName("ssoInfo")
    Boolean ssoInfo;
    @SerializedName("authenticationInfo")
    Boolean authenticationInfo;
    @SerializedName("certificateInfo")
    Boolean certificateInfo;
    @SerializedName("billingInfo")
    Boolean billingInfo;
    @SerializedName("registerTrialCert")
    Boolean registerTrialCert;
    @SerializedName("lang")
    String lang;
    /**
     * A list form under "iccids" and a single form under "iccid" sit side by side; they are
     * separate keys and filling one does not fill the other.
     */
    @SerializedName("iccids")
    List<String> iccids;
    @SerializedName("iccid")
    String iccid;
    @SerializedName("otp")
    String otp;
    @SerializedName("certInfo")
    Boolean certInfo;
    @SerializedName("returnUrl")
    String returnUrl;
    /**
     * Public, like record, agreementUUID, oldPassword, newPassword and ocraOtp, so code outside
     * the package can set it directly.
     */
    @SerializedName("profile")
    public String profile;
    @SerializedName("signingProfile")
    String signingProfile;
    /**
     * The String signingProfile and this Integer go out as two separate keys, and neither field is
     * derived from the other here.
     */
    @SerializedName("signingProfileValue")
    Integer signingProfileValue;
    @SerializedName("recordCount")
    Integer recordCount;
    @SerializedName("requestID")
    String requestID;
    @SerializedName("requestType")
    String requestType;
    @SerializedName("fileName")
    String fileName;
    @SerializedName("file")
    String file;
    @SerializedName("pkiSimInfo")
    PkiSimInfo pkiSimInfo;
    /**
     * Same element type as the single pkiSimInfo field above, sent under its own plural key.
     */
    @SerializedName("pkiSimInfos")
    List<PkiSimInfo> pkiSimInfos;
    @SerializedName("pageNumber")
    Integer pageNumber;
    @SerializedName("searchConditions")
    SearchConditions searchConditions;
    @SerializedName("tempLockoutDuration")
    Integer tempLockoutDuration;
    @SerializedName("clientUUID")
    String clientUUID;
    @SerializedName("firebaseID")
    String firebaseID;
    @SerializedName("state")
    String state;
    @SerializedName("sharedMode")
    String sharedMode;
    @SerializedName("osType")
    String osType;
    @SerializedName("osVersion")
    String osVersion;
    @SerializedName("model")
    String model;
    @SerializedName("agreementUUID")
    public String agreementUUID;
    @SerializedName("activationCode")
    String activationCode;
    @SerializedName("caName")
    String caName;
    @SerializedName("certificateProfile")
    String certificateProfile;
    @SerializedName("certRequestSignature")
    String certRequestSignature;
    @SerializedName("code")
    String code;
    @SerializedName("authorizeCode")
    String authorizeCode;
    @SerializedName("csr")
    String csr;
    @SerializedName("kakPublicKey")
    String kakPublicKey;
    @SerializedName("kakPrivateEncrypted")
    String kakPrivateEncrypted;
    @SerializedName("assignKeySignature")
    String assignKeySignature;
    @SerializedName("authorizeKeySignature")
    String authorizeKeySignature;
    @SerializedName("credentialID")
    String credentialID;
    /**
     * The old/new pairs for phone, passphrase and email are separate fields, and nothing in this
     * class checks that both halves of a pair are set.
     */
    @SerializedName("otpOldPhone")
    String otpOldPhone;
    @SerializedName("otpNewPhone")
    String otpNewPhone;
    @SerializedName("newPhone")
    String newPhone;
    @SerializedName("oldPassphrase")
    String oldPassphrase;
    @SerializedName("newPassphrase")
    String newPassphrase;
    @SerializedName("otpOldEmail")
    String otpOldEmail;
    @SerializedName("otpNewEmail")
    String otpNewEmail;
    @SerializedName("newEmail")
    String newEmail;
    @SerializedName("msisdn")
    String msisdn;
    @SerializedName("pkiSimPin")
    String pkiSimPin;
    @SerializedName("fullname")
    String fullname;
    @SerializedName("email")
    String email;
    @SerializedName("gender")
    String gender;
    @SerializedName("dateOfBirth")
    String dateOfBirth;
    @SerializedName("nationality")
    String nationality;
    @SerializedName("placeOfOrigin")
    String placeOfOrigin;
    @SerializedName("placeOfResidence")
    String placeOfResidence;
    @SerializedName("identification")
    String identification;
    @SerializedName("address")
    String address;
    @SerializedName("ethnic")
    String ethnic;
    @SerializedName("religion")
    String religion;
    @SerializedName("uiccEnabled")
    Boolean uiccEnabled;
    @SerializedName("picture")
    String picture;
    @SerializedName("identificationType")
    String identificationType;
    /**
     * Public, so a caller outside the package can set it without going through any accessor.
     */
    @SerializedName("oldPassword")
    public String oldPassword;
    @SerializedName("newPassword")
    public String newPassword;
    @SerializedName("notAfter")
    String notAfter;
    @SerializedName("notBefore")
    String notBefore;
    @SerializedName("remark")
    String remark;
    @SerializedName("messageCaption")
    String messageCaption;
    @SerializedName("notificationMessage")
    String notificationMessage;
    @SerializedName("ocraOtp")
    public String ocraOtp;
    /**
     * A plain array rather than a List; Gson writes it as a JSON array all the same.
     */
    @SerializedName("attributeTypesAllow")
    String[] attributeTypesAllow;
    @SerializedName("identityProvider")
    String identityProvider;
    @SerializedName("identityEvidence")
    String identityEvidence;
    @SerializedName("documentNumber")
    String documentNumber;
    @SerializedName("bankCode")
    String bankCode;
    @SerializedName("handSignature")
    String handSignature;
    /**
     * A list of strings written as a JSON array; the strings are passed through unchanged.
     */
    @SerializedName("signatures")
    List<String> signatures;
    @SerializedName("authInfo")
    Boolean authInfo;
    @SerializedName("user")
    String user;
    @SerializedName("certificates")
    String certificates;
    @SerializedName("confirmationReason")
    String confirmationReason;
    @SerializedName("denyReason")
    String denyReason;
    @SerializedName("documentFront")
    String documentFront;
    @SerializedName("documentBack")
    String documentBack;
    @SerializedName("documentType")
    String documentType;
    @SerializedName("qrCodeUUID")
    String qrCodeUUID;
}
