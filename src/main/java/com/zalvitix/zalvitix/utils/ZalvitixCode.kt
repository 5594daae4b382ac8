/*
 * Keep-annotated container pairing a data map with its Format, title, scheme and ci. The empty
 * companion lets extension functions be declared on ZalvitixCode.Companion.
 */
package com.zalvitix.zalvitix.utils

import androidx.annotation.Keep

@Keep
class ZalvitixCode(
        val data: Map<String, Any>,
        val format: Format,
        val title: String,
        val scheme: String = "QC1",
        val ci: String = ""
) {
    companion object
}
