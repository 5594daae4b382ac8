package com.zalvitix.zalvitix.data.local.wallet

import com.zalvitix.zalvitix.model.ZalvitixInfo

/** A claimed code in the wallet, with the data the server returned for it. */
data class QrCodeWallet(
    val qrCode: ZalvitixInfo,
    val encryptedData: String,
    val createdAt: Long,
    val tan: String = "",
    val id: Long = 0
)
