// Part of the QR-credential server stand-in (see ZalvitixServer): an issuer with a test P-256 key
// and a self-signed certificate, made at start, that signs real codes: COSE_Sign1 (ES256) over
// the CWT claims, zlib, Base45, behind the context prefix.
package server.zalvitix

import com.upokecenter.cbor.CBORObject
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.ASN1Sequence
import org.bouncycastle.jce.X509Principal
import org.bouncycastle.x509.X509V3CertificateGenerator
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.Signature
import java.security.cert.X509Certificate
import java.time.Instant
import java.util.Base64
import java.util.Date
import java.util.zip.DeflaterOutputStream
import javax.imageio.ImageIO

open class TestIssuer(val name: String, val serviceProvider: String, val url: String) {
    val keyPair = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()

    @Suppress("DEPRECATION")
    val certificate: X509Certificate = X509V3CertificateGenerator().run {
        val subject = X509Principal("CN=$name, O=$serviceProvider")
        setSerialNumber(BigInteger.valueOf(System.nanoTime()))
        setIssuerDN(subject)
        setSubjectDN(subject)
        setNotBefore(Date(System.currentTimeMillis() - DAY))
        setNotAfter(Date(System.currentTimeMillis() + 365 * DAY))
        setPublicKey(keyPair.public)
        setSignatureAlgorithm("SHA256withECDSA")
        generate(keyPair.private)
    }

    val kidBytes: ByteArray = MessageDigest.getInstance("SHA-256").digest(certificate.encoded).copyOf(8)
    open val kid: String = Base64.getEncoder().encodeToString(kidBytes)

    /** A small solid logo, as Base64 PNG. */
    val logo: String = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB).let { img ->
        img.createGraphics().apply { color = Color(0x2E7D32); fillRect(0, 0, 16, 16); dispose() }
        Base64.getEncoder().encodeToString(ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray())
    }

    class Minted(val qr: String, val digest: ByteArray)

    /**
     * Signs [payload] ({ci, title, format, data}); [digest] is the SHA-256 of the signed
     * Sig_structure, which a claim quotes.
     */
    fun mint(payload: CBORObject, issuedAt: Instant, expiresAt: Instant?, prefix: String = "QC1:"): Minted {
        /**
         * When expiresAt is null, claim 4 (exp) is written as -1 rather than left out. A reader
         * that follows the CWT standard treats that value as a NumericDate, a moment in 1969, and
         * not as "no expiry".
         */
        val claims = CBORObject.NewMap().Add(1, name).Add(6, issuedAt.epochSecond).Add(4, expiresAt?.epochSecond ?: -1L)
            .Add(-260, CBORObject.NewMap().Add(1, payload)).EncodeToBytes()
        val protected = CBORObject.NewMap().Add(1, -7).Add(4, kidBytes).EncodeToBytes()
        val toBeSigned = CBORObject.NewArray().Add("Signature1").Add(protected).Add(ByteArray(0)).Add(claims).EncodeToBytes()
        val der = Signature.getInstance("SHA256withECDSA").run { initSign(keyPair.private); update(toBeSigned); sign() }
        val rs = ASN1Sequence.getInstance(der).map { (it as ASN1Integer).positiveValue.toFixed(32) }
        val cose = CBORObject.NewArray().Add(protected).Add(CBORObject.NewMap()).Add(claims).Add(rs[0] + rs[1]).EncodeToBytes()
        val zipped = ByteArrayOutputStream().also { out -> DeflaterOutputStream(out).use { it.write(cose) } }.toByteArray()
        return Minted(prefix + base45(zipped), MessageDigest.getInstance("SHA-256").digest(toBeSigned))
    }

    private fun BigInteger.toFixed(size: Int) = toByteArray().takeLast(size).toByteArray().let { ByteArray(size - it.size) + it }

    companion object {
        private const val DAY = 86_400_000L
        private const val ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:"

        fun base45(bytes: ByteArray): String = buildString {
            for (pair in bytes.toList().chunked(2)) {
                var n = pair.fold(0) { acc, b -> acc * 256 + (b.toInt() and 0xFF) }
                repeat(if (pair.size == 2) 3 else 2) { append(ALPHABET[n % 45]); n /= 45 }
            }
        }
    }
}
