/*
 * Holds one country's codes and stored name, derives an English display name from the two-letter
 * code, and finds the flag drawable named after that code.
 */
package app.countrypicker

import android.content.Context
import java.util.Locale

/**
 * Country object used in country picker dialog.
 */
class Country {

    var code: String?
    var name: String?
    var phoneCode: Int = 0
    var iso3Code: String? = null
        private set

    constructor(code: String?, name: String?, phoneCode: Int) {
        this.code = code
        this.name = name
        this.phoneCode = phoneCode
    }

    constructor(code: String?, name: String?, phoneCode: Int, iso3Code: String?) {
        this.code = code
        this.name = name
        this.phoneCode = phoneCode
        this.iso3Code = iso3Code
    }

    val displayName: String
        get() {
            val loc = Locale("", code)
            return loc.getDisplayCountry(Locale.US)
        }

    fun getFlagResourceId(context: Context): Int {
        // For example, code "vn" looks up the drawable country_flag_vn; a null code throws here.
        val drawableName = String.format("country_flag_%s", code!!.lowercase(Locale.getDefault()))
        return context.resources.getIdentifier(drawableName, "drawable", context.packageName)
    }
}
