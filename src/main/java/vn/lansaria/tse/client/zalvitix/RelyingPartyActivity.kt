/*
 * A paged list from Zalvitix.getRelyingParty is fed into the adapter for the current search text,
 * and the title shows the trust list's info. The sync button fetches the list again and then
 * refreshes that title. A tap hands the row's key to CertificateParser, and a parsed certificate
 * opens in Zalvitix.showCert.
 */
package vn.lansaria.tse.client.zalvitix

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.zalvitix.zalvitix.Zalvitix
import com.zalvitix.zalvitix.data.remote.DataCallback
import inputform.CertificateParser
import inputform.ResourceIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.relyingparty.RelyingPartyAdapter

/** The synced trust list, searchable by name; a tap shows the party's certificate. */
class RelyingPartyActivity : BaseZalvitix() {
    /**
     * When CertificateParser.parse returns null, the tap does nothing.
     */
    private val adapter = RelyingPartyAdapter { rp -> CertificateParser.parse(rp.key)?.let { Zalvitix.showCert(this, it) } }
    private var search: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.zalvitix_relying_parties)
        findViewById<View>(ResourceIds.ViewIds.closeButton).setOnClickListener { finish() }
        findViewById<RecyclerView>(ResourceIds.ViewIds.recyclerView).adapter = adapter
        val empty = findViewById<View>(ResourceIds.ViewIds.noHistory)
        // The empty-list view follows itemCount after each page update, so it also appears when a
        // search matches nothing.
        adapter.addOnPagesUpdatedListener { empty.visibility = if (adapter.itemCount > 0) View.GONE else View.VISIBLE }
        findViewById<EditText>(ResourceIds.ViewIds.searchField).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) = show(text.toString().trim())
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        findViewById<View>(ResourceIds.ViewIds.syncButton).setOnClickListener {
            lifecycleScope.launch(Dispatchers.IO) {
                Zalvitix.getRelyingPartyData(applicationContext, object : DataCallback {
                    override fun onStart() = Unit
                    // Refreshes the title whether the sync succeeded or not.
                    override fun onFinished(isSuccess: Boolean) = showUpdate()
                })
            }
        }
        show("")
        showUpdate()
    }

    private fun show(name: String) {
        // Cancelling the previous collection on every keystroke keeps an older query's pages from
        // overwriting the newer ones in the adapter.
        search?.cancel()
        search = lifecycleScope.launch { Zalvitix.getRelyingParty(applicationContext, name).collectLatest { adapter.submitData(it) } }
    }

    private fun showUpdate() {
        lifecycleScope.launch {
            // Only the lookup runs on IO; the launch itself uses lifecycleScope's main dispatcher,
            // so the view update lands on the UI thread even when showUpdate is called from the
            // sync callback.
            val info = withContext(Dispatchers.IO) { Zalvitix.getRelyingPartyInfo(applicationContext) }
            findViewById<TextView>(ResourceIds.ViewIds.titleText).text =
                getLocalizedString(vn.lansaria.tse.client.AppResources.StringIds.relyingPartyLabel) + ": " + (info.format() ?: "N/A")
        }
    }
}
