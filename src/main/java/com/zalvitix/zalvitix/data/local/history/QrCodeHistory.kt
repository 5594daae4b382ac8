package com.zalvitix.zalvitix.data.local.history

import com.zalvitix.zalvitix.model.ZalvitixInfo

/** A scanned code, as the history table keeps it. */
data class QrCodeHistory(val result: ZalvitixInfo, val createdAt: Long, val id: Long = 0)
