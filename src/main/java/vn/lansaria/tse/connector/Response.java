/*
 * When Gson parses a reply into this class, each field takes the value of the JSON key named in
 * its @SerializedName, and a key the reply lacks leaves the field null, or false for the two flags
 * that have initial values. Callers read values through plain getters and can build or adjust a
 * reply through setters; neither kind validates or copies, so lists and maps come back as the very
 * objects the response holds. The getters near the end return the same fields under other names,
 * and three getters turn a nullable Boolean flag into a primitive false. Java serialization of an
 * instance also needs every nested object it holds at that moment to be serializable.
 */
package vn.lansaria.tse.connector;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Fields have package access, so any class in this package can read or overwrite them directly and
 * bypass the accessors; behaviour added to a getter or setter does not cover those direct uses.
 */
public class Response implements Serializable {
    @SerializedName("type")
    String type;

    @SerializedName("state")
    String state;

    /**
     * Read back both by getXClusterName and by getCluster near the end of the class; both return
     * this one field.
     */
    @SerializedName("xClusterName")
    String xClusterName;

    @SerializedName("transactionID")
    String transactionID;

    @SerializedName("transactionNo")
    String transactionNo;

    @SerializedName("scaIdentity")
    String scaIdentity;

    /**
     * Numeric keys are held as boxed Integer, so an absent key stays null rather than 0, and
     * unboxing it into an int throws NullPointerException. Gson accepts only whole values that fit
     * an int here: 30 parses, while 30.5 makes parsing fail.
     */
    @SerializedName("duration")
    Integer duration;

    @SerializedName("confirmationPolicy")
    String confirmationPolicy;

    @SerializedName("amount")
    Integer amount;

    @SerializedName("currencyCode")
    String currencyCode;

    @SerializedName("authorizationEmail")
    String authorizationEmail;

    @SerializedName("authorizationPhone")
    String authorizationPhone;

    @SerializedName("orderInfo")
    String orderInfo;

    @SerializedName("orderUUID")
    String orderUUID;

    @SerializedName("otp")
    String otp;

    /**
     * getRemainingRetries returns this same value. It is an Integer, unlike
     * remainingSigningCounter further down, which is kept as text.
     */
    @SerializedName("remainingCounter")
    Integer remainingCounter;

    /**
     * The three AuthData fields come from three distinct keys and may each be present or absent on
     * its own. The alias getters map them as follows: getActivationId to this one,
     * getKeyActivationId to authorizeKeyData, and getCertificateActivationId to assignKeyData.
     */
    @SerializedName("authData")
    AuthData authData;

    @SerializedName("assignKeyData")
    AuthData assignKeyData;

    @SerializedName("authorizeKeyData")
    AuthData authorizeKeyData;

    /**
     * The list key "orders" and the single key "order" fill separate fields; a reply may carry
     * either, both or neither, and nothing here copies one into the other.
     */
    @SerializedName("orders")
    List<Order> orders;

    @SerializedName("order")
    Order order;

    @SerializedName("attributesToReturn")
    List<RequestAttribute> attributesToReturn;

    @SerializedName("paymentProviders")
    List<PaymentProvider> paymentProviders;

    @SerializedName("paymentProvider")
    PaymentProvider paymentProvider;

    /**
     * Both getExist and exists() return this Boolean unchanged, so it is null when the key is
     * absent. Unlike the SSO and VC flags, it is never turned into false.
     */
    @SerializedName("exist")
    Boolean exist;

    @SerializedName("paymentUrl")
    String paymentUrl;

    @SerializedName("ssoRedirectUri")
    String ssoRedirectUri;

    @SerializedName("ssoClientId")
    String ssoClientId;

    @SerializedName("ssoClientSecret")
    String ssoClientSecret;

    @SerializedName("ssoAuthUrl")
    String ssoAuthUrl;

    @SerializedName("ssoTokenUrl")
    String ssoTokenUrl;

    @SerializedName("ssoAccessType")
    String ssoAccessType;

    @SerializedName("ssoAccountId")
    String ssoAccountId;

    @SerializedName("numSignatures")
    Integer numSignatures;

    /**
     * Stored as a nullable Boolean, but getSsoEnabled, isSsoEnabled and isSsoLogin all report null
     * as false. The same holds for ssoDirectEnabled below through getSsoDirectEnabled.
     */
    @SerializedName("ssoEnabled")
    Boolean ssoEnabled;

