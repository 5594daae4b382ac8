/*
 * Small conversion helpers for the credential screens: formatting TANs and dates, turning Base64
 * into text, certificates and bitmaps, signing claims, checking COSE ECDSA signatures, and reading
 * and drawing QR codes. Apart from BitmapQrReader's writer, the helpers keep no state, and each
 * wraps one platform or library call. Several of them catch the library's failure and return null,
 * so callers test for null instead of catching. Some helpers lean on each other: SignatureHelper
 * Base64-encodes through CertificateParser.encode, toEcSignature prepares a raw COSE signature for
 * verify, and BitmapDecoder and BitmapUtils both go through String.decodeBitmap.
 */
package inputform

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Base64
import com.google.gson.Gson
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.QRCodeWriter
import com.upokecenter.cbor.CBORObject
import com.zalvitix.zalvitix.model.ZalvitixCertificate
import com.zalvitix.zalvitix.utils.ZalvitixCode
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.DERSequence
import java.io.ByteArrayInputStream
import java.math.BigInteger
import java.net.URLDecoder
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Shows a TAN in groups of four characters. */
class TanFormatter {
    /**
     * chunked leaves a shorter last group, so "ABCDEFGHIJ" gives "ABCD EFGH IJ". A null TAN stays
     * null and an empty one gives "".
     */
    fun format(tan: String?): String? = tan?.chunked(4)?.joinToString(" ")
}

/** The Base64 data the server returns for a claim, as text; null when absent or not Base64. */
class InputDecoder {
    /**
     * Only a Base64 error turns into null, through runCatching. Bytes that are not valid UTF-8
     * still give a string, with replacement characters in place of the bad sequences.
     */
    fun decode(data: String?): String? =
        data?.let { runCatching { String(Base64.decode(it, Base64.NO_WRAP), Charsets.UTF_8) }.getOrNull() }
}

object ContextUtils {
    /**
     * A new Gson is built on each call and serializes the code's fields by reflection.
     */
    fun encode(code: ZalvitixCode): String = Gson().toJson(code)

    /**
     * The function unwraps ContextWrapper layers through baseContext until it finds an Activity. A
     * chain that ends in a plain Context, as an application's does, yields null.
     */
    fun getActivity(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> getActivity(context.baseContext)
        else -> null
    }
}

object DateFormatter {
    /**
     * time is in epoch milliseconds, as Date(Long) takes it.
     */
    fun format(time: Long): String = format(Date(time))
    /**
     * A new SimpleDateFormat is built on each call because that class is not thread-safe. The
     * output follows the device's default locale and time zone.
     */
    fun format(date: Date): String = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date)
}

object TimeFormat {
    /**
     * A zero or negative time means no time at all, so the result is null rather than the epoch
     * formatted as a date.
     */
    fun format(time: Long): String? =
        if (time <= 0) null else SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(Date(time))
}

object UrlDecoder {
    /**
     * The call turns %XX escapes into bytes in the given charset and turns '+' into a space.
     */
    fun decode(text: String, charset: Charset): String = URLDecoder.decode(text, charset.name())
}

object CertificateParser {
    /**
     * NO_WRAP keeps the output on one line with no trailing newline.
     */
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    fun parse(base64Der: String?): X509Certificate? = base64Der?.let { parseCertificate(it) }

    /**
     * Base64.DEFAULT accepts input with line breaks. Bad Base64, bad DER or a certificate of
     * another type all end as null through runCatching.
     */
    fun parseCertificate(base64Der: String): X509Certificate? = runCatching {
        CertificateFactory.getInstance("X.509")
            .generateCertificate(ByteArrayInputStream(Base64.decode(base64Der, Base64.DEFAULT))) as X509Certificate
    }.getOrNull()
}

object CertificateThumbprint {
    /**
     * The hash covers the certificate's DER encoding. Each of the 32 bytes becomes two lowercase
     * hex digits, so a byte of -1 gives "ff" and 10 gives "0a", for 64 characters in all.
     */
    fun calculate(cert: X509Certificate): String =
        MessageDigest.getInstance("SHA-256").digest(cert.encoded).joinToString("") { "%02x".format(it) }
}

/** Signs a claim: the hashed TAN, the hashed digest and the public key, in that order. */
object SignatureHelper {
    fun sign(hashedTan: String, hashedDigest: String, publicKey: String, key: PrivateKey, algorithm: String): String =
        Signature.getInstance(algorithm).run {
            // initSign resets the Signature object, so the instance that getInstance returns is
            // ready even though it is new on each call.
            initSign(key)
            // The three parts are joined with no separator, so a verifier must concatenate them in
            // the same order. toByteArray encodes them as UTF-8.
            update((hashedTan + hashedDigest + publicKey).toByteArray())
            // The signature bytes are Base64-encoded on one line by reusing
            // CertificateParser.encode.
            CertificateParser.encode(sign())
        }
}

