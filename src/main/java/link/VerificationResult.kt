/*
 * Mutable record of which decoding and verification steps passed, plus the context prefix seen.
 * Every flag starts false except isSchemaValid, so a fresh instance fails isAllValid. Being a data
 * class with vars, its equals and hashCode change whenever a flag is set.
 */
package link

/**
 * Holds the outcome of each decoding and verification step
 */
internal data class VerificationResult internal constructor(
    var isBase45Decoded: Boolean = false,
    var contextPrefix: String? = null,
    var isZlibDecoded: Boolean = false,
    var isCoseVerified: Boolean = false,
    var isCborDecoded: Boolean = false,
    var isSchemaValid: Boolean = true,
    var isIssuanceTimeValid: Boolean = false,
    var isCertificateValid: Boolean = false
) {

    /**
     * These getters return the current flag value, not a copy taken at construction.
     */
    val isBase45DecodedValue get() = isBase45Decoded
    val isCoseVerifiedValue get() = isCoseVerified

    // True only when every step succeeded
    internal val isAllValid: Boolean get() = isBase45Decoded &&isZlibDecoded &&
            isCoseVerified &&isCborDecoded && isSchemaValid &&
            isIssuanceTimeValid && isCertificateValid

    /**
     * Prints one line per field except isIssuanceTimeValid and isCertificateValid; the last line
     * ends without a newline.
     */
    override fun toString() = buildString {
        appendLine("VerificationResult: ")
        // this@VerificationResult names the outer object, because the receiver inside buildString
        // is the StringBuilder.
        appendLine("base45Decoded: ${this@VerificationResult.isBase45Decoded} ")
        appendLine("contextPrefix: ${this@VerificationResult.contextPrefix} ")
        appendLine("zlibDecoded: ${this@VerificationResult.isZlibDecoded} ")
        appendLine("coseVerified: ${this@VerificationResult.isCoseVerified} ")
        appendLine("cborDecoded: ${this@VerificationResult.isCborDecoded} ")
        append("isSchemaValid: ${this@VerificationResult.isSchemaValid}")
    }
}
