/*
 * Keeps one OTP setup's name, period, format, data and separator settings, read back through
 * getters.
 */
package app.countrypicker

class OtpConfig(
    private val name: String,
    private val period: Long,
    hasSeparator: String,
    private val separatorChar: String,
    private val otpFormat: String,
    private val data: String
) {

    /**
     * Only the exact text "1" turns the separator on; "true", "01" and " 1" all turn it off.
     */
    private val hasSeparator = hasSeparator == "1"


    fun getData(): String {
        return data
    }

    fun hasSeparator(): Boolean {
        return hasSeparator
    }

    fun getName(): String {
        return name
    }

    fun getOtpFormat(): String {
        return otpFormat
    }

    fun getPeriod(): Long {
        return period
    }

    fun getSeparatorChar(): String {
        return separatorChar
    }
}
