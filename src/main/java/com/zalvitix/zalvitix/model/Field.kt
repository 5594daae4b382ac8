package com.zalvitix.zalvitix.model

import java.io.Serializable

/**
 * Only type is required; other properties are null when absent.
 */
internal data class Field(
    val type: String,
    val m: String? = null,
    val c: String? = null,
    val kvalue: String? = null,
    val file_type: String? = null,
    val file_field: String? = null,
    val file_token: String? = null,
    val share_mode: Int? = null
) : Serializable {
    val typeAlias get() = type
    val kvalueAlias get() = kvalue
    val fileTypeAlias get() = file_type
    val fileFieldAlias get() = file_field
    val fileTokenAlias get() = file_token
    val shareModeAlias get() = share_mode
    val extra get() = m
    val contentAlias get() = c
}
