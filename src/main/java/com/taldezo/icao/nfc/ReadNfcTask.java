/*
 * Reads an ICAO electronic document chip over NFC on a background thread and delivers the outcome
 * on the main thread. startAsyncRead hands startReading to a one-off executor, which leads to
 * readCard: it loads the license, opens a ChipService, and gets access by PACE from EF.CardAccess
 * or falls back to BAC. It then reads DG1, optionally runs active, chip and terminal
 * authentication in that order, and calls readNfcInfo to read the remaining files and run passive
 * authentication in no, offline or online mode. Each authentication outcome is kept in a shared
 * result field and copied into nfcInfo. Subclasses supply the online call, the response mapping,
 * the API version and the device serial; progress and results are posted through mainHandler to
 * listener and scanner.
 */
package com.taldezo.icao.nfc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.taldezo.core.ChipService;
import com.taldezo.core.CryptoUtils;
import com.taldezo.core.CvCertificateFactory;
import com.taldezo.core.License;
import com.taldezo.core.NfcInfoParser;
import com.taldezo.core.RandomUtils;
import com.taldezo.core.StreamUtils;
import com.taldezo.icao.exception.CheckIdNfcException;
import com.taldezo.icao.exception.LicenseException;
import com.taldezo.icao.exception.LicenseStatus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.taldezo.icao.model.Certificates;
import com.taldezo.icao.model.CheckIdRequest;
import com.taldezo.icao.model.CheckIdResponse;
import com.taldezo.icao.model.v2.request.DocumentType;
import com.taldezo.icao.mrz.MrzObject;
import com.taldezo.icao.network.CheckIdClient;
import com.taldezo.icao.network.NetworkUtils;
import org.jmrtd.AccessDeniedException;
import org.jmrtd.AccessKeySpec;
import org.jmrtd.BACKey;
import org.jmrtd.PassportService;
import org.jmrtd.PACEKeySpec;
import org.jmrtd.cert.CardVerifiableCertificate;
import org.jmrtd.lds.AbstractTaggedLDSFile;
import org.jmrtd.lds.CVCAFile;
import org.jmrtd.lds.CardAccessFile;
import org.jmrtd.lds.ChipAuthenticationPublicKeyInfo;
import org.jmrtd.lds.PACEInfo;
import org.jmrtd.lds.SODFile;
import org.jmrtd.lds.SecurityInfo;
import org.jmrtd.lds.icao.DG14File;
import org.jmrtd.lds.icao.DG15File;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.protocol.EACCAResult;
import org.jmrtd.protocol.PACEResult;
import net.sf.scuba.smartcards.CardService;
import net.sf.scuba.smartcards.CardServiceException;
import com.taldezo.icao.utils.Alg;
import com.taldezo.icao.utils.ConvertUtils;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import retrofit2.Call;

import static com.taldezo.icao.nfc.CardAuthenticationResult.FAILED;
import static com.taldezo.icao.nfc.CardAuthenticationResult.NO_ACTION;
import static com.taldezo.icao.nfc.CardAuthenticationResult.SUCCESS;
import static com.taldezo.icao.nfc.NfcProcess.CHECKING_VALIDITY;
import static com.taldezo.icao.nfc.NfcProcess.FINISHED;
import static com.taldezo.icao.nfc.NfcProcess.OPENING_NFC_SERVICE;
import static com.taldezo.icao.nfc.NfcProcess.READING_CARD;
import static com.taldezo.icao.nfc.PassiveAuthenticationExceptionStatus.CARD_VALIDATION_FAILED;
import static com.taldezo.icao.nfc.PassiveAuthenticationExceptionStatus.SERVER_ERROR;
import static com.taldezo.icao.nfc.PassiveAuthenticationType.NO_AUTHENTICATION;
import static com.taldezo.icao.nfc.PassiveAuthenticationType.OFFLINE;
import static com.taldezo.icao.nfc.PassiveAuthenticationType.ONLINE;

/**
 * Abstract class to define the main flow to read an e-passport NFC chip.
 */

public abstract class ReadNfcTask {

  /**
   * Application context, used for the license, the HTTP clients and the online request.
   */
  public final Context context;
  /**
   * Raw card channel; readCard wraps it in a ChipService and takes its extended APDU support from
   * it.
   */
  public final CardService cardService;
  public final CheckIdNfcScanOptions scanOptions;
  public final CheckIdNfcScanner scanner;
  /**
   * May be null; notifyProcessUpdate then drops progress updates.
   */
  public final NfcProcessListener listener;
  /**
   * Bound to the main looper, so every listener and scanner callback runs on the UI thread, while
   * reading runs on the executor thread.
   */
  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Set by readCard when a PACE attempt succeeds; it stays null under BAC, and notifyResult reads
   * it to pick the access type.
   */
  public PACEResult paceResult;
  /**
   * Set by doChipAuthentication; it is passed to doTerminalAuthentication.
   */
  public EACCAResult eaccaResult;
  /**
   * Filled by readCard from readNfcInfo; notifyResult reports a server error if it is still null.
   */
  public NfcInfo nfcInfo;
  /**
   * Recreated by readCard after the service opens; readNfcInfo fills it, and
   * verifyPassiveAuthentication reads it back, so SOD, DG1 and DG2 must be present before that
   * check runs.
   */
  public HashMap<DataGroup, byte[]> dataGroups;

