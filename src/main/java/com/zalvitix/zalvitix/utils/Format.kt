/*
 * Keep-annotated holder for a mutable list of nested field maps plus a version string.
 */
package com.zalvitix.zalvitix.utils

import androidx.annotation.Keep

@Keep
class Format(val fields: MutableList<Map<String, Map<String, Any>>> = mutableListOf(), val version: String = "2")
