package vn.lansaria.tse.client.register.v2

import android.app.Activity
import android.os.AsyncTask
import com.taldezo.icao.mrz.MrzObject
import com.taldezo.v2.CheckId
import com.taldezo.v2.model.Identity
import com.taldezo.v2.nfc.NfcListener
import com.taldezo.v2.nfc.NfcScanOptions
import vn.lansaria.tse.client.register.BaseRegisterActivity
import vn.lansaria.tse.client.register.model.Register

/**
 * Base of the chip-card registration steps: the registration in progress, kept for the whole
 * process so that a re-created screen goes on where it was, and the ID SDK's chip reader.
 */
open class BaseV2 : BaseRegisterActivity() {

    /** The registration in progress; step -1 means no identity lookup yet. */
    object SessionState {
        @JvmField var mrzObject: MrzObject? = null
        @JvmField var step: Int = -1
        @JvmField var register: Register? = null
        @JvmField var subjectId: String? = null
        @JvmField var identity: Identity? = null
        @JvmField var email: String? = null
        @JvmField var mobile: String? = null
        @JvmField var processId: String? = null
        @JvmField var hasBothContacts: Boolean? = null

        /** Runs a step's blocking calls off the UI thread; the step posts its results back itself. */
        fun runWithContext(activity: Activity, block: () -> Unit) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(block)
        }

        /** A new registration: nothing looked up yet. */
        @JvmStatic
        fun reset() {
            step = -1; register = null; subjectId = null; identity = null
            email = null; mobile = null; processId = null; hasBothContacts = null
        }
    }

    /** Starts the ID SDK's chip read. */
    class NfcStarter {
        fun scan(activity: Activity, options: NfcScanOptions, listener: NfcListener) = CheckId.startNfc(activity, options, listener)
    }

    val sessionState: SessionState get() = SessionState

    /** The SDK's screens and messages follow the app's language. */
    fun initBase() {
        CheckId.setLanguage(language)
    }

    open fun setUpViews() {
    }

    open fun getHostActivity(): Activity = this

    fun getStringByLang(id: Int): String = getLocalizedString(id)

    fun navigateBack(activity: Activity) = goBack(activity)

    companion object {
        @JvmField
        val nfcScanner = NfcStarter()
    }
}