  public CardAuthenticationResult chipAuthResult;
  public CardAuthenticationResult terminalAuthResult;
  public CardAuthenticationResult activeAuthResult;
  public CardAuthenticationResult passiveAuthResult;

  /**
   * Every authentication result starts as NO_ACTION, so a step that is skipped or never decides
   * reports NO_ACTION.
   */
  public ReadNfcTask(CheckIdNfcScanner scanner,
                     Context context,
                     CardService cardService,
                     CheckIdNfcScanOptions scanOptions,
                     NfcProcessListener processListener) {
    CardAuthenticationResult result = NO_ACTION;
    this.chipAuthResult = result;
    this.terminalAuthResult = result;
    this.activeAuthResult = result;
    this.passiveAuthResult = result;
    this.context = context;
    this.cardService = cardService;
    this.scanOptions = scanOptions;
    this.scanner = scanner;
    this.listener = processListener;
  }

  /**
   * Create the call that sends the passive authentication request to the CheckID API.
   *
   * @param context to get
   * @param scanOptions contains the info while scan card.
   * @param checkIdClient instance of api client
   * @param authenticationData encrypted session key and hash of the license public key
   * @param request request carrying the encrypted card data
   * @return the call to execute
   *
   * @throws Exception
   */
  public abstract Call<CheckIdResponse> createPACall(Context context, CheckIdNfcScanOptions scanOptions, CheckIdClient checkIdClient, String authenticationData, CheckIdRequest request) throws Exception;

  /**
   * Convert CheckIdRequest response to NfcInfo
   *
   * @param scanOptions contains the info while scan card.
   * @param response response of the passive authentication call
   * @return NfcInfo
   * @throws Exception
   */
  public abstract NfcInfo getNfcInfo(CheckIdNfcScanOptions scanOptions, CheckIdResponse response) throws Exception;

  /**
   * Get the current version of the API
   * @return
   * 1 for the v1 API
   * 2 for the v2 API
   */
  public abstract int getVersion();

  /**
   * Get the current serial number of device
   */
  public abstract String getSN();

  /**
   * Runs on the background executor.
   */
  private void startReading() {
    postProcessUpdate(READING_CARD);
    // Security.addProvider makes no change if a provider with the same name is already installed,
    // so calling this on every read is harmless.
    Security.addProvider(new BouncyCastleProvider()); //load the bouncy castle provider
    readCard();
  }

  /**
   * Builds the terminal certificate chain from the server and runs terminal authentication. The
   * chain is the CV certificate, any link certificates, the DV certificate and the IS certificate,
   * in that order. Any exception sets terminalAuthResult to FAILED. A v1 response that is
   * unsuccessful or has a non-zero status returns early and leaves the result at NO_ACTION.
   */
  @SuppressLint({"HardwareIds", "MissingPermission"})
  public final void doTerminalAuthentication(License license, ChipService service, PACEResult paceResult, EACCAResult eaccaResult, String currentRequesterId) {
    /*Get the CARs from issuer*/
    try {
      String deviceId = getSN();
      // EF.CVCA gives the CA reference that the server needs to pick the chain and that
      // doTerminalAuth is given.
      CVCAFile cvcaFile = new CVCAFile(service.getInputStream(PassportService.EF_CVCA));

      byte[] cvData = null;
      byte[] dvData = null;
      byte[] isData = null;

      // Only the v2 branch fills this, so a v1 chain never contains link certificates.
      List<String> linkCertificate = new ArrayList<>();
      String hashAlgorithm = "";

      CheckIdRequest request = new CheckIdRequest();
      request.setKeyCAR(cvcaFile.getCAReference().getName());
      request.setDocument_type(scanOptions.getDocumentType());
      request.setReaderSn(getSN());
      request.setNew_enabled(true);
      // Version 2 fetches the chain with a JSON body built by Gson; HTML escaping is off so that
      // characters such as '=' in the values are sent as written.
      if (getVersion() ==2) {
        final Gson gson = new GsonBuilder()
          .disableHtmlEscaping()
          .create();
        String res = NetworkUtils.getWithBodyResponse(context, license.getBaseUrl()+"v2/e-identity/utility/ta/certificate/chain/get", gson.toJson(request));
        CheckIdResponse response = gson.fromJson(res, CheckIdResponse.class);

        Certificates certs = response.getCertificates();
        cvData = Base64.decode(certs.getCvCertificate(), Base64.DEFAULT);
        dvData = Base64.decode(certs.getDvCertificate(), Base64.DEFAULT);
        isData = Base64.decode(certs.getIsCertificate(), Base64.DEFAULT);
        if (response.getCertificates().getLinkCertificate() != null) {
          linkCertificate.addAll(response.getCertificates().getLinkCertificate());
        }
        hashAlgorithm = response.getHashAlgorithm();
      } else {
        // Version 1 goes through the Retrofit client synchronously, which is allowed because this
        // runs on the background thread.
        CheckIdClient client = CheckIdClient.getInstance(context);
        retrofit2.Response<CheckIdResponse> response = client.getIDService().getCerts(request).execute();
        // Retrofit returns a null body for a non-2xx reply, so either check stops here before the
        // certificates are read.
        if (!response.isSuccessful() || response.body() == null || response.body().getStatus().intValue() != 0) {
          return;
        }

        Certificates certs = response.body().getCertificates();
        cvData = ConvertUtils.decodeBase64(certs.getCvCertificate());
        dvData = ConvertUtils.decodeBase64(certs.getDvCertificate());
        isData = ConvertUtils.decodeBase64(certs.getIsCertificate());
        hashAlgorithm = response.body().getHashAlgorithm();
      }

      List<CardVerifiableCertificate> certificates = new ArrayList<>();
      CvCertificateFactory certificationFactory = new CvCertificateFactory();
      CardVerifiableCertificate cvCert =
        (CardVerifiableCertificate) certificationFactory.engineGenerateCertificate(new ByteArrayInputStream(cvData));
      CardVerifiableCertificate dvCert =
        (CardVerifiableCertificate) certificationFactory.engineGenerateCertificate(new ByteArrayInputStream(dvData));
      CardVerifiableCertificate isCert =
        (CardVerifiableCertificate) certificationFactory.engineGenerateCertificate(new ByteArrayInputStream(isData));

      // The CV certificate goes first and the IS certificate last, with link certificates between
      // CV and DV; doTerminalAuth receives the list in this order.
      certificates.add(cvCert);
      for (String s : linkCertificate) {
        byte[] linkCertData = ConvertUtils.decodeBase64(s);
        final CardVerifiableCertificate linkCert = (CardVerifiableCertificate) certificationFactory.engineGenerateCertificate(new ByteArrayInputStream(linkCertData));
        certificates.add(linkCert);
      }
      certificates.add(dvCert);
      certificates.add(isCert);

      /*Start TA*/
      if (paceResult == null) {
        /*Run TA for BAC*/
        service.doTerminalAuth(cvcaFile.getCAReference(), certificates, getVersion(), hashAlgorithm, eaccaResult, currentRequesterId, license, deviceId, scanOptions.getDocumentType());
      } else {
        // With PACE the PACE result is passed; without it (BAC) the document number from DG1 is
        // passed as currentRequesterId.
        service.doTerminalAuth(cvcaFile.getCAReference(), certificates, getVersion(), hashAlgorithm, eaccaResult, paceResult, license, deviceId, scanOptions.getDocumentType());
      }
      // SUCCESS means only that doTerminalAuth returned without throwing.
      terminalAuthResult = SUCCESS;
    } catch (Exception e) {
      terminalAuthResult = FAILED;
      e.printStackTrace();
    }
  }

