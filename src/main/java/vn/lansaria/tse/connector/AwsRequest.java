/*
 * Builds JSON request bodies for a remote service's login, registration, credential, order, PKI
 * SIM and transaction endpoints, sends them as signed HTTPS POSTs, and parses each reply into a
 * Response. Each request method hands an anonymous RequestAction to runAction, which checks
 * connectivity first and turns failures into LoginException or ResponseException. The action fills
 * a Request, serializes it with Gson and passes it through callServiceDefault or callService to
 * executeAndParse and then executeHttpRequest, where the Method picks the auth headers before
 * AwsSigner and HttpCall run. Static fields hold shared state: the fallback language, the loginSSO
 * token switch, a one-shot cached reply and the fetchRequestInfo guard. Separate helpers derive
 * OTPs from an HMAC of the stored activation code, build document URLs and fetch service info with
 * a plain HTTPS GET.
 */
package vn.lansaria.tse.connector;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

import ocra.Ocra;
import ocra.OcraResult;

import app.common.FeatureFlags;
import app.storage.ActivationData;
import app.storage.LoginStore;

import vn.lansaria.logger.Log4jHelper;
import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.client.AppStatusApplication;
import vn.lansaria.tse.database.SettingData;
import vn.lansaria.tse.ex.InternetException;
import vn.lansaria.tse.ex.LoginException;
import vn.lansaria.tse.ex.ResponseException;
import vn.lansaria.tse.utils.StringLookup;
import vn.lansaria.tse.utils.Utils;
import vn.lansaria.tse.utils.smartotp.OTPAlgorithm;

/**
 * All members are static, so every caller in the process shares the same language, token flag,
 * cached reply and in-progress guard held in the fields below.
 */
public class AwsRequest {
    /**
     * Fallback language code, "VN" until setLanguage changes it to "EN" or "VN"; getLocaleCode and
     * resolveLanguage return it when the stored setting gives no usable match.
     */
    public static String language = "VN";
    /**
     * Copied from AppStatusApplication.cidLicense once, at class initialization; serverUrl then
     * copies this field, so reassigning either String later does not change the other.
     */
    public static String appStatusTag = AppStatusApplication.cidLicense;
    // The face SDK's licence (it names the identity server) under the name CertificateProfilesActivity reads
    public static String serverUrl = appStatusTag;
    /**
     * These final fields get their only values in the static initializer below: url feeds the
     * document links and fetchInfo, service prefixes every signed endpoint, xApiKey and version
     * become headers, and the key pair, region and service names go to AwsSigner.
     */
    public static final String url;
    public static final String service;
    public static final String xApiKey;
    public static final String awsAccessKeyID;
    public static final String awsSecretKey;
    public static final String regionName;
    public static final String serviceName;
    public static final String version;
    public static final String versionPrivacy;
    /**
     * Read only by the loginSSO branch of executeHttpRequest; while true that branch needs no
     * accessToken and sends no X-Amz-Security-Token header.
     */
    public static boolean skipSecurityToken = false;
    public static TseLogger log = new TseLogger("AWSRequest");
    /**
     * One-shot switch: the next executeAndParse call clears it and parses cachedResponse instead
     * of making an HTTP call, and the call after that goes to the network again. cachedResponse
     * itself is not cleared, so setting the switch again replays the same text.
     */
    public static boolean useCachedResponse = false;
    public static String cachedResponse = "";
    /**
     * Guard for fetchRequestInfo: true only between its check and its finally block, so an
     * overlapping call returns an empty Response instead of sending a second request.
     */
    public static boolean infoInProgress = false;

    // initial AWS parameters
    static {
        // Runs once, on first use of the class; the values are copied into final fields, so
        // changing awsConfig afterwards has no effect here, and a null awsConfig at that moment
        // makes class initialization fail.
        AppStatusApplication.Aws aws = AppStatusApplication.awsConfig;

        url = aws.url;
        service = aws.service;
        xApiKey = aws.xApiKey;
        awsAccessKeyID = aws.awsAccessKeyID;
        awsSecretKey = aws.awsSecretKey;
        regionName = aws.regionName;
        serviceName = aws.serviceName;
        version = aws.version;
        versionPrivacy = aws.version_privacy;
    }

    /**
     * Unit of work for runAction: each request method supplies one that builds, sends and parses a
     * single call, and runAction logs and rewraps whatever it throws.
     */
    public interface RequestAction {
        Response getResponse() throws Exception;
    }

    /**
     * Precondition: the Context must be an Activity, because it is cast directly and any other
     * Context throws ClassCastException.
     */
    public static String getLocaleCodeFromContext(Context context){
        return getLocaleCode((Activity) context);
    }

    /**
     * Maps the stored language setting to a lower-case locale code. Example: a setting of "vi" is
     * upper-cased to "VI" and returns "vi"; a null or empty setting falls back to the static
     * language, "VN" by default, which also returns "vi"; a setting of "fr" becomes "FR", hits the
     * default branch and returns the static language itself, such as "VN", unchanged.
     */
    public static String getLocaleCode(Activity activity) {
        String lang = language;
        String local = SettingData.getLanguage(activity);
        if(null != local && !local.equals("")) lang = local.toUpperCase();

        // The lower-case labels match only when the static language field itself is lower case,
        // since a non-empty stored setting is upper-cased first.
        switch (lang) {
            case "VI":
            case "VN":
            case "vi":
            case "vn":
                return "vi";
            case "EN":
            case "en":
                return "en";
            default:
                return language;
        }
    }

    /**
     * Same value sent as the x-version-tse header and as tseVersion in sendDevice.
     */
    public static String getVersion() {
        return version;
    }

