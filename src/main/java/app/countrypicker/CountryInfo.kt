/*
 * Holds one country's name, code and dial code, and finds a flag drawable by building a resource
 * name from the country code.
 */
package app.countrypicker

import android.content.Context
import java.util.Locale

class CountryInfo(private var name: String?, private var countryCode: String?, private var dialCode: String?) {

    fun getCountryCode(): String? {
        return countryCode
    }

    fun getDialCode(): String? {
        return dialCode
    }

    fun getName(): String? {
        return name
    }

    fun getDialCodeLabel(): String? {
        return dialCode
    }

    fun getFlagResourceId(context: Context): Int {
        // A code of "VN" gives "country_flag_vn"; a null code throws here, and getIdentifier
        // returns 0 when no drawable has that name.
        val drawableName = String.format("country_flag_%s", countryCode!!.lowercase(Locale.getDefault()))
        return context.resources.getIdentifier(drawableName, "drawable", context.packageName)
    }
}