  /**
   * Turns the scan options' access key into a JMRTD key spec. An MRZ key gives a BACKey from
   * document number, birth date and expiry date, and a CAN key gives a PACEKeySpec. An invalid key
   * or any other key type gives null, which readCard reports as an invalid access key.
   */
  @Nullable
  public final AccessKeySpec buildAccessKeySpec() {
    NfcAccessKey accessKey = scanOptions.getAccessKey();
    if (!accessKey.isValid()) return null;
    if (accessKey instanceof MrzAccessKey) {
      MrzObject info = ((MrzAccessKey) accessKey).getMrzObject();
      return new BACKey(info.getDocNo(), info.getDob(), info.getDe());
    } else if (accessKey instanceof CanAccessKey) {
      return new PACEKeySpec(((CanAccessKey) accessKey).getValidCan(), (byte) 2);
    } else {
      return null;
    }
  }

  /**
   * Checks an active authentication response that uses the RSA message-recovery layout with a
   * SHA-1 hash. The signature is raw-RSA decrypted with the DG15 key. The block must end in 0xBC;
   * the 20 bytes before that trailer are the hash, and the bytes between the first byte and the
   * hash are the recovered message M1. Returns true when SHA-1(M1 || challenge) equals that hash.
   * Example: for a 128-byte block, M1 is bytes 1 to 106 and the hash is bytes 107 to 126.
   */
  public final boolean verifyActiveAuthSignature(PublicKey publicKey, byte[] rnd, byte[] data) throws Exception {
    // NoPadding yields the whole recovered block, so the layout bytes can be inspected directly.
    Cipher cipher = Cipher.getInstance("RSA/NONE/NoPadding");
    cipher.init(Cipher.DECRYPT_MODE, publicKey);

    byte[] decrypted = cipher.doFinal(data);
    // Any other trailer is treated as an unsupported scheme, and doActiveAuthentication turns the
    // exception into FAILED.
    if ((decrypted[decrypted.length - 1] & 0xFF) != 0xBC) {
      throw new CardServiceException("Algorithm is not implemented");
    }

    // A block shorter than 22 bytes makes copyOfRange throw, which the caller also records as
    // FAILED.
    byte[] M1 = Arrays.copyOfRange(decrypted, 1, decrypted.length - 21);
    byte[] hash = Arrays.copyOfRange(decrypted, decrypted.length - 21, decrypted.length - 1);

    byte[] rndIfd = ConvertUtils.addAll(M1, rnd);
    byte[] computedHash = ConvertUtils.computeSha1(rndIfd);

    // Comparing hex strings without regard to case gives the same answer as comparing the bytes.
    return ConvertUtils.bytesToHex(computedHash).equalsIgnoreCase(ConvertUtils.bytesToHex(hash));
  }

