/*
 * Serializable value holding a relying party's name, provider, url, kid, key and logo strings.
 * Each Copy getter returns its own field, and keyCopy is typed nullable.
 */
package com.zalvitix.zalvitix.model

import java.io.Serializable

data class RelyingParty (
    val name: String,
    val serviceProvider: String,
    val url: String,
    val kid: String,
    val key: String,
    val logo: String
): Serializable {
    val kidCopy get() = kid
    val keyCopy: String? get() = key
    val urlCopy get() = url
    val logoCopy get() = logo
}
