/*
 * The scan tab is the state with no fragment in page: then the scanner runs, while any other tab
 * adds a fresh fragment over it and stops the scanner. A scanned text is decoded off the main
 * thread by Zalvitix.decode. A success opens Zalvitix.generateLayout, and a failure writes the
 * error name into the status line. The status line also tracks the trust-list sync started from
 * onCreate.
 */
package vn.lansaria.tse.client.zalvitix

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.zalvitix.zalvitix.Zalvitix
import com.zalvitix.zalvitix.data.remote.DataCallback
import com.zalvitix.zalvitix.model.ZalvitixVerificationResult
import com.zalvitix.zalvitix.scanner.ZalvitixScannerView
import inputform.ResourceIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.lansaria.tse.client.zalvitix.fragment.HistoryFragment
import vn.lansaria.tse.client.zalvitix.fragment.WalletFragment

/**
 * The module's home: the scanner, with tabs for the scan history, the wallet, the module's
 * settings and issuing a new code. The trust list is synced when it opens.
 */
class ZalvitixActivity : BaseZalvitix() {
    private lateinit var scanner: ZalvitixScannerView
    private lateinit var status: TextView
    private var page: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.zalvitix_home)
        scanner = findViewById(ResourceIds.ViewIds.scannerView)
        status = findViewById(ResourceIds.ViewIds.scanStatus)
        scanner.setOnClickListener { startScan() }
        findViewById<View>(ResourceIds.ViewIds.tabScan).setOnClickListener { showPage(null) }
        findViewById<View>(ResourceIds.ViewIds.tabHistory).setOnClickListener { showPage(HistoryFragment()) }
        findViewById<View>(ResourceIds.ViewIds.tabWallet).setOnClickListener { showPage(WalletFragment()) }
        findViewById<View>(ResourceIds.ViewIds.tabSettings).setOnClickListener { startActivity(Intent(this, SettingActivity::class.java)) }
        findViewById<View>(ResourceIds.ViewIds.tabIssue).setOnClickListener { Zalvitix.issueZalvitixCode(this) }
        syncTrustList()
    }

    fun syncTrustList() {
        val callback = object : DataCallback {
            // The status line goes to SYNCING, then to SCAN_HINT on success or SYNC_FAILED on
            // failure.
            override fun onStart() = status.setText(ResourceIds.string.SYNCING)
            override fun onFinished(isSuccess: Boolean) =
                status.setText(if (isSuccess) ResourceIds.string.SCAN_HINT else ResourceIds.string.SYNC_FAILED)
        }
        lifecycleScope.launch(Dispatchers.IO) { Zalvitix.getRelyingPartyData(applicationContext, callback) }
    }

    private fun showPage(fragment: Fragment?) {
        // One transaction removes the shown page and adds the new one; each tap on History or
        // Wallet creates a new fragment instance.
        supportFragmentManager.beginTransaction().apply {
            page?.let { remove(it) }
            fragment?.let { add(ResourceIds.ViewIds.pageContainer, it) }
        }.commit()
        page = fragment
        if (fragment == null) startScan() else scanner.stop()
    }

    private fun startScan() {
        // Preferences are read on each start, so changed vibrate and flash settings apply from the
        // next start.
        val prefs = PrefsStore(this)
        scanner.start(prefs.isVibrate(), prefs.isFlash(), ::onCode)
    }

    private fun onCode(text: String) {
        lifecycleScope.launch {
            // Results other than Success and Failure are ignored and leave the status line as it
            // is.
            when (val result = withContext(Dispatchers.IO) { Zalvitix.decode(applicationContext, text) }) {
                is ZalvitixVerificationResult.Success -> Zalvitix.generateLayout(this@ZalvitixActivity, result.data)
                is ZalvitixVerificationResult.Failure -> status.text = getString(ResourceIds.string.SCAN_FAILED, result.error.name)
                else -> Unit
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume also follows onCreate, so this is where the scanner first starts; while a page
        // is shown it stays stopped.
        if (page == null) startScan()
    }

    override fun onPause() {
        super.onPause()
        // Stopped on every pause, whichever tab is shown, so the scanner is not left running while
        // the screen is paused.
        scanner.stop()
    }
}