    @SerializedName("ssoDirectEnabled")
    Boolean ssoDirectEnabled;

    @SerializedName("ownerUUID")
    String ownerUUID;

    @SerializedName("ownerInfo")
    OwnerInfo ownerInfo;

    @SerializedName("logoURI")
    String logoURI;

    @SerializedName("bgImageURI")
    String bgImageURI;

    @SerializedName("codeChallenge")
    String codeChallenge;

    @SerializedName("codeChallengeMethod")
    String codeChallengeMethod;

    @SerializedName("multisign")
    Integer multisign;

    @SerializedName("otpFormat")
    String otpFormat;

    @SerializedName("messages")
    List<Messages> messages;

    @SerializedName("messageCaption")
    String messageCaption;

    @SerializedName("notificationMessage")
    String notificationMessage;

    @SerializedName("separatorChar")
    String separatorChar;

    @SerializedName("hasSeparator")
    Boolean hasSeparator;

    @SerializedName("sharedMode")
    String sharedMode;

    @SerializedName("iccid")
    String iccid;

    @SerializedName("defaultPassphrase")
    String defaultPassphrase;

    @SerializedName("currentPage")
    String currentPage;

    @SerializedName("pkiSimInfos")
    List<PkiSimInfo> pkiSimInfos;

    /**
     * The single key holds a PkiSimInfoForBIP, while the list key "pkiSimInfos" above holds
     * PkiSimInfo elements, so one cannot be assigned to the other without conversion.
     */
    @SerializedName("pkiSimInfo")
    PkiSimInfoForBIP pkiSimInfo;

    @SerializedName("pukEncrypted")
    String pukEncrypted;

    /**
     * Gson builds the declared HashMap, so iterating it does not follow the key order of the JSON
     * object. subject and issuer keep that order because they are declared as LinkedHashMap.
     */
    @SerializedName("pukEncrypteds")
    HashMap<String, String> pukEncrypteds;

    @SerializedName("otpEncrypted")
    String otpEncrypted;

