/*
 * Extends JMRTD's PassportService so its protected BAC, PACE, chip and active authentication calls
 * become public, and adds terminal authentication. Terminal authentication sends the certificate
 * chain and selects the last certificate's holder as the terminal key. It then fetches an 8-byte
 * chip challenge and builds the bytes to sign from the chip identifier, the challenge and the
 * chip-authentication key hash. The identity service returns the signature, which goes back to the
 * chip. Every terminal APDU goes through the secure-messaging wrapper of the chip-authentication
 * result, so chip authentication has to run first.
 */
package com.taldezo.core;

import com.taldezo.icao.model.CheckIdRequest;
import com.taldezo.icao.model.CheckIdResponse;
import com.taldezo.icao.model.v2.request.DocumentType;
import com.taldezo.icao.network.CheckIdClient;
import com.taldezo.icao.utils.ConvertUtils;

import net.sf.scuba.smartcards.CardService;
import net.sf.scuba.smartcards.CardServiceException;
import net.sf.scuba.smartcards.CommandAPDU;
import net.sf.scuba.smartcards.ResponseAPDU;
import net.sf.scuba.tlv.TLVUtil;

import org.jmrtd.AccessKeySpec;
import org.jmrtd.PassportService;
import org.jmrtd.cert.CVCPrincipal;
import org.jmrtd.cert.CardVerifiableCertificate;
import org.jmrtd.lds.icao.MRZInfo;
import org.jmrtd.protocol.AAResult;
import org.jmrtd.protocol.EACCAResult;
import org.jmrtd.protocol.PACEResult;
import org.jmrtd.protocol.SecureMessagingWrapper;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

/**
 * The chip of an identity document, over JMRTD's PassportService. Terminal authentication runs
 * its APDUs here and has the challenge signed by the identity service, which holds the terminal
 * key.
 */
public class ChipService extends PassportService {

    public ChipService(CardService service, int maxTransceiveLength, int maxBlockSize, boolean sfiEnabled, boolean checkMac) {
        super(service, maxTransceiveLength, maxBlockSize, sfiEnabled, checkMac);
    }

    public void selectApplet(boolean afterPace) throws CardServiceException {
        sendSelectApplet(afterPace);
    }

    public void doBac(AccessKeySpec key) throws CardServiceException {
        doBAC(key);
    }

    public PACEResult doPace(AccessKeySpec key, String oid, AlgorithmParameterSpec params, BigInteger parameterId) throws CardServiceException {
        return doPACE(key, oid, params, parameterId);
    }

    public EACCAResult doChipAuth(BigInteger keyId, String oid, String publicKeyOid, PublicKey publicKey) throws CardServiceException {
        return doEACCA(keyId, oid, publicKeyOid, publicKey);
    }

    public AAResult doActiveAuth(PublicKey publicKey, String digestAlgorithm, String signatureAlgorithm, byte[] challenge) throws CardServiceException {
        return doAA(publicKey, digestAlgorithm, signatureAlgorithm, challenge);
    }

    /** Terminal authentication after BAC: the chip identifier is the document number with its check digit. */
    public void doTerminalAuth(CVCPrincipal caReference, List<CardVerifiableCertificate> certificates, int version, String hashAlgorithm,
                               EACCAResult caResult, String documentNumber, License license, String deviceId, DocumentType documentType) throws Exception {
        // The number field is nine characters, so a shorter number is padded with '<' before its
        // check digit is computed: "AB12345" becomes "AB12345<<" plus its digit. A longer number
        // is used whole.
        String number = documentNumber.length() < 9 ? (documentNumber + "<<<<<<<<<").substring(0, 9) : documentNumber;
        byte[] id = (number + MRZInfo.checkDigit(number)).getBytes("ISO-8859-1");
        terminalAuth(certificates, version, hashAlgorithm, caResult, id, documentNumber, license, deviceId, documentType);
    }

    /** Terminal authentication after PACE: the chip identifier is the chip's ephemeral PACE key. */
    public void doTerminalAuth(CVCPrincipal caReference, List<CardVerifiableCertificate> certificates, int version, String hashAlgorithm,
                               EACCAResult caResult, PACEResult paceResult, License license, String deviceId, DocumentType documentType) throws Exception {
        // No document number is passed on this path, so the request's card number stays null.
        terminalAuth(certificates, version, hashAlgorithm, caResult, compress(paceResult.getPICCPublicKey()), null, license, deviceId, documentType);
    }

