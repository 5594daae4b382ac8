/*
 * Turns a scanned QR string or bitmap into a ZalvitixVerificationResult through a fixed pipeline:
 * optional URL unwrapping, stripping a QC1: prefix, Base45 decoding, optional zlib inflation,
 * COSE_Sign1 parsing, CWT claim mapping and signature checks against relying-party certificates
 * looked up by key id. Each stage records its outcome on one shared VerificationResult, which
 * mapVerificationResult later combines with the returned ZalvitixInfo. Early exits before the key
 * id is read (invalid Base45, oversized inflation, unreadable COSE, missing kid) report
 * isZalvitixCode = false, while later failures keep it true but carry less data. Decoded results
 * can be written to the history table as a side effect.
 */
package com.zalvitix.zalvitix.decoder

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import androidx.annotation.Keep
import com.zalvitix.zalvitix.CborDataMapper
import com.zalvitix.zalvitix.PayloadDecoder
import com.zalvitix.zalvitix.data.local.ZalvitixDatabase
import com.zalvitix.zalvitix.data.local.history.QrCodeHistory
import com.zalvitix.zalvitix.data.remote.ZalvitixDataHelper
import com.zalvitix.zalvitix.model.ZalvitixCertificateData
import com.zalvitix.zalvitix.model.ZalvitixInfo
import com.zalvitix.zalvitix.model.ZalvitixVerificationResult
import com.upokecenter.cbor.CBORObject
import inputform.BitmapQrReader
import inputform.CertificateParser
import inputform.CertificateThumbprint
import inputform.CoseSignatureVerifier
import inputform.CwtClaims
import inputform.GreenCertificateMapper
import inputform.UrlDecoder
import link.CoseData
import link.VerificationResult
import link.mapVerificationResult
import org.bouncycastle.asn1.pkcs.RSAPublicKey
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.jce.provider.BouncyCastleProvider
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.Security
import java.security.Signature
import java.security.cert.X509Certificate
import java.security.spec.RSAPublicKeySpec
import java.time.Instant
import java.util.Date
import java.util.zip.InflaterInputStream

/**
 * Holds only the Context, which is used for the database singleton and the relying-party lookup;
 * each decode builds its own decoder and mapper.
 */
@Keep
class ZalvitixDecoder(private val context: Context) {

    /**
     * Reader exceptions are swallowed and give null, so null means no QR text was read, while any
     * text that is read yields a non-null result.
     */
    fun decodeFromBitmap(
        bitmap: Bitmap,
        saveToHistory: Boolean = true
    ): ZalvitixVerificationResult? =
        runCatching { BitmapQrReader.read(bitmap) }.getOrNull()
            ?.let { getZalvitixResult(it, saveToHistory) }

    /**
     * When a caller passes its own VerificationResult, the stage flags are written into that
     * object so the caller can inspect them afterwards; otherwise a fresh one is used.
     */
    internal fun getZalvitixResult(
        qrCode: String,
        saveToHistory: Boolean = true,
        verificationResult: VerificationResult? = null
    ): ZalvitixVerificationResult {
        val info = verificationResult ?: VerificationResult()

        val zalvitixInfo = decodeQr(qrCode, info)
        val result = mapVerificationResult(info, zalvitixInfo)

        // Only Decoded results are stored, as the result's qrContent plus the wall-clock time in
        // milliseconds.
        if (result is ZalvitixVerificationResult.Decoded && saveToHistory) {
            val db = ZalvitixDatabase.getInstance(context)
            db.historyDao().insert(QrCodeHistory(result.qrContent, System.currentTimeMillis()))
        }

        return result
    }