  /**
   * Tries each chip authentication public key listed in DG14 until doChipAuth returns a result.
   * The first non-null result sets SUCCESS and keeps eaccaResult for terminal authentication. A
   * null result marks FAILED and moves on to the next key. If DG14 lists no such key,
   * chipAuthResult stays NO_ACTION; a read or protocol exception sets FAILED.
   */
  public final void doChipAuthentication(ChipService service) {
    try {
      // Read DG14
      byte[] dg14EncodedData = StreamUtils.readBytes(service.getInputStream(PassportService.EF_DG14));
      ByteArrayInputStream dg14In = new ByteArrayInputStream(dg14EncodedData);
      DG14File dg14File = new DG14File(dg14In);
      for (SecurityInfo securityInfo : dg14File.getSecurityInfos()) {
        if (securityInfo instanceof ChipAuthenticationPublicKeyInfo) {
          ChipAuthenticationPublicKeyInfo pubKeyInfo = (ChipAuthenticationPublicKeyInfo) securityInfo;
          BigInteger keyId = pubKeyInfo.getKeyId();
          PublicKey pubKey = pubKeyInfo.getSubjectPublicKey();

          eaccaResult = service.doChipAuth(keyId, "0.4.0.127.0.7.2.2.3.2.4", pubKeyInfo.getObjectIdentifier(), pubKey);
          if (eaccaResult != null) {
            chipAuthResult = SUCCESS;
            break;
          } else {
            chipAuthResult = FAILED;
          }
        }
      }
    } catch (Exception ignore) {
      chipAuthResult = FAILED;
    }
  }

  /**
   * Runs active authentication with the DG15 public key and the digest algorithms named in the
   * SOD. An 8-byte random challenge is sent, and the chip's response is checked by
   * verifyActiveAuthSignature. A missing DG15 or SOD, or any failure, ends in FAILED.
   */
  public final void doActiveAuthentication(ChipService service) {
    try {
      // Read DG15
      byte[] dg15EncodedData = StreamUtils.readBytes(service.getInputStream(PassportService.EF_DG15));
      ByteArrayInputStream dg15In = new ByteArrayInputStream(dg15EncodedData);
      DG15File dg15File = new DG15File(dg15In);

      // Read SOD
      byte[] sodEncodedData = StreamUtils.readBytes(service.getInputStream(PassportService.EF_SOD));
      ByteArrayInputStream sodIn = new ByteArrayInputStream(sodEncodedData);
      SODFile sod = new SODFile(sodIn);

      PublicKey key = dg15File.getPublicKey();
      // The same challenge must be passed to the verifier, because the recovered hash covers M1
      // followed by these 8 bytes.
      byte[] challenge = RandomUtils.randomBytes(8);
      byte[] rn = service.doActiveAuth(key, sod.getDigestAlgorithm(), sod.getSignerInfoDigestAlgorithm(), challenge).getResponse();

      if (verifyActiveAuthSignature(key, challenge, rn)) {
        activeAuthResult = SUCCESS;
      } else {
        activeAuthResult = FAILED;
      }
    } catch (Exception ignore) {
      activeAuthResult = FAILED;
    }
  }

