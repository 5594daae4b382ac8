/*
 * Serves as the library's single entry point, holding the locale and license, starting the
 * issuance and view activities through intents, and handing QR decoding to ZalvitixDecoder.
 * Wallet, history and relying-party records come from ZalvitixDatabase as plain lists, suspend
 * calls or Paging flows. Every data method fetches the database instance and a DAO anew on each
 * call, so the object keeps no database state of its own. Calling init first sets the locale,
 * which otherwise stays empty.
 */
package com.zalvitix.zalvitix

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.annotation.Keep
import androidx.core.content.edit
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.map
import com.zalvitix.zalvitix.activity.ZalvitixIssuanceActivity
import com.zalvitix.zalvitix.activity.ZalvitixViewActivity
import com.zalvitix.zalvitix.data.local.ZalvitixDatabase
import com.zalvitix.zalvitix.data.local.history.QrCodeHistory
import com.zalvitix.zalvitix.data.local.preference.PreferencesImpl
import com.zalvitix.zalvitix.data.local.wallet.QrCodeWallet
import com.zalvitix.zalvitix.data.remote.DataCallback
import com.zalvitix.zalvitix.data.remote.ZalvitixDataHelper
import com.zalvitix.zalvitix.decoder.ZalvitixDecoder
import com.zalvitix.zalvitix.dialog.CertificateDialog
import com.zalvitix.zalvitix.model.ZalvitixInfo
import com.zalvitix.zalvitix.model.ZalvitixVerificationResult
import com.zalvitix.zalvitix.model.RelyingParty
import com.zalvitix.zalvitix.utils.ZalvitixLocale
import info.RelyingPartyInfo
import inputform.TanFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import java.security.cert.X509Certificate
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Keeps this object and its members from being removed or renamed when the app is shrunk, so host
 * apps can still call them by name.
 */
@Keep
object Zalvitix {

    /**
     * Guards the writes to locale in init and to license in its setter.
     */
    private val lock = ReentrantLock()

    var locale: String = ""
        private set

    var license: String = "https://service.example/"
        get() = field
        private set(value) {
            // Takes the lock around the assignment, as init does for locale.
            lock.withLock {
                field = value
            }
        }

    fun init(locale: ZalvitixLocale) {
        lock.withLock {
            // Locale.ROOT makes the lowercasing the same on every device locale, so an entry named
            // XY always becomes "xy".
            this.locale = locale.name.lowercase(Locale.ROOT)
        }
    }

    // Only stored in preferences; the in-memory license is left unchanged.
    fun setLicense(context: Context, license: String) {
        // Using the application context means the preferences call holds no reference to a
        // passed-in Activity.
        val pref = context.applicationContext.getSharedPreferences("zalvitix", Context.MODE_PRIVATE)
        // The edit extension applies the change asynchronously by default, so a read straight
        // after this call may not see the new value yet.
        pref.edit {
            putString("lic", license)
        }
    }


