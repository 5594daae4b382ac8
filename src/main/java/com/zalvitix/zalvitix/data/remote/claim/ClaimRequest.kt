package com.zalvitix.zalvitix.data.remote.claim

class PublicKeyData(val algorithm: String?, val publicKey: String?)

/** Claims code [certificateId]: the TAN and the signed-content digest go as SHA-256 hashes, signed with a fresh key. */
class ClaimRequest(
    val certificateId: String,
    val hashedDigest: String,
    val hashedTan: String,
    val publicKeyData: PublicKeyData,
    val algorithm: String,
    val signature: String
)
