package com.zalvitix.zalvitix.data.local.preference

import android.content.Context

/** When the trust list was last fully synced (epoch ms, 0 if never). */
class PreferencesImpl(context: Context) {
    private val prefs = context.getSharedPreferences("zalvitixData", Context.MODE_PRIVATE)

    fun getTimestamp(): Long = prefs.getLong("lastUpdate", 0)

    fun saveLastUpdateTime(time: Long) = prefs.edit().putLong("lastUpdate", time).apply()
}
