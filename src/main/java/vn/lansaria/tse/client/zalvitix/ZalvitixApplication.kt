package vn.lansaria.tse.client.zalvitix

import android.app.Application
import android.content.Context
import com.zalvitix.zalvitix.Zalvitix
import com.zalvitix.zalvitix.utils.ZalvitixLocale
import vn.lansaria.tse.connector.AwsRequest

class ZalvitixApplication : Application() {

    companion object ZalvitixHelper {
        lateinit var prefsZalvitix: PrefsStore

        fun init(context: Context) {
            // Only the exact code "vi" selects Vietnamese; any other locale falls back to English.
            Zalvitix.setLicense(context, "")
            if (AwsRequest.getLocaleCodeFromContext(context) == "vi")
                Zalvitix.init(ZalvitixLocale.VI)
            else Zalvitix.init(ZalvitixLocale.EN)
            // Assigned last, so prefsZalvitix stays unset until init completes.
            prefsZalvitix = PrefsStore(context)
        }
    }

    /** The app's entry into the module: sets it up before its home screen opens. */
    object ZalvitixLauncher {
        @JvmStatic
        fun launch(context: Context) = ZalvitixHelper.init(context)
    }

    override fun onCreate() {
        super.onCreate()
    }
}