object CoseSignatureVerifier {
    fun verify(signature: Signature, key: PublicKey, data: ByteArray, sig: ByteArray): Boolean {
        // initVerify resets any earlier state, so the caller may reuse one Signature instance
        // across calls. A mismatch returns false, while a signature that is not well-formed throws
        // from verify.
        signature.initVerify(key)
        signature.update(data)
        return signature.verify(sig)
    }

    /** COSE's fixed-length r||s as the DER sequence that JCA verifies. */
    fun toEcSignature(raw: ByteArray): ByteArray {
        // The raw form is r followed by s, each of equal length, so a 64-byte P-256 signature
        // splits into two 32-byte halves. BigInteger(1, …) reads each half as unsigned, so a half
        // whose top bit is set stays positive, and the DER integer gains its leading zero byte.
        val half = raw.size / 2
        return DERSequence(arrayOf(ASN1Integer(BigInteger(1, raw.copyOfRange(0, half))),
            ASN1Integer(BigInteger(1, raw.copyOfRange(half, raw.size))))).encoded
    }
}

/** CWT claim labels. */
enum class CwtClaims(val label: Int) {
    ClaimIssuer(1), ClaimIssuedAt(6), ClaimExpiration(4), ClaimHealthCert(-260)
}

internal interface GreenCertificateMapper {
    /**
     * The mapper turns a decoded CBOR payload into the certificate model.
     */
    fun map(cbor: CBORObject): ZalvitixCertificate
}

object BitmapQrReader {
    /**
     * This single writer is shared for encoding. The BitMatrix it yields is what
     * barcodeEncoder.createBitmap draws.
     */
    val writer = QRCodeWriter()

    fun read(bitmap: Bitmap): String? {
        val pixels = IntArray(bitmap.width * bitmap.height)
        // With the bitmap width as the stride, the call copies ARGB pixels row after row into one
        // array, which is the layout RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return try {
            // HybridBinarizer sets thresholds locally, and TRY_HARDER trades speed for more
            // thorough searching. Not finding a code, a checksum failure and a format error are
            // all ReaderExceptions, so each of them gives null.
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true)).text
        } catch (e: ReaderException) {
            null
        }
    }

    object barcodeEncoder {
        fun createBitmap(matrix: BitMatrix): Bitmap {
            val pixels = IntArray(matrix.width * matrix.height) {
                // Index it maps to x = it % width and y = it / width in row-major order, the same
                // order setPixels reads. With a width of 21, index 22 is module (1,1).
                if (matrix[it % matrix.width, it / matrix.width]) Color.BLACK else Color.WHITE
            }
            // The bitmap holds one pixel per matrix cell, so its size is exactly the BitMatrix's
            // size.
            return Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888).apply {
                setPixels(pixels, 0, matrix.width, 0, 0, matrix.width, matrix.height)
            }
        }
    }
}

/** A Base64 image as a bitmap; null when it does not decode. */
fun String.decodeBitmap(): Bitmap? = runCatching {
    // Base64 errors are caught by runCatching. decodeByteArray returns null for bytes that are no
    // image, so both failures end as null.
    Base64.decode(this, Base64.DEFAULT).let { BitmapFactory.decodeByteArray(it, 0, it.size) }
}.getOrNull()

object BitmapDecoder {
    // Same result as decodeBitmap, under the name this caller uses.
    fun decode(base64: String) = base64.decodeBitmap()
}

object BitmapUtils {
    /**
     * A second alias for decodeBitmap, giving an identical result.
     */
    fun fromBase64(base64: String) = base64.decodeBitmap()
}

/** How an attached file opens: PDFs and images have viewers, other types are not shown. */
sealed class DialogHandle {
    object Pdf : DialogHandle()
    object Image : DialogHandle()
    object Hidden : DialogHandle()
}

object DialogResolver {
    /**
     * fileType is a MIME type compared case-sensitively: "application/pdf" gives Pdf, "image/png"
     * gives Image, while "application/zip" or "Image/PNG" gives Hidden.
     */
    fun resolve(fileType: String): DialogHandle = when {
        fileType == "application/pdf" -> DialogHandle.Pdf
        fileType.startsWith("image/") -> DialogHandle.Image
        else -> DialogHandle.Hidden
    }
}