    @SerializedName("keyID")
    String keyID;
    @SerializedName("credentialID")
    String credentialID;
    @SerializedName("certificate")
    Certificate certificate;
    @SerializedName("certificateProfile")
    CertificateProfile certificateProfile;
    /**
     * Keys match case-sensitively, so "CertificateProfile" fills this field and not
     * certificateProfile above. getCertificateProfile and setCertificateProfile reach only the
     * lower-case field.
     */
    @SerializedName("CertificateProfile")
    CertificateProfile CertificateProfile;
    @SerializedName("rpName")
    String rpName;
    @SerializedName("rpIconURI")
    String rpIconURI;
    @SerializedName("createdRP")
    String createdRP;
    @SerializedName("createdDt")
    String createdDt;
    /**
     * getLockTime returns this same value.
     */
    @SerializedName("tempLockoutDuration")
    Integer tempLockoutDuration;
    @SerializedName("nextOtpDelay")
    Integer nextOtpDelay;
    @SerializedName("authModes")
    List<String> authModes;
    @SerializedName("activationToken")
    String activationToken;
    @SerializedName("accessToken")
    String accessToken;
    @SerializedName("refreshToken")
    String refreshToken;
    @SerializedName("expiresIn")
    Integer expiresIn;
    @SerializedName("refreshExpiresIn")
    Integer refreshExpiresIn;
    /**
     * getStatusMessage and getResponseMessage both return this field, and it travels separately
     * from the numeric error key.
     */
    @SerializedName("errorDescription")
    String errorDescription;
    @SerializedName("message")
    String message;
    @SerializedName("scope")
    String scope;
    @SerializedName("certRequestInfo")
    CertRequestInfo certRequestInfo;
    @SerializedName("expiredDt")
    String expiredDt;
    @SerializedName("validFrom")
    String validFrom;
    @SerializedName("validTo")
    String validTo;
    @SerializedName("authMode")
    String authMode;
    @SerializedName("ocraChallenge")
    String ocraChallenge;
    @SerializedName("ocraSuite")
    String ocraSuite;
    @SerializedName("certificateAuthority")
    CertificateAuthority certificateAuthority;
    @SerializedName("certificateAuthorities")
    List<CertificateAuthority> certificateAuthorities;
    @SerializedName("sso")
    Sso sso;
    /**
     * Gson builds the declared LinkedHashMap, so entries keep the order of the JSON object, and
     * each name maps to a list so it can carry several values. For example,
     * {"CN":["A"],"O":["B","C"]} gives two entries in that order, with "O" holding two values.
     * issuer below is filled the same way.
     */
    @SerializedName("subject")
    LinkedHashMap<String, List<String>> subject;
    @SerializedName("issuer")
    LinkedHashMap<String, List<String>> issuer;
    @SerializedName("certificates")
    List<String> certificates;
    @SerializedName("facets")
    List<String> facets;
    @SerializedName("documentDigests")
    DocumentDigests documentDigests;
    /**
     * Separate from "certificate" above even though both hold a Certificate. getCert reads this
     * one and getCertificate reads the other.
     */
    @SerializedName("cert")
    Certificate cert;
    /**
     * Held as a String, unlike the Integer remainingCounter, so a caller that needs the number has
     * to parse it and handle text that is not numeric.
     */
    @SerializedName("remainingSigningCounter")
    String remainingSigningCounter;
    /**
     * The JSON key and the field are both upper case. The accessors are getSCAL and setSCAL, and
     * the setter's parameter is the lower-case scal.
     */
    @SerializedName("SCAL")
    Integer SCAL;
    /**
     * Values are Boolean objects, so get() returns null both for a missing key and for a key
     * mapped to JSON null; treat both as not set unless the two cases must be told apart.
     */
    @SerializedName("assigns")
    HashMap<String, Boolean> assigns;
    @SerializedName("contractExpirationDate")
    String contractExpirationDate;
    @SerializedName("kakPrivateEncrypted")
    String kakPrivateEncrypted;
    @SerializedName("kakPublicKey")
    String kakPublicKey;
    @SerializedName("profiles")
    List<ProfileInfo> profiles;
    @SerializedName("records")
    List<HistoryItem> records;
    @SerializedName("trialEnabled")
    Boolean trialEnabled;
    @SerializedName("certs")
    List<Certificate> certs;
    @SerializedName("recordTotal")
    Integer recordTotal;
    @SerializedName("recordCount")
    Integer recordCount;
    @SerializedName("responseID")
    String responseID;
    /**
     * getCode, getStatus and getStatusCode all return this value. It is null when the key is
     * absent, so comparing it with an int by unboxing throws NullPointerException.
     */
    @SerializedName("error")
    Integer error;
    @SerializedName("deviceUUID")
    String deviceUUID;
    @SerializedName("changeDevice")
    Boolean changeDevice;
    @SerializedName("requests")
    List<Requests> requests;
    /**
     * Held as text, while vcEnabled below is a Boolean whose getter folds null into false; no such
     * folding happens for this field.
     */
    @SerializedName("acEnabled")
    String acEnabled;
    @SerializedName("vcEnabled")
    Boolean vcEnabled;
    @SerializedName("subjectAlternativeName")
    SubjectAlternativeName subjectAlternativeName;
    /**
     * Gson's reflective parsing builds the object through the implicit no-argument constructor,
     * which runs this initializer, so a reply without the key leaves false. A key sent as JSON
     * null, or setNoNeedToAuth(null), stores null, and getNoNeedToAuth passes that null through.
     * noNeedToConfirm below follows the same rule.
     */
    @SerializedName("noNeedToAuth")
    Boolean noNeedToAuth = false;
    @SerializedName("noNeedToConfirm")
    Boolean noNeedToConfirm = false;
    @SerializedName("codeVerifier")
    String codeVerifier;
    @SerializedName("loginToken")
    String loginToken;
    @SerializedName("deviceInfo")
    String deviceInfo;
    /**
     * The fields from here to the end have getters; of them only content also has a setter in this
     * class.
     */
    @SerializedName("uiccSlot")
    Integer uiccSlot;
    @SerializedName("autoOpen")
    Boolean autoOpen;
    @SerializedName("content")
    String content;

    public CertRequestInfo getCertRequestInfo() {
        return this.certRequestInfo;
    }

    public PaymentProvider getPaymentProvider() {
        return this.paymentProvider;
    }

