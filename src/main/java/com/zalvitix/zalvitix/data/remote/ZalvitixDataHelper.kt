/*
 * Keeps a local store of relying-party certificates in step with a remote service, with one
 * blocking entry point and one coroutine entry point that follow the same steps. Each sync reports
 * start to the callback, fetches the list of kids, stores them, then fetches a certificate for
 * every kid that has no parties yet. Each certificate is checked against its kid before it is
 * saved. The loop stops at the first failed kid. The last update time is recorded only when every
 * step succeeds, and the callback always receives the final result on the main thread.
 */
package com.zalvitix.zalvitix.data.remote

import android.content.Context
import android.os.Handler
import android.os.Looper
import database.RelyingPartyEntity
import com.zalvitix.zalvitix.data.local.ZalvitixDatabase
import com.zalvitix.zalvitix.data.local.preference.PreferencesImpl
import com.zalvitix.zalvitix.model.RelyingParty
import inputform.CertificateParser
import java.security.MessageDigest
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ZalvitixDataHelper(
    val context: Context
) {
    /**
     * Serializes calls to suspendGetZalvitixData; it is independent of the lock, which guards only
     * the blocking path.
     */
    private val mutex = Mutex()
    /**
     * Fetches the database instance and its dao on every access instead of caching them.
     */
    private val dao
        get() = ZalvitixDatabase.getInstance(context).relyingPartyDao()
    private val lock = ReentrantLock()

    companion object {
        const val RESUME_TOKEN_HEADER = "x-resume-token"
        const val KID_HEADER = "x-kid"
    }

    private val preferences = PreferencesImpl(context)

    val allRelyingParties
        get() = dao.getAllRelyingParties()

    /**
     * Posts the callback to the main looper and returns immediately, so callback methods run on
     * the UI thread whatever thread the sync runs on.
     */
    private fun postToMain(callback: () -> Unit) {
        Handler(Looper.getMainLooper()).post { callback() }
    }

    private fun saveParty(party: RelyingPartyEntity) {
        dao.insertParties(party)
    }

    /**
     * Returns true only when the request returns HTTP 200 with a body and the certificate matches
     * the kid. A thrown call is caught and yields false.
     */
    private fun fetchCertData(kid: String): Boolean {
        val response = runCatching {
            context.zalvitixApi().getCertificate(kid).execute()
        }.onFailure {
            it.printStackTrace()
        }.getOrNull() ?: return false
        if (!response.isSuccessful) {
            return false
        }
        // isSuccessful accepts any 2xx code, so a 204 passes the check above but still returns
        // false here.
        if (response.code() == 200) {
            val body = response.body() ?: return false
            if (!verifyKidCertificate(kid, body.certificate)) {
                return false
            }
            val partyEntity = body.toEntity(kid)
            saveParty(partyEntity)
            return true
        }
        return false
    }

    private suspend fun suspendFetchCertData(kid: String): Boolean {
        val response = withContext(Dispatchers.IO) {
            context.zalvitixApi().getCertificate(kid).execute()
        }
        if (!response.isSuccessful) {
            return false
        }
        if (response.code() == 200) {
            val body = response.body() ?: return false
            if (!verifyKidCertificate(kid, body.certificate)) {
                return false
            }
            val partyEntity = body.toEntity(kid)
            saveParty(partyEntity)
            return true
        }
        return false
    }

    /**
     * Performs the network calls synchronously on the calling thread while holding the lock.
     */
    fun getZalvitixData(callback: DataCallback?) {

        lock.withLock {
            postToMain { callback?.onStart() }
            val kids = runCatching {
                val response = context.zalvitixApi().getKids().execute()
                // A missing body throws here; runCatching turns that into a null kids list, which
                // reports onFinished(false).
                val body = response.body()!!
                body.kidsValue
            }.onFailure {
                it.printStackTrace()
            }.getOrNull()
            if (kids == null) {
                postToMain { callback?.onFinished(false) }
                return
            }

            // Kids are stored before any certificate is fetched, so a failure later in the loop
            // leaves them stored.
            insertKids(kids)
            var isSuccess = true
            // Kids that already have parties keep isSuccess unchanged. A kid whose fetch fails
            // ends the loop, and later kids are left for the next sync, where hasKid is still
            // false for them.
            for (kid in kids) {
                if (!hasKid(kid))
                    isSuccess = fetchCertData(kid)
                if (!isSuccess) {
                    break
                }
            }
            if (isSuccess)
                preferences.saveLastUpdateTime(System.currentTimeMillis())
            postToMain { callback?.onFinished(isSuccess) }
        }

    }

    /**
     * Same flow as getZalvitixData, but callbacks switch to Dispatchers.Main and requests run on
     * Dispatchers.IO.
     */
    suspend fun suspendGetZalvitixData(callback: DataCallback?) {
        mutex.withLock {
            withContext(Dispatchers.Main) {
                callback?.onStart()
            }

            val kids = runCatching {
                val response = withContext(Dispatchers.IO) {
                    context.zalvitixApi().getKids().execute()
                }
                val body = response.body()!!
                body.kidsValue
            }.onFailure {
                it.printStackTrace()
            }.getOrNull()
            if (kids == null) {
                onFinish(callback, false)
                return
            }

            insertKids(kids)
            var isSuccess = true
            for (kid in kids) {
                if (!hasKid(kid))
                    isSuccess = suspendFetchCertData(kid)
                if (!isSuccess) {
                    break
                }
            }
            onFinish(callback, isSuccess)
        }
    }

    /**
     * Saves the timestamp before notifying the callback, so onFinished(true) always follows the
     * update.
     */
    private suspend fun onFinish(callback: DataCallback?, isSuccess: Boolean) {
        if (isSuccess) {
            preferences.saveLastUpdateTime(System.currentTimeMillis())
        }
        withContext(Dispatchers.Main) {
            callback?.onFinished(isSuccess)
        }
    }

    /**
     * The map already yields an empty list when there are no parties, so the takeIf fallback gives
     * the same result.
     */
    fun getRelyingPartiesByKid(kid: String): List<RelyingParty> {
        val parties = dao.getPartiesByKid(kid)
        return parties.map { entity ->
            entity.toRelyingParty()
        }.takeIf { it.isNotEmpty() } ?: emptyList()
    }

    // The kid must equal the encoded first 8 bytes of the certificate's SHA-256 hash.
    private fun verifyKidCertificate(kid: String?, base64Der: String): Boolean {
        // A null kid or an unparseable certificate fails verification rather than throwing.
        if (kid == null) {
            return false
        }
        val cert = CertificateParser.parseCertificate(base64Der) ?: return false
        val sha256 = MessageDigest.getInstance("SHA-256").digest(cert.encoded)
        val trunc = sha256.copyOf(8)
        val expectedKid = CertificateParser.encode(trunc)
        return kid == expectedKid
    }

    /**
     * A kid counts as present once the dao returns at least one party for it.
     */
    private fun hasKid(kid: String): Boolean {
        return dao.getPartiesByKid(kid).isNotEmpty()
    }

    private fun insertKids(kids: List<String>) {
        dao.insertKids(kids)
    }
}