    fun issueZalvitixCode(context: Context) {
        val intent = Intent(context, ZalvitixIssuanceActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * A new decoder is built on every call, and the io flag is passed through unchanged.
     */
    fun decode(context: Context, qr: String, io: Boolean = true): ZalvitixVerificationResult {
        return ZalvitixDecoder(context).getZalvitixResult(qr, io)
    }

    /**
     * Unlike decode, the result here is nullable, and the decoder decides when it is null.
     */
    fun decodeFromBitmap(context: Context, bitmap: Bitmap, io: Boolean = true): ZalvitixVerificationResult? {
        return ZalvitixDecoder(context).decodeFromBitmap(bitmap, io)
    }

    /**
     * Generate Zalvitix Layout
     *
     * @param zalvitixInfo Zalvitix Result from [Zalvitix.decode]
     * @param tan TAN code of this code genuine (optional)
     * @param claimEnabled enable claim button (optional)
     * */
    fun generateLayout(context: Context, zalvitixInfo: ZalvitixInfo, tan: String? = null, claimEnabled: Boolean = true) {
        // An invalid info throws before any intent is built, so ZalvitixViewActivity is never
        // started with it.
        if (!zalvitixInfo.isValid) {
            throw ZalvitixInvalidInfoException()
        }
        val intent = Intent(context, ZalvitixViewActivity::class.java)
        intent.putExtra("result", zalvitixInfo)
        intent.putExtra("claimEnabled", claimEnabled)
        // Without a tan, the "tan" extra is left out entirely instead of being stored as null.
        tan?.let {
            intent.putExtra("tan", it)
        }
        context.startActivity(intent)
    }

    /**
     * Generate Zalvitix Layout
     *
     * @param zalvitixInfo Zalvitix Result from [Zalvitix.decode]
     * @param tan TAN code of this code genuine
     * @param claimEnabled enable claim button (optional)
     * */
    fun generateLayoutIntent(context: Context, zalvitixInfo: ZalvitixInfo, tan: String? = null, claimEnabled: Boolean = true): Intent {
        // Builds the same extras as generateLayout but skips the isValid check, and it returns the
        // intent without starting it.
        val intent = Intent(context, ZalvitixViewActivity::class.java)
        intent.putExtra("result", zalvitixInfo)
        intent.putExtra("claimEnabled", claimEnabled)
        tan?.let {
            intent.putExtra("tan", it)
        }
        return intent
    }

    suspend fun getWalletItems(context: Context): List<QrCodeWallet> {
        return ZalvitixDatabase.getInstance(context).walletDao().getAll()
    }

    fun getWalletItemsPerPage(context: Context, page: Int, pageSize: Int = 15): List<QrCodeWallet> {
        return ZalvitixDatabase.getInstance(context).walletDao().getPage(page, pageSize)
    }

    fun getWalletItemPaging(context: Context, pageSize: Int = 15): Flow<PagingData<QrCodeWallet>> {
        // prefetchDistance 1 loads the next page when the list is one item from its edge.
        // Placeholders are disabled, so the list holds only loaded items.
        return Pager(
            PagingConfig(
                pageSize = pageSize,
                prefetchDistance = 1,
                enablePlaceholders = false
            ),
            pagingSourceFactory = {
                ZalvitixDatabase.getInstance(context).walletDao().pagingSource()
            }
        ).flow.map {
            // Each wallet item in a page is copied with its tan formatted by a new TanFormatter,
            // and an empty string is used when the formatter returns null.
            it.map {
                it.copy(
                    tan = TanFormatter().format(it.tan) ?: ""
                )
            }
        }
    }

    /**
     * Runs on the caller's dispatcher, unlike deleteHistory and deleteAllHistory, which switch to
     * Dispatchers.IO.
     */
    suspend fun deleteWalletItem(context: Context, qrCodeWallet: QrCodeWallet): Int? {
        return ZalvitixDatabase.getInstance(context).walletDao().delete(qrCodeWallet)
    }

    /**
     * Not a suspend function, so the query runs on whichever thread calls it.
     */
    fun getHistories(context: Context): List<QrCodeHistory> {
        return ZalvitixDatabase.getInstance(context).historyDao().getAll()
    }

    fun getHistoriesPerPage(context: Context, page: Int, pageSize: Int = 15): List<QrCodeHistory> {
        return ZalvitixDatabase.getInstance(context).historyDao().getPage(page, pageSize)
    }

    fun getHistoriesPaging(context: Context, pageSize: Int = 15): Flow<PagingData<QrCodeHistory>> {
        // The history items are emitted as the DAO returns them, with no per-item mapping as in
        // the wallet flow.
        return Pager(
            PagingConfig(
                pageSize = pageSize,
                prefetchDistance = 1,
                enablePlaceholders = false
            ),
            pagingSourceFactory = {
                ZalvitixDatabase.getInstance(context).historyDao().pagingSource()
            }
        ).flow
    }

    suspend fun deleteHistory(context: Context, history: QrCodeHistory): Int? = withContext(Dispatchers.IO) {
        ZalvitixDatabase.getInstance(context).historyDao().delete(history)
    }

    suspend fun deleteAllHistory(context: Context): Int? = withContext(Dispatchers.IO) {
        ZalvitixDatabase.getInstance(context).historyDao().deleteAll()
    }

    fun getRelyingPartyInfo(context: Context): RelyingPartyInfo {
        // Combines the DAO's latest update with the timestamp kept in preferences into one
        // RelyingPartyInfo.
        val lastUpdate = ZalvitixDatabase.getInstance(context).relyingPartyDao().getLatestUpdate()
        val timestampItem = PreferencesImpl(context).getTimestamp()
        return RelyingPartyInfo(lastUpdate, timestampItem)
    }

    fun getRelyingParty(context: Context, name: String = "", pageSize: Int = 15): Flow<PagingData<RelyingParty>> {
        // The name is passed unchanged to getByName each time a paging source is created, and each
        // entity is turned into a RelyingParty.
        return Pager(
            PagingConfig(
                pageSize = pageSize,
                prefetchDistance = 1,
                enablePlaceholders = false
            ),
            pagingSourceFactory = {
                ZalvitixDatabase.getInstance(context).relyingPartyDao().getByName(name)
            }
        ).flow.map {
            it.map {
                it.toRelyingParty()
            }
        }
    }

    fun getRelyingPartyData(context: Context, callback: DataCallback) {
        // The helper is built per call, and its result arrives only through the callback.
        val helper = ZalvitixDataHelper(context)
        helper.getZalvitixData(callback)
    }

    fun showCert(activity: Activity, cert: X509Certificate) {
        // The dialog is shown on the given activity, so that activity must still be alive.
        CertificateDialog.show(activity, cert)
    }
}