    public void setAuthModes(List<String> authModes) {
        this.authModes = authModes;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setVcEnabled(Boolean vcEnabled) {
        this.vcEnabled = vcEnabled;
    }

    public Certificate getCertificate() {
        return this.certificate;
    }

    public List<PaymentProvider> getPaymentProviders() {
        return this.paymentProviders;
    }

    public void setAuthorizationEmail(String authorizationEmail) {
        this.authorizationEmail = authorizationEmail;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setXClusterName(String xClusterName) {
        this.xClusterName = xClusterName;
    }

    public List<CertificateAuthority> getCertificateAuthorities() {
        return this.certificateAuthorities;
    }

    public String getPaymentUrl() {
        return this.paymentUrl;
    }

    public void setAuthorizationPhone(String authorizationPhone) {
        this.authorizationPhone = authorizationPhone;
    }

    public void setOrderUUID(String orderUUID) {
        this.orderUUID = orderUUID;
    }

    public CertificateAuthority getCertificateAuthority() {
        return this.certificateAuthority;
    }

    public PkiSimInfoForBIP getPkiSimInfo() {
        return this.pkiSimInfo;
    }

    public void setAuthorizeKeyData(AuthData authorizeKeyData) {
        this.authorizeKeyData = authorizeKeyData;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public CertificateProfile getCertificateProfile() {
        return this.certificateProfile;
    }

    public List<PkiSimInfo> getPkiSimInfos() {
        return this.pkiSimInfos;
    }

    public void setBgImageURI(String bgImageURI) {
        this.bgImageURI = bgImageURI;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public List<String> getCertificates() {
        return this.certificates;
    }

    public List<ProfileInfo> getProfiles() {
        return this.profiles;
    }

    public void setCert(Certificate cert) {
        this.cert = cert;
    }

    public void setOtpEncrypted(String otpEncrypted) {
        this.otpEncrypted = otpEncrypted;
    }

    public List<Certificate> getCerts() {
        return this.certs;
    }

    public String getPukEncrypted() {
        return this.pukEncrypted;
    }

    public void setCertRequestInfo(CertRequestInfo certRequestInfo) {
        this.certRequestInfo = certRequestInfo;
    }

    public void setOtpFormat(String otpFormat) {
        this.otpFormat = otpFormat;
    }

    /**
     * Returns the map held by this response, so changes a caller makes to it are visible through
     * every later call.
     */
    public HashMap<String, String> getPukEncrypteds() {
        return this.pukEncrypteds;
    }

    public void setCertificate(Certificate certificate) {
        this.certificate = certificate;
    }

    public void setOwnerInfo(OwnerInfo ownerInfo) {
        this.ownerInfo = ownerInfo;
    }

    /**
     * Returns the raw Boolean, so the result is null when the key was absent; callers must check
     * for null before unboxing.
     */
    public Boolean getChangeDevice() {
        return changeDevice;
    }

    public List<HistoryItem> getRecords() {
        return this.records;
    }

    public void setCertificateAuthorities(List<CertificateAuthority> certificateAuthorities) {
        this.certificateAuthorities = certificateAuthorities;
    }

    public void setOwnerUUID(String ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    public String getCodeChallenge() {
        return this.codeChallenge;
    }

    public Integer getRefreshExpiresIn() {
        return this.refreshExpiresIn;
    }

    public void setCertificateAuthority(CertificateAuthority certificateAuthority) {
        this.certificateAuthority = certificateAuthority;
    }

    public void setPaymentProvider(PaymentProvider paymentProvider) {
        this.paymentProvider = paymentProvider;
    }

    public String getCodeChallengeMethod() {
        return this.codeChallengeMethod;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public void setCertificateProfile(CertificateProfile certificateProfile) {
        this.certificateProfile = certificateProfile;
    }

    public void setPaymentProviders(List<PaymentProvider> paymentProviders) {
        this.paymentProviders = paymentProviders;
    }

    public String getConfirmationPolicy() {
        return this.confirmationPolicy;
    }

    public Integer getRemainingCounter() {
        return this.remainingCounter;
    }

    public void setCertificates(List<String> certificates) {
        this.certificates = certificates;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    public String getContractExpirationDate() {
        return this.contractExpirationDate;
    }

    public String getRemainingSigningCounter() {
        return this.remainingSigningCounter;
    }

    public void setCerts(List<Certificate> certs) {
        this.certs = certs;
    }

    public void setPkiSimInfo(PkiSimInfoForBIP pkiSimInfo) {
        this.pkiSimInfo = pkiSimInfo;
    }

    public String getCreatedDt() {
        return this.createdDt;
    }

    public List<Requests> getRequests() {
        return this.requests;
    }

    public void setChangeDevice(Boolean changeDevice) {
        this.changeDevice = changeDevice;
    }

    public void setPkiSimInfos(List<PkiSimInfo> pkiSimInfos) {
        this.pkiSimInfos = pkiSimInfos;
    }

    public String getCreatedRP() {
        return this.createdRP;
    }

    public String getResponseID() {
        return this.responseID;
    }

    public void setCodeChallenge(String codeChallenge) {
        this.codeChallenge = codeChallenge;
    }

    public void setProfiles(List<ProfileInfo> profiles) {
        this.profiles = profiles;
    }

    public String getCredentialID() {
        return this.credentialID;
    }

    public String getRpIconURI() {
        return this.rpIconURI;
    }

    public void setCodeChallengeMethod(String codeChallengeMethod) {
        this.codeChallengeMethod = codeChallengeMethod;
    }

    public void setPukEncrypted(String pukEncrypted) {
        this.pukEncrypted = pukEncrypted;
    }

    public String getDefaultPassphrase() {
        return this.defaultPassphrase;
    }

    public String getRpName() {
        return this.rpName;
    }

    public void setConfirmationPolicy(String confirmationPolicy) {
        this.confirmationPolicy = confirmationPolicy;
    }

    public void setPukEncrypteds(HashMap<String, String> pukEncrypteds) {
        this.pukEncrypteds = pukEncrypteds;
    }

    public String getDeviceUUID() {
        return this.deviceUUID;
    }

    /**
     * The accessor name keeps the upper-case field name, so a tool that derives property names
     * from getters may not report it as "SCAL".
     */
    public Integer getSCAL() {
        return this.SCAL;
    }

    public void setContractExpirationDate(String contractExpirationDate) {
        this.contractExpirationDate = contractExpirationDate;
    }

    public void setRecordCount(Integer recordCount) {
        this.recordCount = recordCount;
    }

    public DocumentDigests getDocumentDigests() {
        return this.documentDigests;
    }

    public String getScaIdentity() {
        return this.scaIdentity;
    }

    public void setCreatedDt(String createdDt) {
        this.createdDt = createdDt;
    }

    public void setRecordTotal(Integer recordTotal) {
        this.recordTotal = recordTotal;
    }

    public Integer getDuration() {
        return this.duration;
    }

    public String getScope() {
        return this.scope;
    }

    public void setCreatedRP(String createdRP) {
        this.createdRP = createdRP;
    }

    public void setRefreshExpiresIn(Integer refreshExpiresIn) {
        this.refreshExpiresIn = refreshExpiresIn;
    }

    public Integer getError() {
        return this.error;
    }

    public String getSeparatorChar() {
        return this.separatorChar;
    }

    public void setCredentialID(String credentialID) {
        this.credentialID = credentialID;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getErrorDescription() {
        return this.errorDescription;
    }

    public String getSharedMode() {
        return this.sharedMode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setRemainingCounter(Integer remainingCounter) {
        this.remainingCounter = remainingCounter;
    }

    public Boolean getExist() {
        return this.exist;
    }

    public Sso getSso() {
        return this.sso;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setRemainingSigningCounter(String remainingSigningCounter) {
        this.remainingSigningCounter = remainingSigningCounter;
    }

    public String getExpiredDt() {
        return this.expiredDt;
    }

    public String getSsoAccessType() {
        return this.ssoAccessType;
    }

    public void setDefaultPassphrase(String defaultPassphrase) {
        this.defaultPassphrase = defaultPassphrase;
    }

    public void setRequests(List<Requests> requests) {
        this.requests = requests;
    }

    public Integer getExpiresIn() {
        return this.expiresIn;
    }

    public String getSsoAccountId() {
        return this.ssoAccountId;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public void setResponseID(String responseID) {
        this.responseID = responseID;
    }

    public List<String> getFacets() {
        return this.facets;
    }

    public String getSsoAuthUrl() {
        return this.ssoAuthUrl;
    }

    public void setDocumentDigests(DocumentDigests documentDigests) {
        this.documentDigests = documentDigests;
    }

    public void setRpIconURI(String rpIconURI) {
        this.rpIconURI = rpIconURI;
    }

    public Boolean getHasSeparator() {
        return this.hasSeparator;
    }

    public String getSsoClientId() {
        return this.ssoClientId;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setRpName(String rpName) {
        this.rpName = rpName;
    }

    public String getIccid() {
        return this.iccid;
    }

    public String getSsoClientSecret() {
        return this.ssoClientSecret;
    }

    public void setError(Integer error) {
        this.error = error;
    }

    /**
     * Stores the value as given, including null; there is no range check.
     */
    public void setSCAL(Integer scal) {
        this.SCAL = scal;
    }

    public LinkedHashMap<String, List<String>> getIssuer() {
        return this.issuer;
    }

    public String getSsoRedirectUri() {
        return this.ssoRedirectUri;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void setScaIdentity(String scaIdentity) {
        this.scaIdentity = scaIdentity;
    }

    public String getKakPrivateEncrypted() {
        return this.kakPrivateEncrypted;
    }

    public String getSsoTokenUrl() {
        return this.ssoTokenUrl;
    }

    public void setExist(Boolean exist) {
        this.exist = exist;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getKakPublicKey() {
        return this.kakPublicKey;
    }

    public String getState() {
        return this.state;
    }

    public void setSeparatorChar(String separatorChar) {
        this.separatorChar = separatorChar;
    }

    public String getKeyID() {
        return this.keyID;
    }

    /**
     * Returns the live ordered map, not a copy. Adding or removing entries through the result
     * changes what later callers see and the order they see it in.
     */
    public LinkedHashMap<String, List<String>> getSubject() {
        return this.subject;
    }

    public void setExpiredDt(String expiredDt) {
        this.expiredDt = expiredDt;
    }

    public void setSharedMode(String sharedMode) {
        this.sharedMode = sharedMode;
    }

    public String getLogoURI() {
        return this.logoURI;
    }

    public SubjectAlternativeName getSubjectAlternativeName() {
        return subjectAlternativeName;
    }

    public void setExpiresIn(Integer expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setSso(Sso sso) {
        this.sso = sso;
    }

    public String getMessage() {
        return this.message;
    }

    public Integer getTempLockoutDuration() {
        return this.tempLockoutDuration;
    }

    public void setFacets(List<String> facets) {
        this.facets = facets;
    }

    public void setSsoAccessType(String ssoAccessType) {
        this.ssoAccessType = ssoAccessType;
    }

    public String getMessageCaption() {
        return this.messageCaption;
    }

    public String getTransactionID() {
        return this.transactionID;
    }

    public void setHasSeparator(Boolean hasSeparator) {
        this.hasSeparator = hasSeparator;
    }

    public void setSsoAccountId(String ssoAccountId) {
        this.ssoAccountId = ssoAccountId;
    }

    public List<Messages> getMessages() {
        return this.messages;
    }

    public Boolean getTrialEnabled() {
        return this.trialEnabled;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setSsoAuthUrl(String ssoAuthUrl) {
        this.ssoAuthUrl = ssoAuthUrl;
    }

    public Integer getMultisign() {
        return this.multisign;
    }

    public String getType() {
        return this.type;
    }

    public void setIssuer(LinkedHashMap<String, List<String>> issuer) {
        this.issuer = issuer;
    }

    public void setSsoClientId(String ssoClientId) {
        this.ssoClientId = ssoClientId;
    }

    public Integer getNextOtpDelay() {
        return this.nextOtpDelay;
    }

    public String getValidFrom() {
        return this.validFrom;
    }

    public void setKakPrivateEncrypted(String kakPrivateEncrypted) {
        this.kakPrivateEncrypted = kakPrivateEncrypted;
    }

    public void setSsoClientSecret(String ssoClientSecret) {
        this.ssoClientSecret = ssoClientSecret;
    }

    public String getAcEnabled() {
        return this.acEnabled;
    }

    /**
     * Returns the stored Boolean unchanged: false when the key was never sent, and null only after
     * an explicit null was stored.
     */
    public Boolean getNoNeedToAuth() {
        return this.noNeedToAuth;
    }

    public String getValidTo() {
        return this.validTo;
    }

    public void setKakPublicKey(String kakPublicKey) {
        this.kakPublicKey = kakPublicKey;
    }

    public void setSsoDirectEnabled(Boolean ssoDirectEnabled) {
        this.ssoDirectEnabled = ssoDirectEnabled;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public Boolean getNoNeedToConfirm() {
        return this.noNeedToConfirm;
    }

    public String getXClusterName() {
        return this.xClusterName;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setSsoEnabled(Boolean ssoEnabled) {
        this.ssoEnabled = ssoEnabled;
    }

    public String getActivationToken() {
        return this.activationToken;
    }

    public String getNotificationMessage() {
        return this.notificationMessage;
    }

    /**
     * Unboxing straight from the field would throw on null, so the null check comes first. null
     * gives false, Boolean.FALSE gives false, and Boolean.TRUE gives true.
     */
    public boolean getSsoDirectEnabled() {
        return this.ssoDirectEnabled != null && this.ssoDirectEnabled;
    }

    public void setLogoURI(String logoURI) {
        this.logoURI = logoURI;
    }

    public void setSsoRedirectUri(String ssoRedirectUri) {
        this.ssoRedirectUri = ssoRedirectUri;
    }

    public AuthData getAssignKeyData() {
        return this.assignKeyData;
    }

    public Integer getNumSignatures() {
        return this.numSignatures;
    }

    /**
     * Uses the same null-safe rule as getSsoDirectEnabled. isSsoEnabled and isSsoLogin both
     * delegate here, so changing this method changes all three.
     */
    public boolean getSsoEnabled() {
        return this.ssoEnabled != null && this.ssoEnabled;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSsoTokenUrl(String ssoTokenUrl) {
        this.ssoTokenUrl = ssoTokenUrl;
    }

    /**
     * Returns the live map; an entry removed through the result is gone for every other reader of
     * this response.
     */
    public HashMap<String, Boolean> getAssigns() {
        return this.assigns;
    }

    public String getOcraChallenge() {
        return this.ocraChallenge;
    }

    /**
     * The ternary yields the same results as the && form used by the SSO getters: null becomes
     * false and any other value is unboxed.
     */
    public boolean getVcEnabled() {
        return vcEnabled != null ? vcEnabled : false;
    }

    public void setMessageCaption(String messageCaption) {
        this.messageCaption = messageCaption;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<RequestAttribute> getAttributesToReturn() {
        return this.attributesToReturn;
    }

    public String getOcraSuite() {
        return this.ocraSuite;
    }

    public void setAcEnabled(String acEnabled) {
        this.acEnabled = acEnabled;
    }

    public void setMessages(List<Messages> messages) {
        this.messages = messages;
    }

    public void setSubject(LinkedHashMap<String, List<String>> subject) {
        this.subject = subject;
    }

    public AuthData getAuthData() {
        return this.authData;
    }

    public Order getOrder() {
        return this.order;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setMultisign(Integer multisign) {
        this.multisign = multisign;
    }

    public void setSubjectAlternativeName(SubjectAlternativeName subjectAlternativeName) {
        this.subjectAlternativeName = subjectAlternativeName;
    }

    public String getAuthMode() {
        return this.authMode;
    }

    public String getOrderInfo() {
        return this.orderInfo;
    }

    public void setActivationToken(String activationToken) {
        this.activationToken = activationToken;
    }

    public void setNextOtpDelay(Integer nextOtpDelay) {
        this.nextOtpDelay = nextOtpDelay;
    }

    public void setTempLockoutDuration(Integer tempLockoutDuration) {
        this.tempLockoutDuration = tempLockoutDuration;
    }

    public List<String> getAuthModes() {
        return this.authModes;
    }

    public String getOrderUUID() {
        return this.orderUUID;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setNoNeedToAuth(Boolean noNeedToAuth) {
        this.noNeedToAuth = noNeedToAuth;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getAuthorizationEmail() {
        return this.authorizationEmail;
    }

    /**
     * Returns the stored list itself, which may be null when the reply had no "orders" key, so
     * loop over it only after a null check.
     */
    public List<Order> getOrders() {
        return this.orders;
    }

    public void setAssignKeyData(AuthData assignKeyData) {
        this.assignKeyData = assignKeyData;
    }

    public void setNoNeedToConfirm(Boolean noNeedToConfirm) {
        this.noNeedToConfirm = noNeedToConfirm;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public String getAuthorizationPhone() {
        return this.authorizationPhone;
    }

    public String getOtp() {
        return this.otp;
    }

    public void setAssigns(HashMap<String, Boolean> assigns) {
        this.assigns = assigns;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    public void setTrialEnabled(Boolean trialEnabled) {
        this.trialEnabled = trialEnabled;
    }

    public AuthData getAuthorizeKeyData() {
        return this.authorizeKeyData;
    }

    public String getOtpEncrypted() {
        return this.otpEncrypted;
    }

    public void setAttributesToReturn(List<RequestAttribute> attributesToReturn) {
        this.attributesToReturn = attributesToReturn;
    }

    public void setNumSignatures(Integer numSignatures) {
        this.numSignatures = numSignatures;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBgImageURI() {
        return this.bgImageURI;
    }

    public String getOtpFormat() {
        return this.otpFormat;
    }

    public void setAuthData(AuthData authData) {
        this.authData = authData;
    }

    public void setOcraChallenge(String ocraChallenge) {
        this.ocraChallenge = ocraChallenge;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public Certificate getCert() {
        return this.cert;
    }

    public OwnerInfo getOwnerInfo() {
        return this.ownerInfo;
    }

    public void setAuthMode(String authMode) {
        this.authMode = authMode;
    }

    public void setOcraSuite(String ocraSuite) {
        this.ocraSuite = ocraSuite;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    /**
     * Plain getters with no matching setters here; these values can only be filled by parsing or
     * by direct field access from this package.
     */
    public String getCodeVerifier() { return codeVerifier; }
    public String getLoginToken() { return loginToken; }
    public String getDeviceInfo() { return deviceInfo; }
    public Integer getUiccSlot() { return uiccSlot; }
    public Boolean getAutoOpen() { return autoOpen; }
    public String getContent() { return content; }
    /**
     * Overwrites content with whatever is passed, null included, and Gson then leaves the key out
     * when writing JSON with default settings.
     */
    public void setContent(String content) { this.content = content; }

    // Names the screens use for the members above
    public Integer getCode() { return error; }
    /**
     * Same field as getCode and getStatusCode, so all three always agree.
     */
    public Integer getStatus() { return error; }
    public Integer getStatusCode() { return error; }
    /**
     * Returns errorDescription, the same value as getErrorDescription and getResponseMessage.
     */
    public String getStatusMessage() { return errorDescription; }
    public String getResponseMessage() { return errorDescription; }
    /**
     * Returns the field read from the "responseID" key, not a separate request identifier.
     */
    public String getRequestId() { return responseID; }
    /**
     * Java method names are case-sensitive, so this method and getCredentialID both exist; both
     * read the single credentialID field.
     */
    public String getCredentialId() { return credentialID; }
    public String getTransactionId() { return transactionID; }
    public String getDeviceUuid() { return deviceUUID; }
    /**
     * Reads remainingCounter, null when the key was absent.
     */
    public Integer getRemainingRetries() { return remainingCounter; }
    /**
     * Reads tempLockoutDuration unchanged; no unit conversion happens here.
     */
    public Integer getLockTime() { return tempLockoutDuration; }
    public OwnerInfo getUserInfo() { return ownerInfo; }
    /**
     * Both this method and isSsoLogin go through getSsoEnabled, so null counts as false.
     */
    public boolean isSsoEnabled() { return getSsoEnabled(); }
    public boolean isSsoLogin() { return getSsoEnabled(); }
    public Sso getOpenIdConfig() { return sso; }
    /**
     * Returns a Boolean that may be null, so writing if (response.exists()) throws
     * NullPointerException when the reply lacked "exist"; compare with Boolean.TRUE instead.
     */
    public Boolean exists() { return exist; }
    /**
     * getCreatedTime and getCreateDate both return the raw createdDt text; neither parses a date.
     */
    public String getCreatedTime() { return createdDt; }
    public String getCreateDate() { return createdDt; }
    public String getExpiredTime() { return expiredDt; }
    /**
     * Falls back only when logoURI is null. With logoURI null and rpIconURI "a", it returns "a".
     * With logoURI set to the empty string, that empty string is returned and the icon is not
     * consulted.
     */
    public String getLogoUrl() { return logoURI != null ? logoURI : rpIconURI; }
    public String getIconUrl() { return rpIconURI; }
    /**
     * Returns messageCaption; getRequestMessage below returns notificationMessage, so the two
     * aliases read different keys.
     */
    public String getTitle() { return messageCaption; }
    public String getRequestMessage() { return notificationMessage; }
    /**
     * Returns rpName, the same value as getRpName.
     */
    public String getDescription() { return rpName; }
    public String getCluster() { return xClusterName; }
    public List<RequestAttribute> getAttributes() { return attributesToReturn; }
    /**
     * The three activation aliases map as follows: getActivationId to authData, getKeyActivationId
     * to authorizeKeyData, and getCertificateActivationId to assignKeyData. Swapping them changes
     * which key's data callers receive.
     */
    public AuthData getActivationId() { return authData; }
    public AuthData getKeyActivationId() { return authorizeKeyData; }
    public AuthData getCertificateActivationId() { return assignKeyData; }
    /**
     * True exactly when the "documentDigests" key produced an object; the content of that object
     * is not checked, so an empty one still counts.
     */
    public boolean hasVerificationCode() { return documentDigests != null; }
}
