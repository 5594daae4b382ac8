/*
 * Turns a raw order status into text for display by looking up a string resource keyed by the
 * saved language and the status.
 */
package app.countrypicker

import android.app.Activity
import vn.lansaria.tse.database.SettingData
import java.util.Locale

class OrderStatus(private var status: String?) {

    fun getStatusText(activity: Activity): String? {
        val lang = SettingData.getLanguage(activity)
        // Language "en" with status "Paid" gives "en_spinner_orders_status_paid"; if no such
        // string exists, the id is 0 and getString throws.
        val statusId = String.format("%s_spinner_orders_status_%s", lang, status!!.lowercase(Locale.getDefault()))
        val res = activity.resources.getIdentifier(statusId, "string", activity.packageName)
        return activity.resources.getString(res)
    }

    fun getStatus(): String? {
        return status
    }
}