    private void terminalAuth(List<CardVerifiableCertificate> certificates, int version, String hashAlgorithm, EACCAResult caResult,
                              byte[] idPicc, String documentNumber, License license, String deviceId, DocumentType documentType) throws Exception {
        SecureMessagingWrapper wrapper = caResult.getWrapper();
        // Certificates are sent in list order, and the last one becomes the terminal certificate.
        // The list must not be empty, or terminal is still null at the Set AT step.
        CardVerifiableCertificate terminal = null;
        for (CardVerifiableCertificate cert : certificates) {
            // MSE:Set DST (INS 22, P1 81, P2 B6) names in tag 83 the authority whose key verifies
            // the certificate sent next.
            send(wrapper, 0x22, 0x81, 0xB6, TLVUtil.wrapDO(0x83, cert.getAuthorityReference().getName().getBytes("ISO-8859-1")));
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(cert.getCertBodyData());
            body.write(TLVUtil.wrapDO(0x5F37, cert.getSignature()));
            // PSO:Verify Certificate (INS 2A, P2 BE) carries the certificate body followed by its
            // signature in tag 5F37.
            send(wrapper, 0x2A, 0x00, 0xBE, body.toByteArray());
            terminal = cert;
        }
        // MSE:Set AT (P2 A4) selects the terminal certificate's holder reference as the key for
        // the external authentication that follows.
        send(wrapper, 0x22, 0x81, 0xA4, TLVUtil.wrapDO(0x83, terminal.getHolderReference().getName().getBytes("ISO-8859-1")));
        // GET CHALLENGE (INS 84) with an expected length of 8 returns the chip's challenge through
        // the same secure messaging.
        byte[] rPicc = wrapper.unwrap(transmit(wrapper.wrap(new CommandAPDU(0x00, 0x84, 0x00, 0x00, 8)))).getData();
        ByteArrayOutputStream signed = new ByteArrayOutputStream();
        // The bytes to sign are the chip identifier, then the challenge, then the
        // chip-authentication key hash, in that order.
        signed.write(idPicc);
        signed.write(rPicc);
        signed.write(caResult.getKeyHash());

        CheckIdRequest request = new CheckIdRequest();
        // The unsigned bytes go to the service base64-encoded, with the terminal holder reference
        // as keyCAR and the card number, which is null after PACE.
        request.setHash(ConvertUtils.byteArrayToBase64NoWrap(signed.toByteArray()));
        request.setKeyCAR(terminal.getHolderReference().getName());
        request.setCard_no(documentNumber);
        request.setDocument_type(documentType);
        request.setReaderSn(deviceId);
        Response<CheckIdResponse> response = new CheckIdClient(license).getIDService().getSignature(request).execute();
        // A missing body, a nonzero status or an absent signature each aborts before anything
        // further is sent to the chip.
        if (response.body() == null || response.body().getStatus() != 0 || response.body().getSignature() == null) {
            throw new CardServiceException("Terminal signature refused");
        }
        // EXTERNAL AUTHENTICATE (INS 82) sends the decoded signature, and send fails unless the
        // chip answers 9000.
        send(wrapper, 0x82, 0x00, 0x00, ConvertUtils.decodeBase64NoWrap(response.body().getSignature()));
    }

    /**
     * Wraps each command in the chip-authentication secure messaging. Any status word other than
     * 9000 raises CardServiceException carrying that status.
     */
    private void send(SecureMessagingWrapper wrapper, int ins, int p1, int p2, byte[] data) throws CardServiceException {
        ResponseAPDU response = wrapper.unwrap(transmit(wrapper.wrap(new CommandAPDU(0x00, ins, p1, p2, data))));
        if (response.getSW() != 0x9000) {
            throw new CardServiceException("Terminal authentication failed", response.getSW());
        }
    }

    /** The x coordinate of an EC key, or the encoded key otherwise. */
    private static byte[] compress(PublicKey key) {
        if (key instanceof ECPublicKey) {
            // BigInteger.toByteArray adds a leading zero sign byte when the top bit is set, so a
            // 32-byte x comes out as 33 bytes. That byte is dropped here.
            byte[] x = ((ECPublicKey) key).getW().getAffineX().toByteArray();
            return x[0] == 0 ? Arrays.copyOfRange(x, 1, x.length) : x;
        }
        return key.getEncoded();
    }
}
