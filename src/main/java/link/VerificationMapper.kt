/*
 * Turns the per-step decoding flags and the certificate info into one verification result. Success
 * needs isAllValid and the info's own validity together; otherwise the first failing check, in the
 * fixed order below, picks the error.
 */
package link

import com.zalvitix.zalvitix.model.ZalvitixInfo
import com.zalvitix.zalvitix.model.ZalvitixVerificationError
import com.zalvitix.zalvitix.model.ZalvitixVerificationResult

/**
 * Maps the verification flags and the certificate info to a verification result
 */
internal fun mapVerificationResult(verificationResult: VerificationResult, zalvitixInfo: ZalvitixInfo): ZalvitixVerificationResult {

    return if (verificationResult.isAllValid && zalvitixInfo.isValid) {
        ZalvitixVerificationResult.Success(zalvitixInfo)
    } else if (!verificationResult.isCborDecoded) {
        ZalvitixVerificationResult.Failure(ZalvitixVerificationError.INVALID_ZALVITIX_DATA)
    } else if (zalvitixInfo.noPublicKeysFound) {
        ZalvitixVerificationResult.Failure(ZalvitixVerificationError.VERIFICATION_FAILED)
    } else if (zalvitixInfo.certificateExpired) {
        ZalvitixVerificationResult.Failure(ZalvitixVerificationError.CERTIFICATE_EXPIRED)
    } else if (!verificationResult.isCertificateValid) {
        ZalvitixVerificationResult.Failure(ZalvitixVerificationError.ZALVITIX_CERTIFICATE_EXPIRED)
    } else if (!verificationResult.isIssuanceTimeValid) {
        ZalvitixVerificationResult.Failure(ZalvitixVerificationError.INVALID_ISSUANCE_TIME)
    } else if (!verificationResult.isCoseVerified) {
        ZalvitixVerificationResult.Failure(ZalvitixVerificationError.CRYPTOGRAPHIC_SIGNATURE_INVALID)
    } else {
        ZalvitixVerificationResult.Failure(ZalvitixVerificationError.CRYPTOGRAPHIC_SIGNATURE_INVALID)
    }
}