  /**
   * Reads the remaining data groups and runs the configured passive authentication.
   *
   * @param service  to Read data from the "RF chip"
   * @param startNfc time in milliseconds when reading started
   * @throws PassiveAuthenticationException
   * @throws LicenseException
   * @throws Exception
   */
  public NfcInfo readNfcInfo(License license, ChipService service, DG1File dg1File, long startNfc) throws Exception {
    /*Check do active/chip authen or not*/
    String requestId = dg1File.getMRZInfo().getDocumentNumber();
    // Citizen cards are identified by MRZ optional data 1 instead of the document number; this id
    // also becomes the request's card number.
    if (scanOptions.getDocumentType() == DocumentType.CITIZEN_CARD) {
      requestId = dg1File.getMRZInfo().getOptionalData1();
    }

    // DG1 is stored re-encoded from the parsed file, while later groups are stored as the raw
    // bytes read.
    byte[] dg1Byte = dg1File.getEncoded();
    dataGroups.put(DataGroup.DG1, dg1Byte);

    // DG2, COM and SOD are read outside try blocks, so if any of them fails the whole read fails;
    // the other groups are optional.
    byte[] dg2Bytes = StreamUtils.readBytes(service.getInputStream(PassportService.EF_DG2));
    dataGroups.put(DataGroup.DG2, dg2Bytes);

    // optional data groups: failures are ignored
    try {
      byte[] dg3Bytes = StreamUtils.readBytes(service.getInputStream(PassportService.EF_DG3));
      dataGroups.put(DataGroup.DG3, dg3Bytes);
    } catch (Exception e) {
    }

    try {
      byte[] dg4Bytes = StreamUtils.readBytes(service.getInputStream(PassportService.EF_DG4));
      dataGroups.put(DataGroup.DG4, dg4Bytes);
    } catch (Exception e) {
    }

    try {
      byte[] dg11Bytes = StreamUtils.readBytes(service.getInputStream(PassportService.EF_DG11));
      dataGroups.put(DataGroup.DG11, dg11Bytes);
    } catch (Exception e) {
    }
    try {
      byte[] dg12Bytes = StreamUtils.readBytes(service.getInputStream(PassportService.EF_DG12));
      dataGroups.put(DataGroup.DG12, dg12Bytes);
    } catch (Exception e) {
    }

    // DG13, DG14, DG15 and CVCA default to empty arrays because formatData uses these locals
    // directly; a missing group then becomes an empty field.
    byte[] dg13Bytes = new byte[0];
    try {
      dg13Bytes = StreamUtils.readBytes(service.getInputStream(PassportService.EF_DG13));
      dataGroups.put(DataGroup.DG13, dg13Bytes);
    } catch (Exception e) {
    }
    byte[] dg14Bytes = new byte[0];
    try {
      dg14Bytes = StreamUtils.readBytes(service.getInputStream(PassportService.EF_DG14));
      dataGroups.put(DataGroup.DG14, dg14Bytes);
    } catch (Exception e) {
    }

    byte[] dg15Bytes = new byte[0];
    try {
      dg15Bytes = StreamUtils.readBytes(service.getInputStream(PassportService.EF_DG15));
      dataGroups.put(DataGroup.DG15, dg15Bytes);
    } catch (Exception e) {
    }
    try {
      byte[] dg16Bytes = StreamUtils.readBytes(service.getInputStream(PassportService.EF_DG16));
      dataGroups.put(DataGroup.DG16, dg16Bytes);
    } catch (Exception e) {
    }

    byte[] comBytes = StreamUtils.readBytes(service.getInputStream(PassportService.EF_COM));
    dataGroups.put(DataGroup.COM, comBytes);

    byte[] cvcaBytes = new byte[0];
    try {
      cvcaBytes = StreamUtils.readBytes(service.getInputStream(PassportService.EF_CVCA));
      dataGroups.put(DataGroup.CVCA, cvcaBytes);
    } catch (Exception e) {
    }

    byte[] sodBytes = StreamUtils.readBytes(service.getInputStream(PassportService.EF_SOD));
    dataGroups.put(DataGroup.SOD, sodBytes);
    // nfcTime is measured from readCard's start to the end of the chip reads, so it excludes the
    // online check.
    long totalTimeForNfc = System.currentTimeMillis() - startNfc;
    // With no passive authentication, only the parsed data is returned. passiveAuthResult is still
    // NO_ACTION from the constructor, so readCard sets the same value again.
    if (scanOptions.getPassiveAuthenticationType() == NO_AUTHENTICATION) {
      try {
        NfcInfo nfcInfo = NfcInfoParser.parse(dataGroups);
        nfcInfo.setNfcTime(totalTimeForNfc);
        nfcInfo.setPaResult(NO_ACTION);
        return nfcInfo;
      } catch (Exception e) {
        e.printStackTrace();
        throw new PassiveAuthenticationException(SERVER_ERROR);
      }
    } else {
      // The offline check is done locally against the SOD, and it counts the DG14 hash only if
      // chip authentication succeeded. Any other type except these two falls through to the online
      // request below.
      if (scanOptions.getPassiveAuthenticationType() == OFFLINE) {
        try {
          NfcInfo nfcInfo = NfcInfoParser.parse(dataGroups);
          nfcInfo.setNfcTime(totalTimeForNfc);
          // Kept in passiveAuthResult, which readCard copies into the result.
          passiveAuthResult = verifyPassiveAuthentication(chipAuthResult == SUCCESS) ? SUCCESS : FAILED;
          return nfcInfo;
        } catch (Exception e) {
          e.printStackTrace();
          throw new PassiveAuthenticationException(SERVER_ERROR);
        }
      }
    }

    // The plaintext for the server joins the request id and eleven Base64 fields with ':', in this
    // fixed order: DG1, DG2, DG13, DG14, DG15, COM, CVCA, SOD, then DG3, DG11, DG12, DG4.
    String formatData = requestId + ":" + ConvertUtils.byteArrayToBase64(dg1Byte)
            + ":" + ConvertUtils.byteArrayToBase64(dg2Bytes)
            + ":" + ConvertUtils.byteArrayToBase64(dg13Bytes)
            + ":" + ConvertUtils.byteArrayToBase64(dg14Bytes)
            + ":" + ConvertUtils.byteArrayToBase64(dg15Bytes)
            + ":" + ConvertUtils.byteArrayToBase64(comBytes)
            + ":" + ConvertUtils.byteArrayToBase64(cvcaBytes)
            + ":" + ConvertUtils.byteArrayToBase64(sodBytes)
            + ":" + ConvertUtils.byteArrayToBase64(dataGroups.get(DataGroup.DG3))
            + ":" + ConvertUtils.byteArrayToBase64(dataGroups.get(DataGroup.DG11))
            + ":" + ConvertUtils.byteArrayToBase64(dataGroups.get(DataGroup.DG12))
            + ":" + ConvertUtils.byteArrayToBase64(dataGroups.get(DataGroup.DG4));

    // The online path uses the license. readCard lets the license be null only when the type is
    // not ONLINE.
    CheckIdClient client = CheckIdClient.getInstance(context);
    // A fresh 16-byte session key encrypts formatData; the key itself travels wrapped with the
    // license public key.
    byte[] skey = RandomUtils.randomBytes(16);
    PublicKey pkey = license.getPublicKey();
    String encodedKey;

    // Encode skey using pkey --> string1
    byte[] encryptedKey = CryptoUtils.encryptWithPublicKey(skey, pkey);
    String encoderEncryptedKey = ConvertUtils.byteArrayToBase64NoWrap(encryptedKey);

    // Hash pkey --> byte[]
    String sha = new String(Base64.decode(Alg.SHA.getEncoded(), Base64.DEFAULT));
    // The digest name is stored encoded in Alg.SHA and decoded at run time. The license public
    // key's encoded form is hashed and sent next to the wrapped session key.
    MessageDigest hashDigestEC = MessageDigest.getInstance(sha);
    hashDigestEC.update(pkey.getEncoded());
    byte[] hashString = hashDigestEC.digest();
    String hashStringEncode = ConvertUtils.byteArrayToBase64NoWrap(hashString);

    // Encode data = encoderEncryptedKey + ":" + hashStringEncode
    encodedKey = encoderEncryptedKey + ":" + hashStringEncode;
    // authData is Base64 of "wrappedKey:keyHash", and both parts are already Base64, so the value
    // is encoded twice.
    String authData = ConvertUtils.byteArrayToBase64NoWrap(encodedKey.getBytes());

    // Encrypt formatData using skey --> encodedData
    byte[] encodedData = CryptoUtils.encryptWithKey(formatData.getBytes(), skey, license.algorithm);
    // The card data is encrypted with the session key under the license's algorithm and sent as
    // pa_data.
    String encodeData = ConvertUtils.byteArrayToBase64NoWrap(encodedData);

    CheckIdRequest request = new CheckIdRequest(context);
    request.setOs_type("android");
    request.setPa_data(encodeData);
    request.setEmail(scanOptions.getEmail());
    request.setCard_no(requestId);
    request.setMobile(scanOptions.getPhoneNumber());
    request.setDocument_type(scanOptions.getDocumentType());
    request.setReaderSn(getSN());

    // CHECKING_VALIDITY is posted only on this online path.
    postProcessUpdate(CHECKING_VALIDITY);
    retrofit2.Response<CheckIdResponse> response = createPACall(context, scanOptions, client, authData, request).execute();
    // Status 0 on a successful reply means the server accepted the card. passiveAuthResult is set
    // before mapping, so a mapping failure still throws SERVER_ERROR.
    if (response.isSuccessful() && response.body() != null && response.body().getStatus().intValue() == 0) {
      passiveAuthResult = SUCCESS;
      try {
        NfcInfo nfcInfo = getNfcInfo(scanOptions, response.body());
        nfcInfo.setNfcTime(totalTimeForNfc);
        nfcInfo.setDataGroups(dataGroups);
        return nfcInfo;
      } catch (Exception e) {
        throw new PassiveAuthenticationException(SERVER_ERROR);
      }
    } else {
      // Status 4025 becomes a license failure, 4024 a card validation failure, and everything
      // else, including an HTTP error with no body, a server error.
      if (response.body() != null && response.body().getStatus().intValue() == 4025) {
        throw new LicenseException(LicenseStatus.LICENSE_NOT_VALID);
      } else if (response.body() != null && response.body().getStatus().intValue() == 4024) {
        throw new PassiveAuthenticationException(CARD_VALIDATION_FAILED);
      } else {
        throw new PassiveAuthenticationException(SERVER_ERROR);
      }
    }
  }

