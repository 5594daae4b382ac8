package com.zalvitix.zalvitix.model

import java.io.Serializable

/**
 * What the decoder found in one QR code; passed between screens as the "result" extra.
 */
class ZalvitixInfo(
    val qrCode: String,
    val issuer: String? = null,
    val coseBase64: String? = null,
    val noPublicKeysFound: Boolean = true,
    val certificateExpired: Boolean = false,
    val thumbprint: String = "",
    val certificateData: ZalvitixCertificateData?,
    val isZalvitixCode: Boolean,
    val kid: String? = null,
    val relyingParty: RelyingParty? = null
) : Serializable {
    val zalvitixCertificateData get() = certificateData
    val base64EncodedKid get() = kid
    val isValid get() = isZalvitixCode && certificateData != null

    fun getPlainText(): String = qrCode
}

/**
 * The CWT claims of a code: issuer, issue and expiry dates, and the mapped credential.
 */
class ZalvitixCertificateData(
    val issuer: String?,
    val json: String,
    val data: ZalvitixCertificate,
    val startDate: java.util.Date,
    val endDate: java.util.Date?
) : Serializable {
    val certificate get() = data
}

/**
 * The credential inside the health-certificate claim: its id (ci), title, form layout and the
 * values keyed by element id, as JSON.
 */
class ZalvitixCertificate internal constructor(
    val id: String,
    val name: String?,
    internal val format: Format,
    val json: String
) : Serializable

enum class ZalvitixVerificationError {
    INVALID_ZALVITIX_DATA, VERIFICATION_FAILED, CERTIFICATE_EXPIRED, ZALVITIX_CERTIFICATE_EXPIRED,
    INVALID_ISSUANCE_TIME, CRYPTOGRAPHIC_SIGNATURE_INVALID
}

/**
 * A verified code is also a decoded one, so the decoder records every Success in the history.
 */
sealed class ZalvitixVerificationResult {
    open class Decoded(val qrContent: ZalvitixInfo) : ZalvitixVerificationResult()
    class Success(val data: ZalvitixInfo) : Decoded(data)
    class Failure(val error: ZalvitixVerificationError) : ZalvitixVerificationResult()
}
