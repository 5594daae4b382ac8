package vn.lansaria.tse.client.zalvitix

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.zalvitix.zalvitix.Zalvitix
import vn.lansaria.tse.utils.Localization

/** The app's screens of the QR-credential module, which speak the module's language. */
open class BaseZalvitix : AppCompatActivity() {
    fun getLocalizedString(id: Int): String = Localization.getString(this, Zalvitix.locale, id)

    fun getActivity(): Activity = this
}