  /**
   * Run on background thread.
   */
  public final void readCard() {
    // Runs the whole read. Any exception goes to postResult and is mapped to a failure callback on
    // the main thread.
    try {
      long startTime = System.currentTimeMillis();
      License license = null;
      try {
        // A license that cannot be loaded is tolerated unless online passive authentication needs
        // it; a null license also skips terminal authentication.
        license = new License(context.getApplicationContext());
      } catch (LicenseException e) {
        if (scanOptions.getPassiveAuthenticationType() == ONLINE) {
          throw e;
        }
      }
      // A license that loads but is invalid always stops the read, whatever the passive mode.
      if (license != null && !license.isValid()) {
        throw new LicenseException(LicenseStatus.LICENSE_NOT_VALID);
      }
      postProcessUpdate(OPENING_NFC_SERVICE);
      // The maximum transceive length is 65536 (256 * 256) when the reader supports extended
      // APDUs, otherwise 256.
      ChipService service = new ChipService(cardService, cardService.isExtendedAPDULengthSupported()
        ? 256 * 256 : 256, 1024, false, false);

      //open the service
      service.open();
      dataGroups = new HashMap<DataGroup, byte[]>();
      AccessKeySpec accessKey = buildAccessKeySpec();
      // Both posts go to the main queue, so the invalid-key failure reaches the scanner before
      // FINISHED.
      if (accessKey == null) {
        mainHandler.post(this::reportInvalidAccessKey);
        postProcessUpdate(FINISHED);
      } else {
        // Stays false unless a PACE attempt returns a result, and it selects the BAC path below.
        boolean usePACE = false;
        try {
          /*Select CardAccessFile to get list supported protocol*/
          CardAccessFile cardAccessFile = new CardAccessFile(service.getInputStream(PassportService.EF_CARD_ACCESS));
          // EF.CardAccess is stored only when it can be read, which also means the chip advertises
          // its protocols.
          dataGroups.put(DataGroup.CARD_ACCESS, cardAccessFile.getEncoded());

          // Get list of PACE info; the first successful PACE attempt is used
          for (SecurityInfo info : cardAccessFile.getSecurityInfos()) {
            if (info instanceof PACEInfo) {
              PACEInfo paceInfo = (PACEInfo) info;
              /*Do PACE*/
              paceResult = service.doPace(accessKey, paceInfo.getObjectIdentifier(), PACEInfo.toParameterSpec(paceInfo.getParameterId()), paceInfo.getParameterId());
              // The first PACEInfo whose attempt succeeds is used; a null result moves on to the
              // next entry.
              if (paceResult != null) {
                usePACE = true;
                break;
              }
              usePACE = false;
            }
          }
        } catch (Exception e) {
          // A missing CardAccess file or a failed PACE is ignored for an MRZ key, which can fall
          // back to BAC. A CAN key has no BAC path here, so the error is thrown.
          if (accessKey instanceof PACEKeySpec) {
            throw e;
          }
        }
        service.selectApplet(usePACE);
        // If EF.COM can be read without access control, BAC is skipped; otherwise the failed read
        // triggers BAC with the MRZ key.
        if (!usePACE) {
          try {
            service.getInputStream(PassportService.EF_COM).read();
          } catch (Exception e) {
            /*BAC*/
            service.doBac(accessKey);
          }
        }

        /*Get data group from RF chip*/
        /* Until now, we have established a secure session and can read data groups */
        String dg1 = ConvertUtils.inputStreamToBase64(service.getInputStream(PassportService.EF_DG1));
        // DG1 is decoded again from the Base64 copy; its document number is needed both for
        // terminal authentication and for readNfcInfo.
        DG1File dg1File = new DG1File(new ByteArrayInputStream(ConvertUtils.decodeBase64(dg1)));

        /*
        Do active/chip/terminal authentications before reading the remaining data group files.
        This order can not be changed.
        Terminal authentication needs a successful chip authentication.
         */
        if (scanOptions.isDoActiveAuthentication()) {
          doActiveAuthentication(service);
        }

        if (scanOptions.isDoChipAuthentication()) {
          doChipAuthentication(service);
        }

        // Terminal authentication needs the license for the server chain and needs chip
        // authentication to have succeeded.
        if (license != null && chipAuthResult == SUCCESS) {
          if (scanOptions.isDoTerminalAuthentication()) {
            doTerminalAuthentication(license, service, paceResult, eaccaResult, dg1File.getMRZInfo().getDocumentNumber());
          }
        }
        // readNfcInfo either returns a result or throws; the four authentication results then
        // overwrite whatever it set.
        nfcInfo = readNfcInfo(license,service, dg1File, startTime);
        nfcInfo.setAaResult(activeAuthResult);
        nfcInfo.setPaResult(passiveAuthResult);
        nfcInfo.setCaResult(chipAuthResult);
        nfcInfo.setTaResult(terminalAuthResult);
        nfcInfo.setDataGroups(dataGroups);
        postResult(null, startTime);
      }
    } catch (Exception e) {
      e.printStackTrace();
      postResult(e, 0);
    }
  }

