package vn.lansaria.tse.client.zalvitix

import android.content.Context
import android.content.SharedPreferences

/**
 * Backed by the private "appZalvitix" file. Unset flags read as flash off and vibrate on.
 */
class PrefsStore {
    val prefs: SharedPreferences
    constructor(context: Context) {
        prefs = context.getSharedPreferences("appZalvitix", Context.MODE_PRIVATE)
    }

    fun isFlash(): Boolean {
        return prefs.getBoolean("flash", false)
    }

    fun isVibrate(): Boolean {
        return prefs.getBoolean("vibrate", true)
    }

    fun setFlash(isFlash: Boolean) {
        // apply() persists in the background; later reads see the new value at once.
        prefs.edit().putBoolean("flash", isFlash).apply()
    }

    fun setVibrate(isVibrate: Boolean) {
        prefs.edit().putBoolean("vibrate", isVibrate).apply()
    }
}