    /**
     * Method.owners_registration has no case of its own in executeHttpRequest, so providerToken is
     * sent as "Bearer " plus the token, and a null providerToken becomes a LoginException.
     */
    public static Response owners_registration(Activity activity, final String username, final String password, final Boolean registerTrialCert, final String identityEvidence
            , final String identityProvider, final String handSignature, final String providerToken, final String ownerUUIDTo) throws Exception {

        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.requestID = generateOwnerRequestId();
                request.username = username;
                request.password = password;
                request.registerTrialCert = registerTrialCert;
                request.identityEvidence = identityEvidence;
                request.identityProvider = identityProvider;
                request.handSignature = handSignature;
                request.lang = resolveLanguage(activity);

                String requestBodyText = serializeRequest(request);
                return callServiceDefault(activity, requestBodyText, Method.owners_registration, providerToken);
            }
        });
    }

    public static Response activateLogin(Activity activity, String clientUUIDTo, final String username, final String password) throws InternetException, ResponseException, LoginException {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                //BASIC AUTHORIZATION
                String authBasic = "USERNAME:" + username + ":" + password;
                // Builds the Basic credential: Base64 of "USERNAME:" + username + ":" + password.
                // Android's Base64.DEFAULT wraps lines and ends with a newline, so the newlines
                // are stripped to keep the header on one line. Example: username "a", password "b"
                // encode "USERNAME:a:b" to "VVNFUk5BTUU6YTpi". A colon inside the password is not
                // escaped.
                String authToken = Base64.encodeToString(authBasic.getBytes(), Base64.DEFAULT).replaceAll("\n", "");

                Request request = new Request();
                request.requestID = generateOwnerRequestId();
                request.lang = resolveLanguage(activity);

                String requestBodyText = serializeRequest(request);
                // Method.activate_login shares the login_basic branch, which sends "Basic " plus
                // authToken and requires it to be non-null.
                return callServiceDefault(activity, requestBodyText, Method.activate_login, authToken);

            }
        });
    }

    /**
     * Falls to the default branch of executeHttpRequest, so accessTokenTo is sent as a Bearer
     * token and must not be null.
     */
    public static Response retrieveActivationCode(Activity activity, String clientUUIDTo, final String accessTokenTo) throws InternetException, ResponseException, LoginException {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.requestID = generateOwnerRequestId();
                request.lang = resolveLanguage(activity);

                String requestBodyText = serializeRequest(request);
                return callServiceDefault(activity, requestBodyText, Method.activate_retrieveActivationCode, accessTokenTo);
            }
        });
    }

    /**
     * The body carries clientUUID as user, with ssoInfo asking for single sign-on details;
     * clientUUIDTo is not sent.
     */
    public static Response preLogin(Activity activity, String clientUUIDTo, final Boolean ssoInfo, final String clientUUID) throws InternetException, ResponseException, LoginException {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request preLoginRequest = new Request();
                // request ID derived from the build string
                preLoginRequest.requestID = "HO-" + "2.0.6378 BUILD 6378, 10/08/2026".substring(15).replace("/", "")
                        .replace(",", "-").replace(" ", "");
                preLoginRequest.lang = resolveLanguage(activity);

                // Get info
                preLoginRequest.ssoInfo = ssoInfo;
                preLoginRequest.user = clientUUID;

                String jsonText = serializeRequest(preLoginRequest);
                // A null token is accepted here because the preLogin branch adds only x-version-os
                // and no security token.
                return callServiceDefault(activity, jsonText, Method.preLogin, null);
            }
        });
    }

    /**
     * Registers the device: OS type and version, model, configured app version, push token, key
     * material and recovery data go into one body, and rememberMe is always true.
     */
    public static Response sendDevice(Activity activity, String clientUUIDTo, final String clientUUID, final String OSTYpe, final String OSVersion, final String deviceModel, final String FCMToken, final String accessToken
            , final String kakPublicKey, final String kakPrivateEncrypted, final String recoveryCode, final String authSignature) throws InternetException, ResponseException, LoginException {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.clientUUID = clientUUID;
                request.requestID = generateOwnerRequestId();
                request.lang = resolveLanguage(activity);

                request.osType = OSTYpe;
                request.osVersion = OSVersion;
                request.model = deviceModel;
                request.tseVersion = getVersion();

                request.firebaseID = FCMToken;
                request.kakPublicKey = kakPublicKey;
                request.kakPrivateEncrypted = kakPrivateEncrypted;
                request.recoveryCode = recoveryCode;
                request.authSignature = authSignature;
                request.rememberMe = true;

                String requestBodyText = serializeRequest(request);
                return callServiceDefault(activity, requestBodyText, Method.activate_sendDevice, accessToken);
            }
        });
    }

    /**
     * clientUUIDTo is passed as the access token, so executeHttpRequest sends it as a Bearer token
     * and a null value becomes a LoginException.
     */
    public static Response getFacets(Activity activity, String clientUUIDTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request requestFacets = new Request();
                requestFacets.requestID = generateOwnerRequestId();
                requestFacets.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(requestFacets);
                return callServiceDefault(activity, jsonText, Method.applications_facets, clientUUIDTo);
            }
        });
    }

    /**
     * Lists credentials of every status and purpose, with certInfo asking the server for
     * certificate details in the same reply.
     */
    public static Response listCredentials(Activity activity, String accessTokenTo) throws InternetException, ResponseException, LoginException {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request listRequest = new Request();
                listRequest.requestID = generateOwnerRequestId();
                listRequest.lang = resolveLanguage(activity);
                listRequest.searchConditions = new SearchConditions();
                listRequest.searchConditions.certificateStatus = "ALL";
                listRequest.searchConditions.certificatePurpose = "ALL";

                // Get more certInfo
                listRequest.certInfo = true;

                String jsonText = serializeRequest(listRequest);
                return callServiceDefault(activity, jsonText, Method.credentials_list, accessTokenTo);
            }
        });
    }

    /**
     * @param newEmail new email for changing
     */
    public static Response changeEmail(Activity activity, final String credentialID, final String newEmail, String accessTokenTo) throws InternetException, ResponseException, LoginException {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request emailRequest = new Request();
                emailRequest.requestID = generateOwnerRequestId();
                emailRequest.credentialID = credentialID;
                emailRequest.requestType = "request";
                emailRequest.newEmail = newEmail;
                emailRequest.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(emailRequest);
                return callServiceDefault(activity, jsonText, Method.credentials_changeEmail, accessTokenTo);
            }
        });
    }

    /**
     * Second step of the e-mail change, with requestType "confirm" and one OTP each for the old
     * and new address.
     */
    public static Response confirmEmailChange(Activity activity, final String credentialID, final String otpOldEmail, final String otpNewEmail, final String requestIDTo, String accessTokenTo) throws InternetException, ResponseException, LoginException {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request emailRequest = new Request();
                emailRequest.requestID = generateOwnerRequestId();
                emailRequest.credentialID = credentialID;
                emailRequest.requestType = "confirm";
                emailRequest.otpOldEmail = otpOldEmail;
                emailRequest.otpNewEmail = otpNewEmail;
                // Replaces the ID generated a few lines above, so the body carries the caller's
                // requestIDTo from the first step.
                emailRequest.requestID = requestIDTo;
                emailRequest.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(emailRequest);
                return callServiceDefault(activity, jsonText, Method.credentials_changeEmail, accessTokenTo);
            }
        });
    }

    /**
     * @param newPhone new phone number for changing
     */
    public static Response changePhone(Activity activity, final String credentialID, final String newPhone, String accessTokenTo) throws InternetException, ResponseException, LoginException {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request emailRequest = new Request();
                emailRequest.requestID = generateOwnerRequestId();
                emailRequest.credentialID = credentialID;
                emailRequest.requestType = "request";
                emailRequest.newPhone = newPhone;
                emailRequest.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(emailRequest);
                return callServiceDefault(activity, jsonText, Method.credentials_changePhone, accessTokenTo);
            }
        });
    }

    /**
     * Second step of the phone change, with requestType "confirm" and OTPs for the old and new
     * number.
     */
    public static Response confirmPhoneChange(Activity activity, final String credentialID, final String otpOldPhone, final String otpNewPhone, final String requestIDTo, String accessTokenTo) throws InternetException, ResponseException, LoginException {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request emailRequest = new Request();
                emailRequest.requestID = generateOwnerRequestId();
                emailRequest.credentialID = credentialID;
                emailRequest.requestType = "confirm";
                emailRequest.otpOldPhone = otpOldPhone;
                emailRequest.otpNewPhone = otpNewPhone;
                // Replaces the generated ID with the caller's requestIDTo from the first step.
                emailRequest.requestID = requestIDTo;
                emailRequest.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(emailRequest);
                return callServiceDefault(activity, jsonText, Method.credentials_changePhone, accessTokenTo);
            }
        });
    }

    //+++++++++++++++++++++++++++  Change  Credential/Password +++++++++++++++++++++++++++++++++++
    public static Response requestCredentialChange(Activity activity, final String credentialID, final Integer SCAL, final Integer multisign, final String sharedMode, final String authMode, final String authorizationEmail
            , final String authorizationPhone, final String newPassword, String accessTokenTo) throws InternetException, ResponseException, LoginException {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request emailRequest = new Request();
                emailRequest.requestID = generateOwnerRequestId();
                emailRequest.credentialID = credentialID;

                // Create inner request (change)//
                emailRequest.change = new Change();
                // SCAL is assigned only when positive and multisign only when above -1. Example:
                // SCAL 0 and multisign 0 set only multisign, while SCAL 2 and multisign -1 set
                // only SCAL. A field left null is dropped from the JSON by Gson's default
                // settings.
                if(SCAL > 0) {
                    emailRequest.change.SCAL = SCAL;
                }
                if(multisign > -1){
                    emailRequest.change.multisign = multisign;
                }
                emailRequest.change.sharedMode = sharedMode;
                emailRequest.change.authMode = authMode;
                emailRequest.change.authorizationEmail = authorizationEmail;
                emailRequest.change.authorizationPhone = authorizationPhone;
                emailRequest.change.newPassphrase = newPassword;

                emailRequest.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(emailRequest);
                return callServiceDefault(activity, jsonText, Method.credentials_change_request, accessTokenTo);
            }
        });
    }


    /**
     * Confirms a credential change with the auth signature and OTP; the caller's requestIDTo
     * replaces the generated ID before serialization.
     */
    public static Response responseCredentialChange(Activity activity, final String credentialID, final String authSignature, final String otp, final String requestIDTo, String accessTokenTo) throws InternetException, ResponseException, LoginException {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request emailRequest = new Request();
                emailRequest.requestID = generateOwnerRequestId();
                emailRequest.lang = resolveLanguage(activity);

                // Create inner request (responseCredentialChange)
                emailRequest.credentialID = credentialID;
                emailRequest.authSignature = authSignature;
                emailRequest.otp = otp;
                emailRequest.requestID = requestIDTo;

                String jsonText = serializeRequest(emailRequest);
                return callServiceDefault(activity, jsonText, Method.credentials_change_response, accessTokenTo);
            }
        });
    }

    // Reset passphrase
    public static Response resetPassphraseRequest(Activity activity, final String credentialID, String accessTokenTo) throws InternetException, ResponseException, LoginException {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request emailRequest = new Request();
                emailRequest.requestID = generateOwnerRequestId();
                emailRequest.credentialID = credentialID;
                emailRequest.requestType = "request";
                emailRequest.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(emailRequest);
                return callServiceDefault(activity, jsonText, Method.credentials_resetPassphrase, accessTokenTo);
            }
        });
    }

    /**
     * The OTP travels in the authorizeCode field, and the caller's requestID replaces the
     * generated one.
     */
    public static Response resetPassphraseConfirm(Activity activity, final String credentialID, final String otp, final String newPassword, final String requestID, String accessTokenTo) throws InternetException, ResponseException, LoginException {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request emailRequest = new Request();
                emailRequest.requestID = generateOwnerRequestId();
                emailRequest.credentialID = credentialID;
                emailRequest.requestType = "confirm";
                emailRequest.authorizeCode = otp;
                emailRequest.newPassphrase = newPassword;
                emailRequest.requestID = requestID;
                emailRequest.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(emailRequest);
                return callServiceDefault(activity, jsonText, Method.credentials_resetPassphrase, accessTokenTo);
            }
        });
    }

    //Change password
    public static Response changePassphrase(Activity activity, final String credentialID, final String oldPassword, final String newPassword, String accessTokenTo) throws InternetException, ResponseException, LoginException {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request emailRequest = new Request();
                emailRequest.requestID = generateOwnerRequestId();
                emailRequest.credentialID = credentialID;
                emailRequest.oldPassphrase = oldPassword;
                emailRequest.newPassphrase = newPassword;
                emailRequest.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(emailRequest);
                return callServiceDefault(activity, jsonText, Method.credentials_changePassphrase, accessTokenTo);
            }
        });
    }
    //------------------------------+ Get credential information +------------------------------+
    public static Response getCredentialInfo(Activity activity, String credentialID, String CLIENT_UUIDTo) throws InternetException, ResponseException, LoginException {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request emailRequest = new Request();
                emailRequest.requestID = generateOwnerRequestId();
                emailRequest.credentialID = credentialID;
                emailRequest.lang = resolveLanguage(activity);

                // Get more certInfo, authInfo
                emailRequest.certInfo = true;
                emailRequest.authInfo = true;

                String jsonText = serializeRequest(emailRequest);
                return callServiceDefault(activity, jsonText, Method.credentials_info, CLIENT_UUIDTo);
            }
        });
    }

    //+++ Register Owner step by step +++++++++++++++++++++++++++++++++++++//
    public static Response sendActivationCode(Activity activity, final String activationCode, final boolean uiccEnabled, final String ICCID, final String caName, final String CLIENT_UUID) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request codeRequest = new Request();
                codeRequest.requestID = generateOwnerRequestId();
                codeRequest.activationCode = activationCode;
                codeRequest.uiccEnabled = uiccEnabled;
                codeRequest.iccid = ICCID;
                codeRequest.lang = resolveLanguage(activity);
                codeRequest.caName = caName;

                String jsonText = serializeRequest(codeRequest);
                return callServiceDefault(activity, jsonText, Method.credentials_sendActivationCode, CLIENT_UUID);
            }
        });
    }

    /**
     * Uses the caller's requestID directly and generates none.
     */
    public static Response sendAuthorizeKeySignature(Activity activity, final String requestID, final String authorizeKeySignature, final String otp, String accessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.requestID = requestID;
                request.authorizeKeySignature = authorizeKeySignature;
                request.otp = otp;
                request.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(request);
                return callServiceDefault(activity, jsonText, Method.credentials_sendAuthorizeKeySignature, accessTokenTo);
            }
        });
    }

    //Register / Sign up Step
    public static Response getCertificateAuthorities(Activity activity, final String cert, String AccessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request getCAsRequest = new Request();
                getCAsRequest.requestID = generateOwnerRequestId();
                getCAsRequest.certificates = cert;
                getCAsRequest.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(getCAsRequest);
                return callServiceDefault(activity, jsonText, Method.systems_getCertificateAuthorities, AccessTokenTo);
            }
        });
    }

    //Register / Sign up Step
    public static Response getCertificateProfiles(Activity activity, final String requestIDTo, final String caName, String AccessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request getCAsRequest = new Request();
                //requestID: optional
                if (requestIDTo != null && !requestIDTo.equals("")) {
                    getCAsRequest.requestID = requestIDTo;
                } else {
                    getCAsRequest.requestID = generateOwnerRequestId();
                }
                getCAsRequest.caName = caName;
                getCAsRequest.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(getCAsRequest);
                return callServiceDefault(activity, jsonText, Method.systems_getCertificateProfiles, AccessTokenTo);
            }
        });
    }

    //Register / Sign up Step
    public static Response getSigningProfiles(Activity activity, String AccessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request getCAsRequest = new Request();
                getCAsRequest.requestID = generateOwnerRequestId();
                getCAsRequest.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(getCAsRequest);
                return callServiceDefault(activity, jsonText, Method.systems_getsigningprofiles, AccessTokenTo);
            }
        });
    }

    //Register / Sign up Step
    public static Response initializeActivation(Activity activity, String clientUUIDTo, final String accessTokenTo, final String activationCode, final String deviceUUID) throws InternetException, ResponseException, LoginException {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.requestID = generateOwnerRequestId();
                request.lang = resolveLanguage(activity);

                request.activationCode = activationCode;
                request.deviceUUID = deviceUUID;

                String jsonText = serializeRequest(request);
                return callServiceDefault(activity, jsonText, Method.activate_initialize, accessTokenTo);
            }
        });
    }

    //SSO Step
    public static Response loginSsoCode(Activity activity, String clientUUIDTo, final Boolean requestIDPresent, final String code, final String callbackState) throws InternetException, ResponseException, LoginException {
        // The flag is changed inside the action, so when there is no network runAction throws
        // first and skipSecurityToken keeps its previous value.
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                // Sets the shared flag so this loginSSO call goes out without
                // X-Amz-Security-Token. The flag stays set for later loginSSO calls until
                // loginSsoBasic or loginWithDevice clears it.
                setSkipSecurityToken(true);

                Request request = new Request();
                // requestIDPresent is unboxed, so null throws; false leaves requestID unset and
                // Gson then leaves it out of the JSON.
                if(requestIDPresent)
                    request.requestID = generateOwnerRequestId();

                request.lang = resolveLanguage(activity);
                request.code = code;
                request.state = callbackState;

                // Same Gson settings as toJson2, built inline here.
                GsonBuilder gsonBuilder = new GsonBuilder();
                //not escape '=' symbol
                Gson gsonObject = gsonBuilder.disableHtmlEscaping().create();
                String jsonText = gsonObject.toJson(request);
                // A null token is accepted only because the flag set above sends this call down
                // the tokenless loginSSO path.
                return callServiceDefault(activity, jsonText, Method.loginSSO, null);
            }
        });
    }

    //SSO Step
    public static Response loginSsoBasic(Activity activity, String clientUUIDTo, final String username, final String password, final String code, final String callbackState) throws InternetException, ResponseException, LoginException {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                // Clearing the flag makes the loginSSO branch require the Basic token built below
                // and send it as X-Amz-Security-Token.
                setSkipSecurityToken(false);

                //BASIC AUTHORIZATION
                Request request = new Request();
                request.requestID = generateOwnerRequestId();

                // Same USERNAME:username:password Base64 form as activateLogin, with newlines
                // stripped.
                String authBasic = "USERNAME:" + username + ":" + password;
                String authToken = Base64.encodeToString(authBasic.getBytes(), Base64.DEFAULT).replaceAll("\n", "");
                request.lang = resolveLanguage(activity);
                request.code = code;
                request.state = callbackState;

                String jsonText = serializeRequest(request);
                return callServiceDefault(activity, jsonText, Method.loginSSO, authToken);
            }
        });
    }

    //SSO Process
    public static Response loginWithDevice(Activity activity, final String username, String clientUUIDTo, final String deviceUuid, final String clientUuid, final String clientUUID, final String callbackState) throws InternetException, ResponseException, LoginException {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                // Clears the shared flag so this loginSSO call must carry the DEVICE_UUID Basic
                // token built below.
                setSkipSecurityToken(false);
                Request request = new Request();

                //BASIC AUTHORIZATION
                String authBasic = "DEVICE_UUID:" + deviceUuid + ":" + username;
                String authToken = Base64.encodeToString(authBasic.getBytes(), Base64.DEFAULT).replaceAll("\n", "");

                // The body takes clientUuid; clientUUID and clientUUIDTo are not used.
                request.clientUUID = clientUuid;
                request.requestID = generateOwnerRequestId();
                request.rememberMe = true;
                request.lang = resolveLanguage(activity);

                request.clientInfo = new ClientInfo();
                request.clientInfo.imei = Utils.getImei(activity);
                request.state = callbackState;

                String jsonText = serializeRequest(request);
                return callServiceDefault(activity, jsonText, Method.loginSSO, authToken);

            }
        });
    }

    /**
     * The body's clientUUID holds deviceUUID, and accessToken is sent as a Bearer token to
     * login_with_token.
     */
    public static Response loginWithToken(Activity activity, String clientUUIDTo, final String accessToken, final String deviceUUID) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request thirdPartyLoginRequest = new Request();
                thirdPartyLoginRequest.requestID = generateOwnerRequestId();
                thirdPartyLoginRequest.clientUUID = deviceUUID;
                thirdPartyLoginRequest.lang = resolveLanguage(activity);

                // Add client info
                thirdPartyLoginRequest.clientInfo = new ClientInfo();
                thirdPartyLoginRequest.clientInfo.imei = Utils.getImei(activity);

                String jsonText = serializeRequest(thirdPartyLoginRequest);
                return callServiceDefault(activity, jsonText, Method.login_with_token, accessToken);
            }
        });
    }

    //Login Step
    public static Response loginBasicDevice(Activity activity, String clientUUIDTo, final String deviceUuidTmp, final String username, final String clientUuid) throws Exception {
        // Method.login_basic takes the Basic branch, so the DEVICE_UUID credential built below
        // goes out as "Basic " plus the token.
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                // Login with DEVICE_UUID
                String authBasic = "DEVICE_UUID:" + deviceUuidTmp + ":" + username;
                String authToken = Base64.encodeToString(authBasic.getBytes(), Base64.DEFAULT).replaceAll("\n", "");

                Request request = new Request();
                request.clientUUID = clientUuid;

                request.requestID = generateOwnerRequestId();
                request.rememberMe = true;
                request.lang = resolveLanguage(activity);

                request.clientInfo = new ClientInfo();
                request.clientInfo.imei = Utils.getImei(activity);

                String jsonText = serializeRequest(request);
                return callServiceDefault(activity, jsonText, Method.login_basic, authToken);
            }
        });
    }

    //Register OTP Step
    public static Response resendOtp(Activity activity, String clientUUIDTo, final String requestID, String accessTokenTo) throws Exception {
        // registrations_resendOTP is one of the X-Client-UUID methods, so accessTokenTo is sent as
        // the client UUID; a null value throws a plain Exception that runAction turns into a
        // ResponseException.
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.requestID = requestID;
                request.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(request);
                return callServiceDefault(activity, jsonText, Method.registrations_resendOTP, accessTokenTo);
            }
        });
    }

    //Register OTP Step
    public static Response verifyRegistration(Activity activity, String clientUUIDTo, final String requestID, final String otp, String accessTokenTo) throws Exception {
        // Like resendOtp, accessTokenTo goes out as X-Client-UUID, with the caller's requestID and
        // OTP in the body.
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.requestID = requestID;
                request.otp = otp;
                request.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(request);
                return callServiceDefault(activity, jsonText, Method.registrations_verify, accessTokenTo);
            }
        });
    }

    /**
     * registrations_initialize uses the X-Client-UUID header, filled from CLIENT_UUID_TMP; uuid is
     * not sent.
     */
    public static Response ownerInitRegister(Activity activity, String uuid, final String email, final String phoneNumber, final String CLIENT_UUID_TMP) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.requestID = generateOwnerRequestId();
                request.email = email;
                request.msisdn = phoneNumber;
                request.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(request);
                return callServiceDefault(activity, jsonText, Method.registrations_initialize, CLIENT_UUID_TMP);
            }
        });
    }

    /**
     * Sends only an ID and language; accessTokenTo is a Bearer token.
     */
    public static Response getPaymentProviders(Activity activity, String AccessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request getPaymentProvidersRQ = new Request();
                getPaymentProvidersRQ.requestID = generateOwnerRequestId();
                getPaymentProvidersRQ.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(getPaymentProvidersRQ);
                return callServiceDefault(activity, jsonText, Method.systems_getPaymentProviders, AccessTokenTo);
            }
        });
    }

    /**
     * registrations_finalize uses the X-Client-UUID header, so providerToken is sent there and
     * must be non-null. identifier and identifierType are sent as documentNumber and documentType.
     */
    public static Response finalizeRegistration(Activity activity, final String identityProvider, final String requestIDTo, final String CLIENT_UUID_TMP, final String username
            , final String fullname, final String dateOfBirth, final String identifier, final String identifierType, final String gender
            , final String nationality, final String placeOfOrigin, final String placeOfResidence, final String address, final String ethnic
            , final String religion, final String password, final Boolean registerTrialCert, final String handSignature, final String documentFront
            , final String documentBack, final String picture, final String providerToken) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request registerTestRequest = new Request();
                registerTestRequest.identityProvider = identityProvider;
                registerTestRequest.requestID = requestIDTo;
                registerTestRequest.username = username;
                registerTestRequest.fullname = fullname;
                registerTestRequest.dateOfBirth = dateOfBirth;
                registerTestRequest.documentNumber = identifier;
                registerTestRequest.documentType = identifierType;
                registerTestRequest.gender = gender;
                registerTestRequest.nationality = nationality;
                registerTestRequest.placeOfOrigin = placeOfOrigin;
                registerTestRequest.placeOfResidence = placeOfResidence;
                registerTestRequest.address = address;
                registerTestRequest.ethnic = ethnic;
                registerTestRequest.religion = religion;
                registerTestRequest.password = password;
                registerTestRequest.registerTrialCert = registerTrialCert;
                registerTestRequest.handSignature = handSignature;
                registerTestRequest.documentFront = documentFront;
                registerTestRequest.documentBack = documentBack;
                registerTestRequest.picture = picture;
                registerTestRequest.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(registerTestRequest);
                return callServiceDefault(activity, jsonText, Method.registrations_finalize, providerToken);
            }
        });
    }

    /**
     * Fetches one order by UUID; billingInfo asks for billing details and is sent as given,
     * including null.
     */
    public static Response getOrderInfo(Activity activity, final String orderUUID, final Boolean billingInfo, String AccessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request detailRequest = new Request();
                detailRequest.requestID = generateOwnerRequestId();
                detailRequest.orderUUID = orderUUID;
                detailRequest.billingInfo = billingInfo;
                detailRequest.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(detailRequest);
                return callServiceDefault(activity, jsonText, Method.orders_info, AccessTokenTo);
            }
        });
    }

    //Order Step
    public static Response listOrders(Activity activity, int pageNumber, int recordCount, String AccessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.requestID = generateOwnerRequestId();
                request.pageNumber = pageNumber;
                request.recordCount = recordCount;
                request.searchConditions = new SearchConditions();
                request.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(request);
                return callServiceDefault(activity, jsonText, Method.orders_list, AccessTokenTo);
            }
        });
    }

    /**
     * Starts payment for an order with the chosen provider, bank code and return URL.
     */
    public static Response checkoutOrder(Activity activity, final String orderUUID, final String paymentProvider, final String bankCode
            , final String returnUrl, String AccessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request paymentRequest = new Request();
                paymentRequest.requestID = generateOwnerRequestId();
                paymentRequest.orderUUID = orderUUID;
                paymentRequest.paymentProvider = paymentProvider;
                paymentRequest.bankCode = bankCode;
                paymentRequest.returnUrl = returnUrl;
                paymentRequest.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(paymentRequest);
                return callServiceDefault(activity, jsonText, Method.orders_checkout, AccessTokenTo);
            }
        });
    }

    /**
     * The caller's searchConditions and record options are passed through unchanged, and no
     * request ID is assigned here.
     */
    public static Response queryCredentialHistory(Activity activity, final String profile, final String agreementUUID, final String credentialID, final Integer pageNumber
            , final Integer recordCount, final SearchConditions searchConditions, final RequestOptions record, String AccessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request listOrderRequest = new Request();
                listOrderRequest.record = record;
                listOrderRequest.lang = resolveLanguage(activity);
                listOrderRequest.pageNumber = pageNumber;
                listOrderRequest.credentialID = credentialID;
                listOrderRequest.recordCount = recordCount;
                listOrderRequest.profile = profile;
                listOrderRequest.agreementUUID = agreementUUID;
                listOrderRequest.searchConditions = searchConditions;

                String jsonText = serializeRequest(listOrderRequest);
                return callServiceDefault(activity, jsonText, Method.queries_credentials_history, AccessTokenTo);
            }
        });
    }

    /**
     * Uses the caller's requestID and sends the QR code UUID and reason.
     */
    public static Response cancelQrCode(Activity activity, final String requestID, final String qrCodeUUID, final String confirmationReason, String AccessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request scanRequest = new Request();
                scanRequest.requestID = requestID;
                scanRequest.lang = resolveLanguage(activity);
                scanRequest.qrCodeUUID = qrCodeUUID;
                scanRequest.confirmationReason = confirmationReason;

                String jsonText = serializeRequest(scanRequest);
                return callServiceDefault(activity, jsonText, Method.qrCode_cancel, AccessTokenTo);
            }
        });
    }

    /**
     * Goes through callService with clusterName, which executeHttpRequest adds as x-cluster-name
     * when non-null.
     */
    public static Response confirmRequest(Activity activity, final String transactionID, final String clusterName, final String accessTokenTo, final String authSignature
            , final String confirmationReason, final String otp, final String credentialID, final String requestID, final String pkiSimPin
            , final List<String> signatures, final String[] attributeTypesAllow, final String identityEvidence, final String ocraOtp) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.requestID = generateOwnerRequestId();
                request.transactionID = transactionID;
                request.authSignature = authSignature;
                request.confirmationReason = confirmationReason;
                request.otp = otp;
                request.credentialID = credentialID;
                request.lang = resolveLanguage(activity);
                // Overwrites the generated ID, so the caller's requestID is the one sent.
                request.requestID = requestID;
                request.signatures = signatures;
                request.pkiSimPin = pkiSimPin;
                request.attributeTypesAllow = attributeTypesAllow;
                request.identityEvidence = identityEvidence;
                request.ocraOtp = ocraOtp;

                String jsonText = serializeRequest(request);
                return callService(activity, jsonText, Method.requests_confirm, accessTokenTo, clusterName);
            }
        });
    }

    /**
     * Same routing as confirmRequest, with the certificate request signature, CSR, certificates
     * and key-assignment signature added.
     */
    public static Response confirmCertificateRequest(Activity activity, final String transactionID, final String clusterName, final String accessTokenTo, final String authSignature
            , final String confirmationReason, final String otp, final String credentialID, final String requestID, final String pkiSimPin
            , final String certRequestSignature, final String csr, final String certificates, final String assignKeySignature
            , final List<String> signatures, final String identityEvidence) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.requestID = generateOwnerRequestId();
                request.transactionID = transactionID;
                request.authSignature = authSignature;
                request.confirmationReason = confirmationReason;
                request.otp = otp;
                request.credentialID = credentialID;
                request.lang = resolveLanguage(activity);
                // Overwrites the generated ID with the caller's requestID.
                request.requestID = requestID;
                request.signatures = signatures;
                request.pkiSimPin = pkiSimPin;
                request.certRequestSignature = certRequestSignature;
                request.csr = csr;
                request.certificates = certificates;
                request.assignKeySignature = assignKeySignature;
                request.identityEvidence = identityEvidence;

                String jsonText = serializeRequest(request);
                return callService(activity, jsonText, Method.requests_confirm, accessTokenTo, clusterName);
            }
        });
    }

    /**
     * Approves a credential with the signatures, CSR, certificates and PIN supplied by the caller,
     * using the caller's requestID.
     */
    public static Response approveCredential(Activity activity, final String requestID, final String authSignature, final String otp, final String certRequestSignature, final String csr
            , final String pkiSimPin, final String certificates, final String assignKeySignature, String AccessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request scanRequest = new Request();
                scanRequest.requestID = requestID;
                scanRequest.authSignature = authSignature;
                scanRequest.otp = otp;
                scanRequest.certRequestSignature = certRequestSignature;
                scanRequest.csr = csr;
                scanRequest.pkiSimPin = pkiSimPin;
                scanRequest.certificates = certificates;
                scanRequest.assignKeySignature = assignKeySignature;
                scanRequest.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(scanRequest);
                return callServiceDefault(activity, jsonText, Method.credentials_approve, AccessTokenTo);
            }
        });
    }

    /**
     * Guarded by the static infoInProgress flag. While another call is in progress, this returns
     * an empty Response and makes no request.
     */
    public static Response fetchRequestInfo(Activity activity, final String transactionUUID, final String identityEvidence, final String clusterName, final String accessTokenTo, final Boolean uiccEnabled) throws Exception {
        // This check runs before runAction, so an overlapping call returns the empty Response
        // without checking the network.
        if (infoInProgress)
            return new Response();

        infoInProgress = true;
        try {
            return runAction(activity, new RequestAction() {
                @Override
                public Response getResponse() throws Exception {
                    Request detailRequest = new Request();
                    detailRequest.requestID = generateOwnerRequestId();
                    detailRequest.transactionID = transactionUUID;
                    detailRequest.uiccEnabled = uiccEnabled;
                    detailRequest.identityEvidence = identityEvidence;
                    detailRequest.lang = resolveLanguage(activity);

                    String jsonText = serializeRequest(detailRequest);
                    return callService(activity, jsonText, Method.requests_info, accessTokenTo, clusterName);
                }
            });
        } finally {
            infoInProgress = false;
        }
    }

    /**
     * Uses the caller's requestID, while scanQrCode generates its own.
     */
    public static Response confirmQrCode(Activity activity, final String qrCodeUUID, final String requestID, final String authSignature, final String confirmationReason, final String otp, String AccessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request scanRequest = new Request();
                scanRequest.requestID = requestID;
                scanRequest.lang = resolveLanguage(activity);
                scanRequest.qrCodeUUID = qrCodeUUID;
                scanRequest.authSignature = authSignature;
                scanRequest.confirmationReason = confirmationReason;
                scanRequest.otp = otp;

                String jsonText = serializeRequest(scanRequest);
                return callServiceDefault(activity, jsonText, Method.qrCode_confirm, AccessTokenTo);
            }
        });
    }

    /**
     * Sends only a fresh ID, the language and the QR code UUID.
     */
    public static Response scanQrCode(Activity activity, final String qrCodeUUID, String AccessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request scanRequest = new Request();
                scanRequest.requestID = generateOwnerRequestId();
                scanRequest.lang = resolveLanguage(activity);
                scanRequest.qrCodeUUID = qrCodeUUID;

                String jsonText = serializeRequest(scanRequest);
                return callServiceDefault(activity, jsonText, Method.qrCode_scan, AccessTokenTo);
            }
        });
    }

    /**
     * The requestID parameter is sent as transactionID, a fresh ID fills requestID, and
     * ServiceUUIDTo becomes the x-cluster-name header.
     */
    public static Response cancelRequest(Activity activity, final String requestID, String ServiceUUIDTo, String AccessTokenTo, final String reason) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.requestID = generateOwnerRequestId();
                request.transactionID = requestID;
                request.denyReason = reason;
                request.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(request);
                return callService(activity, jsonText, Method.requests_cancel, AccessTokenTo, ServiceUUIDTo);
            }
        });
    }

    public static Response listRequests(Activity activity, String AccessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request listRequest = new Request();
                // request ID derived from the build string
                listRequest.requestID = "HO-" + "2.0.6378 BUILD 6378, 10/08/2026".substring(15).replace("/", "")
                        .replace(",", "-").replace(" ", "");
                listRequest.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(listRequest);
                return callServiceDefault(activity, jsonText, Method.requests_list, AccessTokenTo);
            }
        });
    }

    /**
     * Sends only an ID and language; AccessTokenTo is a Bearer token.
     */
    public static Response listMessages(Activity activity, String AccessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request listRequest = new Request();
                listRequest.requestID = generateOwnerRequestId();
                listRequest.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(listRequest);
                return callServiceDefault(activity, jsonText, Method.messages_list, AccessTokenTo);
            }
        });
    }


    // Revoke the stored access token
    public static Response revokeToken(Activity activity) throws InternetException, ResponseException, LoginException {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                // Reads the stored token at call time and sends it both as the Bearer header and
                // in the body with tokenType 0; if no token is stored, the default branch raises a
                // LoginException.
                String accessTokenTo = LoginStore.getAccessToken(activity);
                Request request = new Request();
                request.requestID = generateOwnerRequestId();
                request.lang = resolveLanguage(activity);
                request.tokenType = 0;
                request.token = accessTokenTo;

                String jsonText = serializeRequest(request);
                // A null serviceUUID adds no x-cluster-name, the same result as
                // callServiceDefault.
                return callService(activity, jsonText, Method.revoke, accessTokenTo, null);
            }
        });
    }

    /******** Renew Certificate  /+++++++ ++*/
    public static Response renewCredentialRequest(Activity activity, final String clientID, final String certificateProfile
            , final String signingProfile, final Integer signExpireTime, final String from, final String to, final String certificates
            , final String sharedMode, String AccessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.requestID = generateOwnerRequestId();
                request.credentialID = clientID;
                request.certificateProfile = certificateProfile;
                request.signingProfile = signingProfile;
                // A signExpireTime of null or -1 leaves signingProfileValue unset. Example: 365 is
                // sent, -1 is not.
                if (signExpireTime != null && signExpireTime != -1) {
                    request.signingProfileValue = signExpireTime;
                }
                request.notBefore = from;
                request.notAfter = to;
                request.certificates = certificates;
                request.sharedMode = sharedMode;
                request.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(request);
                return callServiceDefault(activity, jsonText, Method.credentials_renew_request, AccessTokenTo);
            }
        });
    }

    /***** Upgrade Certificate  */
    public static Response upgradeCredentialInit(Activity activity, final String clientID, String AccessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.requestID = generateOwnerRequestId();
                request.credentialID = clientID;
                request.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(request);
                return callServiceDefault(activity, jsonText, Method.credentials_upgrade_initialize, AccessTokenTo);
            }
        });
    }

    public static Response upgradeCredentialRequest(Activity activity, final String clientID, final Boolean pkiSimPin, final String certificateProfile, final String signingProfile, final Integer signExpireTime, final String from, final String to, final String authSignature
            , final String publicKey, String AccessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.requestID = generateOwnerRequestId();
                request.credentialID = clientID;
                request.uiccEnabled = pkiSimPin;
                request.certificateProfile = certificateProfile;
                request.signingProfile = signingProfile;
                // Same rule as renewal: null or -1 leaves signingProfileValue out.
                if (signExpireTime != null && signExpireTime != -1) {
                    request.signingProfileValue = signExpireTime;
                }
                request.notBefore = from;
                request.notAfter = to;
                request.certificates = authSignature;
                request.sharedMode = publicKey;
                request.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(request);
                return callServiceDefault(activity, jsonText, Method.credentials_upgrade_request, AccessTokenTo);
            }
        });
    }

    /**
     * Closes the upgrade with the caller's requestID, signature, OTP and key-assignment signature.
     */
    public static Response upgradeCredentialResponse(Activity activity, final String requestID, final String authSignature, final String otp, final String assignKeySignature, String AccessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.requestID = requestID;
                request.authSignature = authSignature;
                request.otp = otp;
                request.assignKeySignature = assignKeySignature;
                request.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(request);
                return callServiceDefault(activity, jsonText, Method.credentials_upgrade_response, AccessTokenTo);
            }
        });
    }

    /******* SSO & Activate & Certificate Step ++++  */
    public static Response activateCredentialRequest(Activity activity, final String credentialId, String accessTokenTo) throws InternetException, ResponseException, LoginException {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.requestID = generateOwnerRequestId();
                request.lang = resolveLanguage(activity);
                request.credentialID = credentialId;

                String jsonText = serializeRequest(request);
                return callServiceDefault(activity, jsonText, Method.credentials_activate_request, accessTokenTo);
            }
        });
    }

    //Cert Step
    public static Response activateCredentialResponse(Activity activity, final String credentialId, final String authSignature, final String otp, final String requestId, String accessTokenTo) throws InternetException, ResponseException, LoginException {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.requestID = generateOwnerRequestId();
                request.lang = resolveLanguage(activity);
                request.credentialID = credentialId;
                request.authSignature = authSignature;
                request.otp = otp;
                // Overwrites the generated ID with the caller's requestId.
                request.requestID = requestId;

                String jsonText = serializeRequest(request);
                return callServiceDefault(activity, jsonText, Method.credentials_activate_response, accessTokenTo);
            }
        });
    }

    //+++ ACTIVATE PKI SIM  Step++++++++++++++++++++++++++++
    public static Response activatePkiSims(Activity activity, final List<String> iccids, final String msisdn, String accessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request initRequest = new Request();
                initRequest.requestID = generateOwnerRequestId();
                initRequest.iccids = iccids;
                initRequest.msisdn = msisdn;
                initRequest.lang = resolveLanguage(activity);

                String requestBodyText = serializeRequest(initRequest);
                return callServiceDefault(activity, requestBodyText, Method.pki_sims_activate_initialize, accessTokenTo);
            }
        });
    }

    /**
     * uiccEnabled is a primitive, so it is always present in the body.
     */
    public static Response activatePkiSimsRequest(Activity activity, final List<String> iccids, final boolean uiccEnabled, final String pkiSimPin, final String otp, final String requestID, String accessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.requestID = requestID;
                request.iccids = iccids;
                request.uiccEnabled = uiccEnabled;
                request.otp = otp;
                request.pkiSimPin = pkiSimPin;
                request.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(request);
                return callServiceDefault(activity, jsonText, Method.pki_sims_activate_request, accessTokenTo);
            }
        });
    }

    /**
     * Sends the per-SIM info list and the auth signature with the caller's requestID.
     */
    public static Response activatePkiSimsResponse(Activity activity, final String authSignature, final String otp, final List<PkiSimInfo> pkiSimInfos, final String requestID, String accessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.requestID = requestID;
                request.authSignature = authSignature;
                request.otp = otp;
                request.pkiSimInfos = pkiSimInfos;
                request.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(request);
                return callServiceDefault(activity, jsonText, Method.pki_sims_activate_response, accessTokenTo);
            }
        });
    }

    //REload PKI Sim
    public static Response reloadPkiSimRequest(Activity activity, final String iccid, final String pkiSimPin, final boolean uiccEnabled, String accessTokenTo) throws Exception {
        // Starts a reload for one SIM by ICCID with a fresh ID; reloadPkiSimResponse sends the
        // caller's requestID.
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request reloadPkiSimRequest = new Request();
                reloadPkiSimRequest.requestID = generateOwnerRequestId();
                reloadPkiSimRequest.iccid = iccid;
                reloadPkiSimRequest.pkiSimPin = pkiSimPin;
                reloadPkiSimRequest.uiccEnabled = uiccEnabled;
                reloadPkiSimRequest.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(reloadPkiSimRequest);
                return callServiceDefault(activity, jsonText, Method.pki_sims_reload_request, accessTokenTo);
            }
        });
    }

    /**
     * Sends a single PkiSimInfo rather than a list.
     */
    public static Response reloadPkiSimResponse(Activity activity, final String authSignature, final String otp, final PkiSimInfo pkiSimInfo, final String requestID, String accessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request reloadPkiSimRequest = new Request();
                reloadPkiSimRequest.requestID = requestID;
                reloadPkiSimRequest.authSignature = authSignature;
                reloadPkiSimRequest.otp = otp;
                reloadPkiSimRequest.pkiSimInfo = pkiSimInfo;
                reloadPkiSimRequest.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(reloadPkiSimRequest);
                return callServiceDefault(activity, jsonText, Method.pki_sims_reload_response, accessTokenTo);
            }
        });
    }

    //Account
    public static Response checkOwnerExists(Activity activity, final String requestID, final String username, final String identifierType, final String identifier, String clientUUIDTo) throws Exception {
        // owners_checkExist uses the X-Client-UUID header, so clientUUIDTo is required.
        // identifierType and identifier are sent as identificationType and identification.
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.requestID = requestID;
                request.username = username;
                request.identificationType = identifierType;
                request.identification = identifier;
                request.lang = resolveLanguage(activity);

                String jsonText = serializeRequest(request);
                return callServiceDefault(activity, jsonText, Method.owners_checkExist, clientUUIDTo);
            }
        });
    }

    /**
     * Account-level password change, sent to owners_changePassword with a Bearer token.
     */
    public static Response changePassword(Activity activity, final String oldPassword, final String newPassword, String accessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.requestID = generateOwnerRequestId();
                request.lang = resolveLanguage(activity);
                request.oldPassword = oldPassword;
                request.newPassword = newPassword;

                String jsonText = serializeRequest(request);
                return callServiceDefault(activity, jsonText, Method.owners_changePassword, accessTokenTo);
            }
        });
    }

    /**
     * Sends the client UUID and password with a fresh ID; accessTokenTo is a Bearer token.
     */
    public static Response deleteOwner(Activity activity, final String clientUUID, final String password, String accessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.requestID = generateOwnerRequestId();
                request.lang = resolveLanguage(activity);
                request.clientUUID = clientUUID;
                request.password = password;

                String jsonText = serializeRequest(request);
                return callServiceDefault(activity, jsonText, Method.owners_delete, accessTokenTo);
            }
        });
    }

    /**
     * owners_resetPassword uses X-Client-UUID, so accessTokenTo is sent as the client UUID. A null
     * or empty requestId gets a fresh ID, and userType is always "USERNAME".
     */
    public static Response resetOwnerPassword(Activity activity, final String user, final String requestType, final String authorizeCode, final String newPassword, final String requestId, String accessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                if (requestId != null && !requestId.isEmpty()) {
                    request.requestID = requestId;
                } else {
                    request.requestID = generateOwnerRequestId();
                }
                request.lang = resolveLanguage(activity);
                request.requestType = requestType;
                request.user = user;
                request.userType = "USERNAME";
                request.authorizeCode = authorizeCode;
                request.newPassword = newPassword;

                String jsonText = serializeRequest(request);
                return callServiceDefault(activity, jsonText, Method.owners_resetPassword, accessTokenTo);
            }
        });
    }

    public static Response queryOwnerHistory(Activity activity, final String user, final UserType userType, final String profile, final Integer pageNumber, final Integer recordCount
            , final SearchConditions searchConditions, final RequestOptions record, final String accessTokenTo) throws Exception {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request listOrderRequest = new Request();
                listOrderRequest.requestID = generateOwnerRequestId();
                listOrderRequest.lang = resolveLanguage(activity);
                listOrderRequest.profile = profile;
                listOrderRequest.user = user;
                // userType must be non-null, since getValue is called on it.
                listOrderRequest.userType = userType.getValue();
                listOrderRequest.pageNumber = pageNumber;
                listOrderRequest.recordCount = recordCount;
                listOrderRequest.searchConditions = searchConditions;
                listOrderRequest.record = record;

                String jsonText = serializeRequest(listOrderRequest);
                return callServiceDefault(activity, jsonText, Method.queries_owner_history, accessTokenTo);
            }
        });
    }


    /**
     * Passes serviceServiceUUID as the access token, so it is sent as a Bearer token.
     */
    public static Response checkPkiSimCredentials(Activity activity, List<String> thumbprints, String serviceServiceUUID) throws InternetException, ResponseException, LoginException {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.requestID = generateOwnerRequestId();
                request.lang = resolveLanguage(activity);
                request.pkiSimCerts = new ArrayList<>();

                // One PkiSimCert per thumbprint, in list order; an empty list sends an empty array
                // and a null list throws inside the action.
                for (String thumbprint : thumbprints) {
                    PkiSimCert pkiSimCert = new PkiSimCert();
                    pkiSimCert.thumbprint = thumbprint;
                    request.pkiSimCerts.add(pkiSimCert);
                }

                String requestBodyText = serializeRequest(request);
                return callServiceDefault(activity, requestBodyText, Method.pki_sims_credentials_check, serviceServiceUUID);
            }
        });
    }


    //Helpers
    private static String generateOwnerRequestId() {
        // A UUID string has 36 characters; substring(9) drops the first 8 hex digits and the
        // hyphen after them. Example: "123e4567-e89b-12d3-a456-426614174000" gives
        // "HO-e89b-12d3-a456-426614174000", 30 characters in all.
        return "HO-" + UUID.randomUUID().toString().substring(9);
    }

    /**
     * Gets reply text either from the one-shot cache or from executeHttpRequest, then parses it
     * into a Response with the same Gson settings used for requests.
     */
    public static Response executeAndParse(Activity activity, String requestBodyText, Method method, String accessToken, String serviceUUID) throws Exception {
        String responseText;
        // The flag is cleared before the cached text is used, so exactly one call is served from
        // the cache.
        if (useCachedResponse) {
            useCachedResponse = false;
            responseText = cachedResponse;
        } else {
            responseText = executeHttpRequest(activity, requestBodyText, method, accessToken, serviceUUID);
        }

        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.disableHtmlEscaping().create();
            Response detailResponse = gson.fromJson(responseText, Response.class);

            return detailResponse;
        } catch (Exception parseEx) {
            log.error(responseText, parseEx);
            throw new ResponseException(StringLookup.getString(activity, AppResources.StringIds.invalidResponse));
        }
    }

    /**
     * Sends with a cluster name; a non-null serviceUUID becomes the x-cluster-name header.
     */
    public static Response callService(Activity activity, String requestBodyText, Method method, String accessToken, String serviceUUID) throws Exception {
        return executeAndParse(activity, requestBodyText, method, accessToken, serviceUUID);
    }

    /**
     * Always passes a null cluster name, so no x-cluster-name header is sent.
     */
    public static Response callServiceDefault(Activity activity, String requestBodyText, Method method, String accessToken) throws Exception {
        return callServiceWithoutCluster(activity, requestBodyText, method, accessToken);
    }

    public static Response callServiceWithoutCluster(Activity activity, String requestBodyText, Method method, String accessToken) throws Exception {
        return executeAndParse(activity, requestBodyText, method, accessToken, null);
    }

    /**
     * Uploads the current log data under a name from Log4jHelper; its ID uses the same formula as
     * generateOwnerRequestId, built inline.
     */
    public static Response sendLogFile(Activity activity, final String remark, String accessTokenTo, final String logTag) throws InternetException, ResponseException, LoginException {
        return runAction(activity, new RequestAction() {
            @Override
            public Response getResponse() throws Exception {
                Request request = new Request();
                request.requestID = "HO-" + UUID.randomUUID().toString().substring(9);
                request.lang = resolveLanguage(activity);
                request.fileName = Log4jHelper.getLogFileName(activity, logTag);
                request.file = Log4jHelper.getLogData();
                request.remark = remark;

                String jsonText = serializeRequest(request);
                return callServiceDefault(activity, jsonText, Method.reports_sendLogFile, accessTokenTo);
            }
        });
    }


    // Helpers
    public static Response runAction(Activity activity, RequestAction action) throws InternetException, ResponseException, LoginException {
        if (!Utils.isNetworkAvailable(activity)) {
            throw new InternetException(StringLookup.getString(activity, AppResources.StringIds.noInternetConnection));
        }

        try {
            return action.getResponse();
        } catch (LoginException ex) {
            log.error(ex.toString(), ex);
            throw new LoginException(ex.getMessage());
        } catch (Exception ex) {
            log.error(ex.toString(), ex);
            throw new ResponseException(ex.getMessage());
        }
    }

    /**
     * Maps the stored setting to the language code sent in request bodies. Example: "en" becomes
     * "EN", "vi" becomes "VN", and null, empty or anything else returns the static language. The
     * local variable shadows that field, so it is read as AwsRequest.language.
     */
    public static String resolveLanguage(Activity activity) {
        // Resolve
        String language = SettingData.getLanguage(activity);
        if (language != null) language = language.toUpperCase();
        else language = "";

        // Compare
        switch (language) {
            case "EN":
                return "EN";
            case "VI":
                return "VN";
            default:
                return AwsRequest.language;
        }
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setSkipSecurityToken(boolean value) {
        skipSecurityToken = value;
        return skipSecurityToken;
    }

    //+++ CallService
    public static String executeHttpRequest(Activity activity, String requestBodyText, Method method, String accessToken, String serviceUUID) throws Exception {
        log.info("<" + method.name() + ">");

        URL endpoint = new URL(service + method.getValue());

        // TreeMap keeps header names in case-sensitive String order. Example: "X-Api-Key" comes
        // before "x-version-tse" because 'X' (88) sorts before 'x' (120).
        TreeMap<String, String> headers = new TreeMap<>();
        headers.put("x-version-tse", version);
        headers.put("X-Api-Key", xApiKey);

        // Header rules by Method: preLogin needs no token; loginSSO needs a Basic token unless
        // skipSecurityToken is set; login_basic and activate_login need a Basic token; the
        // registration and owner-lookup methods send the token as X-Client-UUID; all others send
        // it as a Bearer token.
        switch (method) {
            case preLogin:
                headers.put("x-version-os", Build.VERSION.RELEASE);
                break;
            case loginSSO:
                // skipSecurityToken is static: loginSsoCode sets it, loginSsoBasic and
                // loginWithDevice clear it. While the flag is set, any accessToken passed in is
                // ignored and no X-Amz-Security-Token header is sent.
                if (skipSecurityToken) {
                    // Tokenless path: accessToken is ignored even when non-null.
                    headers.put("x-version-os", Build.VERSION.RELEASE);
                } else {
                    headers.put("x-version-os", Build.VERSION.RELEASE);
                    if (accessToken == null) {
                        throw new Exception(StringLookup.getString(activity, AppResources.StringIds.missingBasicAuth));
                    }
                    headers.put("X-Amz-Security-Token", "Basic " + accessToken);
                }
                break;
            // A missing token here throws a plain Exception, which runAction reports as a
            // ResponseException rather than a LoginException.
            case login_basic:
            case activate_login:
                headers.put("x-version-os", Build.VERSION.RELEASE);
                if (accessToken == null) {
                    throw new Exception(StringLookup.getString(activity, AppResources.StringIds.missingBasicAuth));
                }
                headers.put("X-Amz-Security-Token", "Basic " + accessToken);
                break;
            // For these methods the accessToken parameter carries a client UUID and goes into
            // X-Client-UUID rather than a security token.
            case registrations_initialize:
            case registrations_resendOTP:
            case registrations_verify:
            case registrations_finalize:
            case owners_resetPassword:
            case owners_checkExist:
                if (accessToken == null) {
                    throw new Exception(StringLookup.getString(activity, AppResources.StringIds.missingClientUuid));
                }
                headers.put("X-Client-UUID", accessToken);
                break;
            // Only this branch throws LoginException for a missing token, so runAction passes it
            // on as a LoginException.
            default:
                if (accessToken == null) {
                    throw new LoginException(StringLookup.getString(activity, AppResources.StringIds.missingAccessToken));
                }
                headers.put("X-Amz-Security-Token", "Bearer " + accessToken);
                break;
        }

        // Added after the switch, so any Method can be routed to a cluster.
        if (serviceUUID != null) {
            headers.put("x-cluster-name", serviceUUID);
        }

        // AWS request signing over the headers and body
        AwsSigner.HttpRequestBuilder httpRequestBuilder = new AwsSigner.HttpRequestBuilder(awsAccessKeyID, awsSecretKey);
        httpRequestBuilder
                .regionName(regionName)
                .serviceName(serviceName)
                .httpMethodName("POST")
                .endpoint(endpoint)
                .queryParameters(null)
                .headers(headers)
                .payload(requestBodyText)
                .build()
                .getHeaders();

        // The string from execute is returned as is and parsed by executeAndParse.
        HttpCall httpCall = new HttpCall(activity, endpoint, "POST", headers, requestBodyText);
        String result = httpCall.execute();

        return result;

    }

    /**
     * Single entry point for request serialization; each request method except loginSsoCode uses
     * it.
     */
    public static String serializeRequest(Request request) {
        return toJson2(request);
    }

    public static String toJson2(Request request) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        //not escape '=' symbol
        Gson gsonObject = gsonBuilder.disableHtmlEscaping().create();
        String jsonText = gsonObject.toJson(request);
        return jsonText;
    }


    // OCRA OTP
    public static OcraResult verifyHmac(Activity activity, String value, String suite) throws Exception {
        if (value == null || value.isEmpty() || suite == null || suite.isEmpty()) {
            throw new Exception(StringLookup.getString(activity, AppResources.StringIds.otpGenerationFailed));
        }

        String algorithm;
        String data = suite;
        // The second colon-separated field names the hash; a suite without ':' throws
        // ArrayIndexOutOfBoundsException. Example: "OCRA-1:HOTP-SHA256-8:QN08" gives
        // "HOTP-SHA256-8".
        String[] parts = data.split(":");
        String parameter = parts[1];

        // Checks run sha1, sha256, sha512 in turn, and a match counts only at index 2 or later.
        // Example: "hotp-sha256-8" finds "sha256" at index 5 and picks HmacSHA256; a field that
        // starts with "sha1" does not match and ends in the unsupported-algorithm exception.
        if (parameter.toLowerCase().indexOf("sha1") > 1) {
            algorithm = "HmacSHA1";
        } else if (parameter.toLowerCase().indexOf("sha256") > 1) {
            algorithm = "HmacSHA256";
        } else if (parameter.toLowerCase().indexOf("sha512") > 1) {
            algorithm = "HmacSHA512";
        } else {
            throw new Exception(StringLookup.getString(activity, AppResources.StringIds.unsupportedOcraAlgorithm));
        }
        // The OTP secret is the hex HMAC of the stored activation code under the chosen algorithm.
        String secret = computeHmac(activity, algorithm);
        OcraResult ocraResult = Ocra.generateOtpFromSuite(secret, value, suite);
        // A nonzero result code from Ocra is turned into the localized OTP-generation exception.
        if (ocraResult.getCode() != 0) {
            throw new Exception(StringLookup.getString(activity, AppResources.StringIds.otpGenerationFailed));
        }
        return ocraResult;
    }

    /**
     * The signature parameter is the algorithm name, used both for the key spec and for
     * Mac.getInstance; the key is the configured secret and the message is the stored activation
     * code.
     */
    public static String computeHmac(Activity activity, String signature) {
        String key = awsSecretKey;
        Mac mac;

        // Loaded on each call; a null activation code throws when its bytes are read below.
        final String msg = ActivationData.load(activity).getActivationCode();
        final String algo = signature;
        final SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), signature);

        try {
            mac = Mac.getInstance(algo);
            mac.init(signingKey);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        }

        byte[] hmac = msg.getBytes();
        byte[] digestBytes = mac.doFinal(hmac);
        return toHex(digestBytes);
    }

    /**
     * Upper-case hex, two characters per byte; masking with 0xFF turns negative bytes into 0..255.
     * Example: byte -89 gives v = 167, so 167 >>> 4 = 10 gives 'A' and 167 & 0x0F = 7 gives '7',
     * producing "A7".
     */
    public static String toHex(byte[] crypt) {
        final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[crypt.length * 2];
        int v;
        for (int j = 0; j < crypt.length; j++) {
            v = crypt[j] & 0xFF;
            hexChars[j * 2] = HEX_CHARS[v >>> 4];
            hexChars[j * 2 + 1] = HEX_CHARS[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Derives the secret as an HMAC-SHA256 hex of the activation code, then passes it to
     * Ocra.generateTimeOtp with 8, 30 and SHA256; a nonzero result code becomes an exception.
     */
    public static OcraResult generateOtp(Activity activity) throws Exception {
        String secret = computeHmac(activity, "HmacSHA256");
        OcraResult ocraResult = Ocra.generateTimeOtp(secret, 8, 30, OTPAlgorithm.SHA256);
        if (ocraResult.getCode() != 0) {
            throw new Exception(StringLookup.getString(activity, AppResources.StringIds.otpGenerationFailed));
        }
        return ocraResult;
    }

    /**
     * When neither SMS nor PIN is required, the link is url + "{lang}/" + versionPrivacy +
     * "privacy"; otherwise the documents base URL resource is used. The {lang} placeholder is
     * returned literally for the caller to fill.
     */
    public static String getPrivacyUrl(Activity activity) {
        if (!FeatureFlags.getSmsRequired() && !FeatureFlags.getPinRequired()) {
            return url + "{lang}/" + versionPrivacy + "privacy";
        }
        return StringLookup.getString(activity, AppResources.StringIds.documentsBaseUrl) + "{lang}/privacy";
    }

    /**
     * Same rule as getPrivacyUrl, ending in "terms".
     */
    public static String getTermsUrl(Activity activity) {
        if (!FeatureFlags.getSmsRequired() && !FeatureFlags.getPinRequired()) {
            return url + "{lang}/" + versionPrivacy + "terms";
        }
        return StringLookup.getString(activity, AppResources.StringIds.documentsBaseUrl) + "{lang}/terms";
    }

    /**
     * Same rule as getPrivacyUrl, ending in "faq".
     */
    public static String getFaqUrl(Activity activity) {
        if (!FeatureFlags.getSmsRequired() && !FeatureFlags.getPinRequired()) {
            return url + "{lang}/" + versionPrivacy + "faq";
        }
        return StringLookup.getString(activity, AppResources.StringIds.documentsBaseUrl) + "{lang}/faq";
    }

    /**
     * Only "en" and "vi" in any case change the field, "vi" being stored as "VN"; any other value
     * leaves it unchanged, and null throws.
     */
    public static void setLanguage(String language) {
        switch (language.toUpperCase()) {
            case "EN":
                AwsRequest.language = "EN";
                break;
            case "VI":
                AwsRequest.language = "VN";
                break;
        }
    }

    /**
     * Plain HTTPS GET outside runAction: no network check, no signing and no API key, and the cast
     * fails if url is not https.
     */
    public static Info fetchInfo() throws Exception {
        String urlTxt = AwsRequest.url + "rssp/v2/info?cloudVersion=" + version;
        URL url = new URL( urlTxt );
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        // 10000 ms connect timeout; no read timeout is set.
        conn.setConnectTimeout(10000); // set timeout
        String result = null;
        // Only HTTP 200 is read; lines are joined without newlines, and any other status leaves
        // result null.
        if (conn.getResponseCode() == HttpsURLConnection.HTTP_OK) {
            try (BufferedReader reader = new BufferedReader( new InputStreamReader( conn.getInputStream() ) )) {
                // read response
                String line;
                StringBuilder response = new StringBuilder();
                while ( ( line = reader.readLine() ) != null ) {
                    response.append( line );
                }
                result = response.toString();
            }
            log.info("result : " + result);
        }

        // Returns null when the status was not 200.
        Info info = null;
        if (result != null) {
            log.info( "" );
            Gson gson = new Gson();
            info = gson.fromJson(result, Info.class);
        }
        return info;
    }

    // Names the screens use for the calls above
    public static Response registerOwner(Activity a, String username, String password, Boolean registerTrialCert, String identityEvidence, String identityProvider, String handSignature, String providerToken, String ownerUUIDTo) throws Exception { return owners_registration(a, username, password, registerTrialCert, identityEvidence, identityProvider, handSignature, providerToken, ownerUUIDTo); }
    /**
     * The aliases below forward unchanged to the calls above.
     */
    public static Response resendActivationCode(Activity a, String clientUUIDTo, String accessTokenTo) throws Exception { return retrieveActivationCode(a, clientUUIDTo, accessTokenTo); }
    /**
     * Differs from the other sendActivationCode overload by its parameter types and forwards to
     * initializeActivation, not to the credentials activation-code request.
     */
    public static Response sendActivationCode(Activity a, String clientUUIDTo, String accessTokenTo, String activationCode, String deviceUUID) throws Exception { return initializeActivation(a, clientUUIDTo, accessTokenTo, activationCode, deviceUUID); }
    /**
     * Forwards to loginSsoCode, so it also sets the shared skipSecurityToken flag.
     */
    public static Response ssoLogin(Activity a, String clientUUIDTo, Boolean requestIDPresent, String code, String callbackState) throws Exception { return loginSsoCode(a, clientUUIDTo, requestIDPresent, code, callbackState); }
    public static Response forgetPassphraseRequest(Activity a, String credentialID, String accessTokenTo) throws Exception { return resetPassphraseRequest(a, credentialID, accessTokenTo); }
    public static Response forgetPassphraseResponse(Activity a, String credentialID, String otp, String newPassword, String requestID, String accessTokenTo) throws Exception { return resetPassphraseConfirm(a, credentialID, otp, newPassword, requestID, accessTokenTo); }
    public static Response resendRegistrationOtp(Activity a, String clientUUIDTo, String requestID, String accessTokenTo) throws Exception { return resendOtp(a, clientUUIDTo, requestID, accessTokenTo); }
    public static Response initializeRegistration(Activity a, String uuid, String email, String phoneNumber, String clientUuid) throws Exception { return ownerInitRegister(a, uuid, email, phoneNumber, clientUuid); }
    public static Response deleteOwners(Activity a, String clientUUID, String password, String accessTokenTo) throws Exception { return deleteOwner(a, clientUUID, password, accessTokenTo); }
    /**
     * Forwards to cancelRequest, where requestID is sent as transactionID and serviceUUIDTo as the
     * cluster name.
     */
    public static Response cancelTransaction(Activity a, String requestID, String serviceUUIDTo, String accessTokenTo, String reason) throws Exception { return cancelRequest(a, requestID, serviceUUIDTo, accessTokenTo, reason); }
    public static Response confirmTransaction(Activity a, String transactionID, String clusterName, String accessTokenTo, String authSignature, String confirmationReason, String otp, String credentialID, String requestID, String pkiSimPin, List<String> signatures, String[] attributeTypesAllow, String identityEvidence, String ocraOtp) throws Exception { return confirmRequest(a, transactionID, clusterName, accessTokenTo, authSignature, confirmationReason, otp, credentialID, requestID, pkiSimPin, signatures, attributeTypesAllow, identityEvidence, ocraOtp); }
    public static Response confirmCertificate(Activity a, String transactionID, String clusterName, String accessTokenTo, String authSignature, String confirmationReason, String otp, String credentialID, String requestID, String pkiSimPin, String certRequestSignature, String csr, String certificates, String assignKeySignature, List<String> signatures, String identityEvidence) throws Exception { return confirmCertificateRequest(a, transactionID, clusterName, accessTokenTo, authSignature, confirmationReason, otp, credentialID, requestID, pkiSimPin, certRequestSignature, csr, certificates, assignKeySignature, signatures, identityEvidence); }
    /**
     * Goes through fetchRequestInfo, so it shares the infoInProgress guard and can return an empty
     * Response.
     */
    public static Response getRequestInfo(Activity a, String transactionUUID, String identityEvidence, String clusterName, String accessTokenTo, Boolean uiccEnabled) throws Exception { return fetchRequestInfo(a, transactionUUID, identityEvidence, clusterName, accessTokenTo, uiccEnabled); }
}