  /**
   * Runs on the main thread and passes no message with the code.
   */
  private void reportInvalidAccessKey() {
    scanner.onNfcFailure(CheckIdNfcException.NFC_INVALID_ACCESS_KEY, null);
  }

  /**
   * Run background thread.
   */
  public void startAsyncRead() {
    // Each call makes its own single-thread executor. shutdown still lets the submitted read
    // finish, after which the thread ends.
    ExecutorService executor = Executors.newSingleThreadExecutor();
    executor.execute(this::startReading);
    executor.shutdown();
  }

  /**
   * Post update to UI on main thread.
   */
  public final void postProcessUpdate(NfcProcess process) {
    // Progress may be posted from any thread; delivery always happens on the main thread, in
    // posting order.
    mainHandler.post(() -> notifyProcessUpdate(process));
  }

  private void notifyProcessUpdate(NfcProcess process) {
    if (listener != null) {
      listener.onProcessUpdate(process);
    }
  }

  /**
   * startTime is used only on success; the error path passes 0.
   */
  public final void postResult(Exception exception, long startTime) {
    mainHandler.post(() -> notifyResult(exception, startTime));
  }

  private void notifyResult(Exception exception, long startTime) {
    // This is posted rather than called directly, so the listener sees FINISHED after the scanner
    // callback below.
    postProcessUpdate(FINISHED);
    if (exception == null) {
      if (nfcInfo == null) {
        scanner.onNfcFailure(CheckIdNfcException.NFC_SERVER_ERROR, "CAN NOT PARSE NFC INFORMATION");
      } else {
        // The access type depends only on whether PACE produced a result; every other access
        // counts as BAC.
        if (paceResult != null) {
          nfcInfo.setAccessType(AccessType.PACE);
        } else {
          nfcInfo.setAccessType(AccessType.BAC);
        }
        // Total time is measured when the result is delivered, so it includes the wait in the main
        // queue.
        nfcInfo.setTotalTime(System.currentTimeMillis() - startTime);
        scanner.onNfcSuccess(nfcInfo);
      }
      return;
    }
    // The first matching branch decides the failure code; an IOException is reported as a
    // connection error.
    if (exception instanceof LicenseException) {
      LicenseException e = (LicenseException) exception;
      scanner.onLicenseFailure(e.getLicenseStatus());
    } else if (exception instanceof IOException) {
      scanner.onNfcFailure(CheckIdNfcException.NFC_CONNECTION_ERROR, null);
    } else if (exception instanceof PassiveAuthenticationException) {
      PassiveAuthenticationException e = (PassiveAuthenticationException) exception;
      // Only these three statuses produce a callback.
      switch (e.getStatus()) {
        case SERVER_ERROR:
          scanner.onNfcFailure(CheckIdNfcException.NFC_SERVER_ERROR, null);
          break;
        case CARD_VALIDATION_FAILED:
          scanner.onNfcFailure(CheckIdNfcException.NFC_CARD_VALIDATION_FAILED, null);
          break;
        case INVALID_SUBJECT_ID:
          scanner.onNfcFailure(CheckIdNfcException.NFC_INVALID_SUBJECT_ID, null);
          break;
      }
    } else if (exception instanceof AccessDeniedException) {
      scanner.onNfcFailure(CheckIdNfcException.NFC_CARD_ACCESS_DENIED, null);
    } else {
      scanner.onNfcFailure(CheckIdNfcException.NFC_FAILED, exception.getMessage());
    }
  }

