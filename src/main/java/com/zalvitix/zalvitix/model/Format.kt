package com.zalvitix.zalvitix.model

import java.io.Serializable

/**
 * Each entry in fields maps keys to Field values; fields defaults to empty.
 */
internal data class Format(
    val header: String,
    val fields: List<Map<String, Field>> = emptyList(),
    val version: String
) : Serializable {
    val fieldsAlias get() = fields
}