    private fun decodeQr(qrCode: String, verificationResult: VerificationResult? = null): ZalvitixInfo {
        val info = verificationResult ?: VerificationResult()

        val decoder = PayloadDecoder()
        val mapper: GreenCertificateMapper = CborDataMapper()
        // This runs on every decode; the JDK ignores adding a provider whose name is already
        // installed, so repeats do not stack.
        Security.addProvider(BouncyCastleProvider())

        var payload = preprocessQr(qrCode)

        // The prefix is removed before Base45 decoding and remembered in contextPrefix, so
        // "QC1:ABC" is decoded as "ABC".
        if (payload.startsWith("QC1:")) {
            payload = payload.drop(4)
            info.contextPrefix = "QC1:"
        } else {
            info.contextPrefix = null
        }

        // On a decode exception, the string's own bytes are kept and isBase45Decoded is set to
        // false.
        val decodedPayload = runCatching {
            decoder.decode(payload).also {
                info.isBase45Decoded = true
            }
        }.getOrElse {
            info.isBase45Decoded = false
            payload.toByteArray()
        }

        // Anything that is not valid Base45 is reported as a non-Zalvitix code.
        if (!info.isBase45DecodedValue) {
            return ZalvitixInfo(qrCode, certificateData = null, isZalvitixCode = false)
        }

        // Data that does not look like zlib passes through unchanged, so only an over-long
        // inflation makes this return null.
        val inflatedPayload = decompressZlib(decodedPayload, info)
            ?: return ZalvitixInfo(qrCode, certificateData = null, isZalvitixCode = false)

        // Any exception while decoding the CBOR or reading the COSE array becomes null and marks
        // the code as non-Zalvitix.
        val coseData = runCatching {
            val coseSign1 = CBORObject.DecodeFromBytes(inflatedPayload)
            parseCoseCbor(coseSign1)
        }.getOrNull() ?: return ZalvitixInfo(qrCode, certificateData = null, isZalvitixCode = false)

        // The key id is required because it is the only handle for finding signing certificates
        // below.
        val kid = coseData.kidValue
            ?: return ZalvitixInfo(qrCode, certificateData = null, isZalvitixCode = false)

        val cbor = coseData.cborValue

        // Reset first so the flag stays false whenever claim parsing throws part-way.
        info.isCborDecoded = false

        val certificateData: ZalvitixCertificateData? = runCatching {
            val toCbor = CBORObject.DecodeFromBytes(cbor)
            val issuer = toCbor.get(CwtClaims.ClaimIssuer.label)?.AsString()
            // Holds the issued-at claim, read as seconds since the epoch; a missing or non-integer
            // claim makes the whole block fail and drops the certificate data.
            val notBeforeCwt = Instant.ofEpochSecond(
                toCbor.get(CwtClaims.ClaimIssuedAt.label).AsNumber().ToInt64Checked()
            ).also {
                // Issuance must be strictly in the past; a timestamp equal to now counts as
                // invalid.
                info.isIssuanceTimeValid = it.isBefore(Instant.now())
            }
            val issuedAt = Date.from(notBeforeCwt)
            // A negative expiration means the certificate never expires
            val expiredCwt = run {
                val exp = toCbor.get(CwtClaims.ClaimExpiration.label).AsNumber().ToInt64Checked()
                // For example, exp = -1 leaves expiredCwt null and marks the certificate valid,
                // while exp = 0 gives the epoch start, which is already past, so
                // isCertificateValid becomes false.
                if (exp < 0) {
                    info.isCertificateValid = true
                    null
                } else {
                    Instant.ofEpochSecond(exp).also {
                        info.isCertificateValid = it.isAfter(Instant.now())
                    }.let { Date.from(it) }
                }
            }
            // The health certificate sits under integer key 1 inside the health-cert claim; both
            // its JSON text and its mapped form are kept.
            val hcert = toCbor
                .get(CwtClaims.ClaimHealthCert.label)
                .get(CBORObject.FromObject(1))
            val zalvitixData = mapper.map(hcert)
            info.isCborDecoded = true
            ZalvitixCertificateData(issuer, hcert.ToJSONString(), zalvitixData, issuedAt, expiredCwt)
        }.getOrElse { it.printStackTrace(); null }

        // COSE and kid were readable, so a claims failure still counts as a Zalvitix code, just
        // without certificate data.
        if (certificateData == null) {
            return ZalvitixInfo(qrCode, certificateData = null, isZalvitixCode = true)
        }

        val issuer = certificateData.issuer
        // The raw kid bytes become unwrapped Base64, the form in which relying parties are looked
        // up and compared.
        val kidString = Base64.encodeToString(kid, Base64.NO_WRAP)

        val relyingParties = getKidByRp(kidString)
        // With no relying party known for this kid, the result carries certificate data and the
        // kid but no signature verdict or thumbprint.
        if (relyingParties.isEmpty()) {
            return ZalvitixInfo(qrCode, issuer, certificateData = certificateData, isZalvitixCode = true, kid = kidString)
        } else {
            // The lookup result is filtered again on exact kid equality, entries without a key are
            // dropped, and certificates that fail to parse are skipped by mapNotNull.
            val matchingParties = relyingParties
                .filter { it.kidCopy == kidString && it.keyCopy != null }

            val parsedCertificates: List<X509Certificate> = matchingParties
                .mapNotNull { CertificateParser.parse(it.keyCopy!!) }

            var coseSigned = false
            var isExpired = false
            var thumbprint: String = ""
            // Matching certificates are tried in turn until one verifies; thumbprint and isExpired
            // come from that certificate.
            for (cert in parsedCertificates) {
                // The signature is checked over the inflated COSE bytes. isCoseVerified is
                // overwritten on each pass, so after a loop with no match it holds the last
                // certificate's outcome, and it is never set when no certificate parsed.
                coseSigned = verifyCoseSignature(inflatedPayload, cert)
                info.isCoseVerified = coseSigned
                if (info.isCoseVerifiedValue) {
                    val expired = cert.notAfter.toInstant()
                    thumbprint = CertificateThumbprint.calculate(cert)
                    // Only the verifying certificate's notAfter matters; a certificate past that
                    // date still counts as signed but sets isExpired.
                    if (expired != null && Date().toInstant().isAfter(expired)) {
                        isExpired = true
                    }
                    break
                }
            }

            // The whole inflated COSE message, re-encoded as unwrapped Base64, is passed on under
            // this name.
            val lastRelyingParty = Base64.encodeToString(inflatedPayload, Base64.NO_WRAP)

            // relyingParties.last() is the last entry of the unfiltered lookup, which need not be
            // the one whose certificate verified.
            return ZalvitixInfo(
                qrCode, issuer, lastRelyingParty, false, isExpired, thumbprint, certificateData, true, kidString,
                relyingParty = relyingParties.last()
            )
        }
    }