  /**
   * Offline passive authentication. It recomputes DG1 and DG2 hashes from their parsed re-encoding
   * and checks every other stored group against the SOD hash with the same number; groups that
   * were not read are skipped. When checkChipAuth is set, the DG14 hash must also match. It then
   * checks the SOD signature with the document signing certificate it contains. Any exception,
   * including an unknown algorithm or a missing SOD, DG1 or DG2, returns false.
   */
  public final boolean verifyPassiveAuthentication(boolean checkChipAuth) {
    try {
      SODFile sodFile = new SODFile(new ByteArrayInputStream(dataGroups.get(DataGroup.SOD)));
      MessageDigest digest = MessageDigest.getInstance(sodFile.getDigestAlgorithm());
      Map<Integer, byte[]> dataHashes = sodFile.getDataGroupHashes();

      byte[] dg14Data = dataGroups.get(DataGroup.DG14);
      // digest() resets the MessageDigest, so the same instance can hash each group in turn.
      byte[] dg14Bytes = dg14Data == null ? null : digest.digest(dg14Data);
      AbstractTaggedLDSFile dg1File = new DG1File(new ByteArrayInputStream(dataGroups.get(DataGroup.DG1)));
      AbstractTaggedLDSFile dg2File = new DG2File(new ByteArrayInputStream(dataGroups.get(DataGroup.DG2)));

      byte[] dg1Bytes = digest.digest(dg1File.getEncoded());
      byte[] dg2Bytes = digest.digest(dg2File.getEncoded());

      byte[] sodDg1 = dataHashes.get(1);
      byte[] sodDg2 = dataHashes.get(2);

      // A missing SOD entry gives null, which never equals a computed hash, so the check fails.
      if (!Arrays.equals(dg1Bytes, sodDg1)) return  false;
      if (!Arrays.equals(dg2Bytes, sodDg2)) return  false;

      DataGroup[] otherGroups = {DataGroup.DG3, DataGroup.DG4, DataGroup.DG11, DataGroup.DG12,
              DataGroup.DG13, DataGroup.DG14, DataGroup.DG15, DataGroup.DG16};
      int[] otherNumbers = {3, 4, 11, 12, 13, 14, 15, 16};
      for (int i = 0; i < otherGroups.length; i++) {
        byte[] groupData = dataGroups.get(otherGroups[i]);
        if (groupData != null && !Arrays.equals(digest.digest(groupData), dataHashes.get(otherNumbers[i]))) {
          return false;
        }
      }

      // Example: DG14 was not read but the SOD lists hash 14; dg14Bytes is null, so the check
      // fails. When both are null, the arrays count as equal.
      boolean checkChipAuthFailed = !Arrays.equals(dg14Bytes, dataHashes.get(14));
      if (checkChipAuth && checkChipAuthFailed) {
        return false;
      }

      String digestAlgorithm = sodFile.getDigestEncryptionAlgorithm();
      String signatureAlgorithm;
      boolean isSSA;

      // The name "SSAwithRSA/PSS" maps to SHA-256 RSA-PSS. Any other name is passed to the
      // provider as given.
      if("SSAwithRSA/PSS".equals(digestAlgorithm))
      {
        signatureAlgorithm = "SHA256withRSA/PSS";
        isSSA = true;
      }
      else
      {
        signatureAlgorithm = digestAlgorithm;
        isSSA = false;
      }

      // Registers the provider named "SC" used below; adding it again has no effect.
      Security.addProvider(new org.spongycastle.jce.provider.BouncyCastleProvider());

      Signature signature = Signature.getInstance(signatureAlgorithm,"SC");

      if (isSSA)
      {
        // PSS uses SHA-256 with MGF1 over SHA-256, a 32-byte salt and trailer field 1.
        signature.setParameter(new PSSParameterSpec("SHA-256",
                "MGF1",
                MGF1ParameterSpec.SHA256,
                32,
                1));
      }

      // The signed content is the SOD's encapsulated content, and the result is checked against
      // its encrypted digest.
      signature.initVerify(sodFile.getDocSigningCertificate());
      signature.update(sodFile.getEContent());

      return signature.verify(sodFile.getEncryptedDigest());
    } catch (Exception e) {
      return false;
    }
  }
}
