package vn.lansaria.tse.client.zalvitix

import android.app.Activity
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import com.zalvitix.zalvitix.Zalvitix
import java.util.Locale

/** The app's screens of the QR-credential module, which speak the module's language. */
open class BaseZalvitix : AppCompatActivity() {
    fun getLocalizedString(id: Int): String {
        val language = Zalvitix.locale.ifEmpty { return getString(id) }
        val config = Configuration(resources.configuration).apply { setLocale(Locale(language)) }
        return createConfigurationContext(config).getString(id)
    }

    fun getActivity(): Activity = this
}