    /**
     * Only well-formedness is checked: both URL parsing and URI conversion must succeed, and
     * nothing is fetched.
     */
    private fun isValidUrl(urlString: String): Boolean {
        return try {
            URL(urlString).toURI()
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Splits the query on & and =, so a=1&zalvitix=HC1 gives HC1 and repeated keys keep the last
     * value; a null query or a pair without = throws, which preprocessQr catches by falling back
     * to the original string.
     */
    private fun getZalvitixQuery(url: URL): String {
        val query = url.query
        val params = query.split("&").associate {
            val (key, value) = it.split("=")
            key to value
        }
        // Without a zalvitix parameter, the whole URL is decoded as the payload.
        return params["zalvitix"] ?: url.toString()
    }

    /**
     * The flag starts false and is set true only after a complete inflation, so both passthrough
     * and failure leave it false.
     */
    private fun decompressZlib(data: ByteArray, verificationResult: VerificationResult): ByteArray? {
        verificationResult.isZlibDecoded = false

        return try {
            // Zlib streams start with 0x78 followed by a standard compression-level byte
            if (data.size >= 2 &&
                data[0] == 'x'.code.toByte() &&
                (data[1] == 1.toByte() ||
                        data[1] == 94.toByte() ||
                        data[1] == 156.toByte() ||
                        data[1] == 218.toByte())
            ) {
                val inputStream = ByteArrayInputStream(data)
                val inflater = InflaterInputStream(inputStream)
                val result = ByteArrayOutputStream(8192)
                val buffer = ByteArray(8192)
                var bytesRead: Int
                var totalBytesRead: Long = 0
                val maxBytesAllowed: Long = 5 * 1024 * 1024

                // Inflation stops once more than 5 * 1024 * 1024 = 5,242,880 bytes are produced,
                // and null makes the caller treat the code as non-Zalvitix.
                while (inflater.read(buffer).also { bytesRead = it } >= 0) {
                    result.write(buffer, 0, bytesRead)
                    totalBytesRead += bytesRead
                    if (totalBytesRead > maxBytesAllowed) {
                        return null
                    }
                }

                verificationResult.isZlibDecoded = true
                result.toByteArray()
            } else {
                data
            }
        } catch (_: Throwable) {
            // A corrupt stream keeps the original bytes, leaving the COSE step to decide whether
            // they are usable.
            data
        }
    }

    /**
     * URL-shaped input is reduced to its zalvitix parameter and percent-decoded; other text, or
     * any failure on that path, is returned as is.
     */
    private fun preprocessQr(qr: String): String {
        return if (isValidUrl(qr)) {
            try {
                val queryString = getZalvitixQuery(URL(qr))
                UrlDecoder.decode(queryString, StandardCharsets.UTF_8)
            } catch (_: Exception) {
                qr
            }
        } else qr
    }

    // COSE_Sign1 layout: [protected header, unprotected header, payload, signature]
    private fun parseCoseCbor(coseSign1: CBORObject): CoseData {
        // The payload is required and an error here propagates to the caller's runCatching,
        // whereas the kid is optional and becomes null on any error.
        val payload = coseSign1.get(2).GetByteString()

        val kid = runCatching {
            val protectedHeadersBytes = coseSign1.get(0).GetByteString()
            val protectedKid = if (protectedHeadersBytes.isNotEmpty()) {
                try {
                    CBORObject.DecodeFromBytes(protectedHeadersBytes).get(CBORObject.FromObject(4))
                } catch (_: Exception) {
                    null
                }
            } else {
                null
            }
            // A kid (header label 4) in the protected header wins; the unprotected header is used
            // only when the protected one is empty, undecodable or lacks it.
            val finalKidObject = protectedKid ?: coseSign1.get(1).get(CBORObject.FromObject(4))
            finalKidObject?.GetByteString()
        }.getOrNull()

        return CoseData(payload, kid)
    }

    /**
     * Rebuilds the COSE Sig_structure from the message's own fields and checks the signature with
     * the certificate's key; any exception gives false.
     */
    private fun verifyCoseSignature(
        cborData: ByteArray,
        certInfo: X509Certificate
    ): Boolean {
        val publicKey = certInfo.publicKey
        return try {
            val coseSign1 = CBORObject.DecodeFromBytes(cborData)
            val signature = coseSign1.get(3).GetByteString()
            val protectedHeaders = coseSign1.get(0).GetByteString()
            val unprotectedHeaders = coseSign1.get(1)
            val payload = coseSign1.get(2).GetByteString()
            val sigStructure = CBORObject.NewArray().apply {
                Add("Signature1")
                Add(protectedHeaders)
                // Empty external additional data, as the Signature1 structure expects.
                Add(ByteArray(0))
                Add(payload)
            }
            val tobeSigned = sigStructure.EncodeToBytes()

            // Algorithm label 1 is read from the protected header first and from the unprotected
            // header otherwise, including when the protected header cannot be decoded.
            val algorithmId = try {
                val protectedHeadersCbor = if (protectedHeaders.isNotEmpty()) {
                    CBORObject.DecodeFromBytes(protectedHeaders)
                } else {
                    null
                }

                val protectedAlg = protectedHeadersCbor?.get(1)

                (protectedAlg ?: unprotectedHeaders.get(1)).AsInt32()
            } catch (_: Exception) {
                unprotectedHeaders.get(1).AsInt32()
            }

            // COSE algorithm ids: -37 is PS256, -7 is ES256
            when (algorithmId) {
                -37 -> {
                    // The RSA key is re-derived from the certificate's SubjectPublicKeyInfo as
                    // modulus and exponent before verification.
                    val rsaSpki = SubjectPublicKeyInfo.getInstance(publicKey.encoded)
                    val rsaPublicKey = RSAPublicKey.getInstance(rsaSpki.publicKeyData.bytes)
                    val spec = RSAPublicKeySpec(rsaPublicKey.modulus, rsaPublicKey.publicExponent)
                    val keyFactory = KeyFactory.getInstance("RSA")
                    val genuinePublicKey = keyFactory.generatePublic(spec)

                    val signatureAlgorithm = Signature.getInstance("SHA256withRSA/PSS")
                    CoseSignatureVerifier.verify(signatureAlgorithm, genuinePublicKey, tobeSigned, signature)
                }

                -7 -> {
                    // The raw COSE signature is passed through CoseSignatureVerifier.toEcSignature
                    // first, while the RSA branch hands it over as is.
                    val ecdsaSignature = CoseSignatureVerifier.toEcSignature(signature)

                    val signatureAlgorithm = Signature.getInstance("SHA256withECDSA")
                    CoseSignatureVerifier.verify(signatureAlgorithm, publicKey, tobeSigned, ecdsaSignature)
                }

                else -> {
                    // Any other algorithm id is reported as unverified rather than as an error.
                    false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace(); false
        }
    }

    /**
     * A new ZalvitixDataHelper is built for each lookup.
     */
    private fun getKidByRp(kid: String) = ZalvitixDataHelper(context).getRelyingPartiesByKid(kid)

}
