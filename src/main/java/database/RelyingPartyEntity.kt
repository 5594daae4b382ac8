package database

import com.zalvitix.zalvitix.model.RelyingParty

/** A stored trust-list entry: the party and its signing certificate (Base64 DER) under its kid. */
class RelyingPartyEntity(
    val kid: String,
    val name: String,
    val serviceProvider: String,
    val url: String,
    val key: String,
    val logo: String,
    val updatedAt: Long = System.currentTimeMillis()
) {
    fun toRelyingParty() = RelyingParty(name, serviceProvider, url, kid, key, logo)
}
