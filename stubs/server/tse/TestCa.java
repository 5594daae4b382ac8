/*
 * Part of the stand-in for the remote-signing API server (see TseServer): a local test
 * certificate authority. It makes its own self-signed root at start and issues end-entity
 * certificates by signing the public key of a posted PKCS#10 request, or a key pair that the
 * server holds for a remote-signing credential, with BouncyCastle.
 */
package server.tse;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

final class TestCa {
    static final String NAME = "Local Test CA";
    static final String DN = "CN=" + NAME + ",O=Security stand-in,C=VN";
    final KeyPair keys;
    final X509Certificate root;
    private final X500Name name = new X500Name(DN);
    private final AtomicLong serial = new AtomicLong(System.nanoTime() & 0xffffffffL);

    TestCa() throws Exception {
        keys = newKeyPair(2048);
        Date from = new Date();
        X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, from,
                new Date(from.getTime() + 3650L * 86400000L), name, keys.getPublic());
        b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        root = sign(b);
    }

    static KeyPair newKeyPair(int bits) throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(bits);
        return g.generateKeyPair();
    }

    /** Checks the request's own signature and returns its subject and public key. */
    static Object[] readCsr(String base64) throws TseState.Fail {
        try {
            PKCS10CertificationRequest csr = new PKCS10CertificationRequest(Base64.getMimeDecoder().decode(base64));
            PublicKey key = new JcaPKCS10CertificationRequest(csr).getPublicKey();
            if (csr.isSignatureValid(new JcaContentVerifierProviderBuilder().build(key))) return new Object[]{csr.getSubject().toString(), key};
        } catch (Exception e) {
            // not a PKCS#10 request
        }
        throw new TseState.Fail(3302, "CSR IS INVALID");
    }

    /** Issues a signing certificate for the key, valid from notBefore to notAfter. */
    X509Certificate issue(String subjectDn, PublicKey key, Date notBefore, Date notAfter) throws Exception {
        X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(name,
                BigInteger.valueOf(serial.incrementAndGet()), notBefore, notAfter, new X500Name(subjectDn), key);
        b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
        return sign(b);
    }

    private X509Certificate sign(X509v3CertificateBuilder b) throws Exception {
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate());
        return new JcaX509CertificateConverter().getCertificate(b.build(signer));
    }

    static String b64(X509Certificate c) throws Exception {
        return Base64.getEncoder().encodeToString(c.getEncoded());
    }

    /** Upper-case hex SHA-1 of the DER certificate, as the app computes a thumbprint. */
    static String thumbprint(X509Certificate c) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-1").digest(c.getEncoded())) sb.append(String.format("%02X", x));
        return sb.toString();
    }
}
