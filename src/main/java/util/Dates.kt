/*
 * Converts epoch milliseconds to a Date, and formats dates with a pattern in the default locale.
 */
package util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Long.toDate(): Date = Date(this)

fun Date.toFormattedString(format: String): String = SimpleDateFormat(format, Locale.getDefault()).format(this)
