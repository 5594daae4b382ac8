package link

import util.toDate
import util.toFormattedString

class Timestamp(
    val issuedAt: Long,
    private val time: Long
) {

    /**
     * Function to return formatted timestamp, or null when the time is not positive
     */
    fun format(format: String = "dd-MM-yyyy HH:mm:ss"): String? {
        // A zero or negative time yields null rather than a formatted epoch date.
        return if (time <= 0) { null } else {
            time
                .toDate()
                .toFormattedString(format)
        }
    }
}
