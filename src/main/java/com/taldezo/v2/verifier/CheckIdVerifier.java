/*
 * Wraps the remote e-identity service's v2 endpoints in blocking methods: each one builds a
 * request model, sends it through the shared CheckIdClient (or through NetworkUtils for the
 * subject lookup), and turns the CheckIdResponse into a typed result or a CheckIdException built
 * by buildException. A reply counts as success only when it has HTTP 200, a non-null body and an
 * accepted status field; the verify-process endpoints also accept status 4011. The fingerprint and
 * iris checks chain three calls in a fixed order: look up the subject by document, open an
 * AUTHORIZE process for that subject id, then submit the sample with the new process id. Retrofit
 * requests use the synchronous Call.execute, so callers block until the server answers.
 */
package com.taldezo.v2.verifier;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.taldezo.icao.exception.CheckIdException;
import com.taldezo.icao.exception.LicenseException;
import com.google.gson.Gson;
import com.taldezo.icao.model.CheckIdRequest;
import com.taldezo.icao.model.CheckIdResponse;
import com.taldezo.icao.model.FingerprintIndex;
import com.taldezo.icao.model.v2.request.CreateProcessRequest;
import com.taldezo.icao.model.v2.request.CreateSubjectRequest;
import com.taldezo.icao.model.v2.request.DocumentType;
import com.taldezo.icao.model.v2.request.IdentityDocument;
import com.taldezo.icao.model.v2.request.OcrRequest;
import com.taldezo.icao.model.v2.request.ProcessPurpose;
import com.taldezo.icao.model.v2.request.ProcessType;
import com.taldezo.icao.model.v2.request.RegenOtpRequest;
import com.taldezo.icao.model.v2.request.VerifyRequest;
import com.taldezo.icao.model.v2.response.BusinessRegistrationOcrData;
import com.taldezo.icao.model.v2.response.CreateProcessIdResult;
import com.taldezo.icao.model.v2.response.CreateSubjectIdResult;
import com.taldezo.icao.model.v2.response.IdDocumentOcrData;
import com.taldezo.icao.model.v2.response.ResendOtpResult;
import com.taldezo.icao.model.v2.response.VerifyFingerprintResult;
import com.taldezo.icao.model.v2.response.VerifyOtpResult;
import com.taldezo.icao.network.CheckIdClient;
import com.taldezo.icao.network.MultipartFile;
import com.taldezo.icao.network.NetworkUtils;
import com.taldezo.icao.utils.RequestUtils;
import com.taldezo.v2.R;
import com.taldezo.v2.model.Identity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class CheckIdVerifier {

    /**
     * Lazily filled shared instance returned by getInstance; it keeps the first Context it was
     * built with.
     */
    public static CheckIdVerifier instance;
    /**
     * Held weakly so the verifier does not keep the Context alive; it is read only to look up the
     * unknown-error string and to pass a Context to NetworkUtils in getIdentity.
     */
    public final WeakReference<Context> contextRef;
    public final CheckIdClient client;

    public final Gson gson = new Gson().newBuilder().disableHtmlEscaping().create();

    /**
     * Fails with LicenseException when CheckIdClient.getInstance does, so no verifier exists
     * without a client.
     */
    public CheckIdVerifier(Context context) throws LicenseException {
        contextRef = new WeakReference<Context>(context);
        client = CheckIdClient.getInstance(context);
    }

    /**
     * Creates the instance on the first call only; a Context passed to any later call is ignored.
     */
    public static CheckIdVerifier getInstance(Context context) throws LicenseException {
        if (instance == null) {
            instance = new CheckIdVerifier(context);
        }
        return instance;
    }

    /**
     * Always returns an exception rather than throwing one, so callers can write "throw
     * buildException(...)".
     */
    public final CheckIdException buildException(CheckIdResponse checkIdResponse) {
        try {
            // A null response (no body, or no identity found) follows this path and yields a
            // CheckIdException from its no-argument constructor.
            if (checkIdResponse == null) {
                throw new CheckIdException();
            }
            // Copies the server's status, message and description into the exception, so callers
            // see the service's own error code.
            return new CheckIdException(checkIdResponse.getStatus(), checkIdResponse.getMessage(),
                    checkIdResponse.getDescription());
        } catch (CheckIdException checkIdException) {
            return checkIdException;
        } catch (Throwable throwable) {
            // If reading the response fails for any other reason, the error falls back to code
            // 4001 with the localized cid_unknown_error text, which needs the Context to still be
            // reachable.
            String unknownMessage = contextRef.get()
                    .getString(R.string.cid_unknown_error);
            return new CheckIdException(4001, unknownMessage);
        }
    }

    /**
     * Delegates with all three document fields null, so the subject is created without an identity
     * document.
     */
    public CreateSubjectIdResult createSubjectId() throws Exception {
        return createSubjectId(null, null, null);
    }

    public CreateSubjectIdResult createSubjectId(String documentType, String issuingAuthority,
                                                 String documentNumber) throws CheckIdException, IOException {
        CreateSubjectRequest request = new CreateSubjectRequest(documentType, issuingAuthority, documentNumber);
        Call<CheckIdResponse> responseCall = this.client
                .getIDServiceV2()
                .createSubject(request);
        // IOException from execute is not caught in either createSubjectId overload and reaches
        // the caller as is, unlike the other methods, which map it to connectionError.
        Response<CheckIdResponse> response = responseCall.execute();
        CheckIdResponse checkIdResponse = response.body();
        // Success here is judged by a returned subject id, not by the status field that the other
        // calls check.
        if (response.code() == 200 && checkIdResponse != null
                && checkIdResponse.getSubjectId() != null) {
            return checkIdResponse.toCreateSubjectIdResult();
        } else {
            throw buildException(checkIdResponse);
        }
    }

    /**
     * Same flow as the three-string overload, but the request is built from a full
     * IdentityDocument plus the authentication flag.
     */
    public CreateSubjectIdResult createSubjectId(IdentityDocument identityDocument, boolean enableAuthentication) throws CheckIdException, IOException {
        CreateSubjectRequest request = new CreateSubjectRequest(identityDocument, enableAuthentication);
        Call<CheckIdResponse> responseCall = this.client
                .getIDServiceV2()
                .createSubject(request);
        Response<CheckIdResponse> response = responseCall.execute();
        CheckIdResponse checkIdResponse = response.body();
        if (response.code() == 200 && checkIdResponse != null
                && checkIdResponse.getSubjectId() != null) {
            return checkIdResponse.toCreateSubjectIdResult();
        } else {
            throw buildException(checkIdResponse);
        }
    }

    /**
     * Encodes both bitmaps as JPEG at quality 100 and then Base64 with DEFAULT flags, which wraps
     * the text into lines, before passing them to the string overload; both bitmaps must be
     * non-null.
     */
    public IdDocumentOcrData ocr(Bitmap frontImage, Bitmap backImage, DocumentType documentType) throws CheckIdException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        frontImage.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        String frontImageBase64 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        // Clears the shared buffer so the back image's bytes do not follow the front image's in
        // the second encoding.
        byteArrayOutputStream.reset();
        backImage.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        String backImageBase64 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        return ocr(frontImageBase64, backImageBase64, documentType);
    }

    /**
     * The whole exchange sits inside the try block, but the CheckIdException thrown by
     * buildException is not an IOException, so it passes through unchanged.
     */
    public IdDocumentOcrData ocr(String frontImage, String backImage, DocumentType documentType) throws CheckIdException {
        try {
            OcrRequest request = new OcrRequest(frontImage, backImage, documentType);
            Call<CheckIdResponse> responseCall = this.client
                    .getIDServiceV2()
                    .performOcr(request);
            Response<CheckIdResponse> response = responseCall.execute();
            CheckIdResponse checkIdResponse = response.body();
            // Status 0 is the only status accepted; any other status, a non-200 code or a missing
            // body goes to buildException.
            if (response.code() == 200 && checkIdResponse != null
                    && checkIdResponse.getStatus() == 0) {
                return checkIdResponse.toIdDocumentOcrData();
            } else {
                throw buildException(response.body());
            }
        } catch (IOException e) {
            throw CheckIdException.connectionError();
        }
    }

    /**
     * The JWT is attached only for ADJUST and AMEND; for AUTHORIZE or CREATE it is dropped even
     * when non-null.
     */
    public CreateProcessIdResult createProcessId(String subjectId, ProcessType processType,
                                                 String processReferenceId,
                                                 ProcessPurpose purpose, String JWT) throws CheckIdException {
        CreateProcessRequest request =
                new CreateProcessRequest(subjectId, processType, processReferenceId);
        request.setPurpose(purpose);
        if (purpose == ProcessPurpose.ADJUST || purpose == ProcessPurpose.AMEND) {
            request.setJWT(JWT);
        }
        // Only the network call is guarded, so a connection failure becomes connectionError while
        // a bad reply is still reported through buildException with the server's details.
        Response<CheckIdResponse> response;
        try {
            Call<CheckIdResponse> responseCall = this.client
                    .getIDServiceV2()
                    .createProcess(request);
            response = responseCall.execute();
        } catch (IOException e) {
            throw CheckIdException.connectionError();
        }
        CheckIdResponse checkIdResponse = response.body();
        if (response.code() == 200 && checkIdResponse != null
                && checkIdResponse.getStatus() == 0) {
            return checkIdResponse.toCreateProcessIdResult();
        } else {
            throw buildException(response.body());
        }
    }

    /**
     * ADJUST and AMEND both need the caller's JWT; the AUTHORIZE and CREATE helpers below pass
     * null.
     */
    public CreateProcessIdResult createProcessIdForAdjust(String subjectId, ProcessType processType,
                                                          String processReferenceId,
                                                          String JWT) throws CheckIdException {
        return createProcessId(subjectId, processType, processReferenceId, ProcessPurpose.ADJUST, JWT);
    }

    public CreateProcessIdResult createProcessIdForAmend(String subjectId, ProcessType processType,
                                                         String processReferenceId,
                                                         String JWT) throws CheckIdException {
        return createProcessId(subjectId, processType, processReferenceId, ProcessPurpose.AMEND, JWT);
    }

    public CreateProcessIdResult createProcessIdForAuthorize(String subjectId,
                                                             ProcessType processType,
                                                             String processReferenceId) throws CheckIdException {
        return createProcessId(subjectId, processType, processReferenceId, ProcessPurpose.AUTHORIZE, null);
    }

    public CreateProcessIdResult createProcessIdForNewIdentity(String subjectId,
                                                               ProcessType processType,
                                                               String processReferenceId) throws CheckIdException {
        return createProcessId(subjectId, processType, processReferenceId, ProcessPurpose.CREATE, null);
    }

    /**
     * The three lookups below each fill exactly one search key and leave the other two null.
     */
    public Identity getIdentityByMobile(String mobile) throws CheckIdException {
        return getIdentity(null, mobile, null);
    }

    public Identity getIdentityByEmail(String email) throws CheckIdException {
        return getIdentity(null, null, email);
    }

    public Identity getIdentityByDocument(IdentityDocument document) throws CheckIdException {
        return getIdentity(document, null, null);
    }

    /**
     * Unlike the other calls, this one goes through NetworkUtils.getWithBodyResponse with a
     * hand-built URL and parses the raw JSON string with the same Gson instance.
     */
    public Identity getIdentity(IdentityDocument document, String mobile, String email) throws CheckIdException {
        CheckIdRequest request = new CheckIdRequest();
        request.setIdentityDocument(document);
        request.setMobile(mobile);
        request.setEmail(email);
        String json = gson.toJson(request);
        // The path is appended to the client's base URL as is, so the base URL must end with a
        // slash for the result to be valid.
        String url = this.client.getBaseUrl() + "v2/e-identity/subject/get";
        String response = NetworkUtils.getWithBodyResponse(contextRef.get(), url, json);
        CheckIdResponse checkIdResponse = gson.fromJson(response, CheckIdResponse.class);
        // These three statuses are treated as "no such subject": the method returns an Identity
        // holding null information instead of throwing, and callers check getInformation() for
        // null.
        if (checkIdResponse.getStatus() == 4028 || checkIdResponse.getStatus() == 4017
                || checkIdResponse.getStatus() == 4037) {
            return new Identity(null);
        } else if (checkIdResponse.getStatus() != 0) {
            throw buildException(checkIdResponse);
        }
        // Reached only on status 0; the personal information from the reply becomes the Identity's
        // content.
        return new Identity(checkIdResponse.getPersonalInformation());
    }

    /**
     * Sends the subject and process ids as JSON together with one file under the part name
     * "document" as a multipart verify-process request.
     */
    public BusinessRegistrationOcrData ocrBusinessRegistration(String subjectId,
                                                               String processId, File file) throws CheckIdException {
        // The same random request id is given to both the multipart body and the service factory,
        // along with the same JSON, so both sides of the call refer to one request.
        final String requestId = UUID.randomUUID().toString();
        VerifyRequest request = new VerifyRequest();
        request.setSubject_id(subjectId);
        request.setProcess_id(processId);
        String json = gson.toJson(request);
        List<MultipartFile> multipartFiles = new ArrayList<>();
        multipartFiles.add(new MultipartFile("document", file));
        RequestBody requestBody = RequestUtils.getMultipartRequestBody(json, requestId, multipartFiles);
        Response<CheckIdResponse> response;
        try {
            Call<CheckIdResponse> responseCall = this.client
                    .getIDServiceV2(null, requestId, json)
                    .performVerifyProcess(requestBody);
            response = responseCall.execute();
        } catch (IOException e) {
            throw CheckIdException.connectionError();
        }
        CheckIdResponse checkIdResponse = response.body();
        // Status 4011 is accepted alongside 0, so a 4011 reply is still turned into OCR data
        // instead of an exception.
        if (response.code() == 200 && checkIdResponse != null
                && (((checkIdResponse.getStatus() == 0)) || (checkIdResponse.getStatus() == 4011))) {
            return checkIdResponse.toBusinessRegistrationOcrData();
        } else {
            throw buildException(response.body());
        }
    }

    /**
     * Same multipart flow as ocrBusinessRegistration, but with two files under the part names
     * "document_front" and "document_back".
     */
    public IdDocumentOcrData ocrEidDocument(String subjectId,
                                            String processId, File frontImage, File backImage) throws CheckIdException {
        final String requestId = UUID.randomUUID().toString();
        VerifyRequest request = new VerifyRequest();
        request.setSubject_id(subjectId);
        request.setProcess_id(processId);
        String json = gson.toJson(request);
        List<MultipartFile> multipartFiles = new ArrayList<>();
        multipartFiles.add(new MultipartFile("document_front", frontImage));
        multipartFiles.add(new MultipartFile("document_back", backImage));
        RequestBody requestBody = RequestUtils.getMultipartRequestBody(json, requestId, multipartFiles);
        Response<CheckIdResponse> response;
        try {
            Call<CheckIdResponse> responseCall = this.client
                    .getIDServiceV2(null, requestId, json)
                    .performVerifyProcess(requestBody);
            response = responseCall.execute();
        } catch (IOException e) {
            throw CheckIdException.connectionError();
        }
        CheckIdResponse checkIdResponse = response.body();
        if (response.code() == 200 && checkIdResponse != null
                && (((checkIdResponse.getStatus() == 0)) || (checkIdResponse.getStatus() == 4011))) {
            return checkIdResponse.toIdDocumentOcrData();
        } else {
            throw buildException(response.body());
        }
    }

    // OTP services starts //
    public ResendOtpResult resendOtp(String subjectId, String mobile, String processId)
            throws CheckIdException {
        // IOException from execute becomes connectionError; the CheckIdException built for a
        // rejected reply is not an IOException and reaches the caller unchanged.
        try {
            RegenOtpRequest request = new RegenOtpRequest(subjectId, mobile, processId);
            Call<CheckIdResponse> responseCall = this.client
                    .getIDServiceV2()
                    .regenOtp(request);
            Response<CheckIdResponse> response = responseCall.execute();
            CheckIdResponse checkIdResponse = response.body();
            if (response.code() == 200 && checkIdResponse != null
                    && checkIdResponse.getStatus() == 0) {
                return checkIdResponse.toResendOtpResult();
            } else {
                throw buildException(response.body());
            }
        } catch (IOException e) {
            throw CheckIdException.connectionError();
        }
    }

    /**
     * Submits the one-time code through the same multipart verify-process endpoint as the document
     * OCR calls, with no file parts.
     */
    public VerifyOtpResult verifyOtp(String subjectId, String processId, String otp)
            throws CheckIdException {
        final String requestId = UUID.randomUUID().toString();
        VerifyRequest request = new VerifyRequest();
        request.setSubject_id(subjectId);
        request.setProcess_id(processId);
        request.setOtp(otp);
        String json = gson.toJson(request);
        // Passing null as the file list sends only the JSON and request id in the body.
        RequestBody requestBody = RequestUtils.getMultipartRequestBody(json, requestId, null);
        Response<CheckIdResponse> response;
        try {
            Call<CheckIdResponse> responseCall = this.client
                    .getIDServiceV2(null, requestId, json)
                    .performVerifyProcess(requestBody);
            response = responseCall.execute();
        } catch (IOException e) {
            throw CheckIdException.connectionError();
        }
        CheckIdResponse checkIdResponse = response.body();
        // Status 4011 is passed on to toVerifyOtpResult like status 0, so callers must read the
        // result to tell the two apart.
        if (response.code() == 200 && checkIdResponse != null
                && (((checkIdResponse.getStatus() == 0)) || (checkIdResponse.getStatus() == 4011))) {
            return checkIdResponse.toVerifyOtpResult();
        } else {
            throw buildException(response.body());
        }
    }
    // OTP services ends //


    public VerifyFingerprintResult verifyFingerprint(IdentityDocument identityDocument,
                                                     String fingerprintBase64, FingerprintIndex fingerprintIndex) throws CheckIdException {
        Response<CheckIdResponse> response;
        try {
            // Three requests run in order here: subject lookup, process creation, then the
            // fingerprint submission, each depending on the previous one's id.
            Identity identity = getIdentityByDocument(identityDocument);
            if (identity.getInformation() == null) {
                // An unknown document leaves the information null; buildException(null) then gives
                // a default CheckIdException, which the first catch rethrows.
                throw buildException(null);
            }
            String subjectId = identity.getInformation().getSubject_id();
            // No process reference id is sent, and the purpose is AUTHORIZE, so no JWT is needed.
            CreateProcessIdResult createProcess =
                    createProcessId(subjectId, ProcessType.FINGERPRINT_MATCHING_AUTHENTICATION,
                            null, ProcessPurpose.AUTHORIZE, null);
            final String processId = createProcess.getProcessId();

            CheckIdRequest request = new CheckIdRequest();
            request.setFingerprint(fingerprintBase64);
            request.setFingerprintIndex(fingerprintIndex);
            request.setProcessId(processId);
            request.setSubjectId(subjectId);
            request.setIdentityDocument(identityDocument);
            String json = gson.toJson(request);

            String requestId = UUID.randomUUID().toString();
            RequestBody requestBody = RequestUtils.getMultipartRequestBody(json, requestId, null);
            Call<CheckIdResponse> responseCall = this.client
                    .getIDServiceV2(null, requestId, json)
                    .performVerifyProcess(requestBody);
            response = responseCall.execute();
        } catch (CheckIdException checkIdException) {
            throw checkIdException;
        } catch (Throwable throwable) {
            throw CheckIdException.connectionError();
        }
        CheckIdResponse checkIdResponse = response.body();
        if (response.code() == 200 && checkIdResponse != null
                && ((checkIdResponse.getStatus() == 0)
                || (checkIdResponse.getStatus() == 4011))) {
            return checkIdResponse.toFingerprintResult();
        } else {
            throw buildException(response.body());
        }
    }

    /**
     * Same three-step flow as verifyFingerprint, but the two lists of eye images go into the left
     * and right index fields of the request.
     */
    public boolean verifyIris(IdentityDocument identityDocument,
                              List<String> leftEyeImage, List<String> rightEyeImage) throws CheckIdException {
        Response<CheckIdResponse> response;
        try {
            Identity identity = getIdentityByDocument(identityDocument);
            if (identity.getInformation() == null) {
                throw buildException(null);
            }
            String subjectId = identity.getInformation().getSubject_id();
            CreateProcessIdResult createProcess =
                    createProcessId(subjectId, ProcessType.IRIS_MATCHING_AUTHENTICATION,
                            null, ProcessPurpose.AUTHORIZE, null);
            final String processId = createProcess.getProcessId();

            CheckIdRequest request = new CheckIdRequest();
            request.setLeftIndexes(leftEyeImage);
            request.setRightIndexes(rightEyeImage);
            request.setProcessId(processId);
            request.setSubjectId(subjectId);
            request.setIdentityDocument(identityDocument);
            String json = gson.toJson(request);

            String requestId = UUID.randomUUID().toString();
            RequestBody requestBody = RequestUtils.getMultipartRequestBody(json, requestId, null);
            Call<CheckIdResponse> responseCall = this.client
                    .getIDServiceV2(null, requestId, json)
                    .performVerifyProcess(requestBody);
            response = responseCall.execute();
        } catch (CheckIdException checkIdException) {
            throw checkIdException;
        } catch (Throwable throwable) {
            throw CheckIdException.connectionError();
        }
        CheckIdResponse checkIdResponse = response.body();
        if (response.code() == 200 && checkIdResponse != null
                && ((checkIdResponse.getStatus() == 0)
                || (checkIdResponse.getStatus() == 4011))) {
            // Returns true for status 0 and false for 4011; any other status or a failed reply
            // throws instead.
            return checkIdResponse.getStatus() == 0;
        } else {
            throw buildException(response.body());
        }
    }


}
