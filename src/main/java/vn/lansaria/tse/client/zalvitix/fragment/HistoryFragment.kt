/*
 * Shows the stored QR code history as a paged list, with a message when the list is empty. The
 * adapter reports item actions back through this fragment's listener methods: showing rebuilds the
 * QR layout, and deleting removes the entry from history. Paged data streams from Zalvitix into
 * the adapter for as long as the view exists.
 */
package vn.lansaria.tse.client.zalvitix.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.cachedIn
import history.HistoryAdapter
import history.HistoryItemListener
import com.zalvitix.zalvitix.Zalvitix
import com.zalvitix.zalvitix.data.local.history.QrCodeHistory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import vn.lansaria.tse.client.AppResources
import vn.lansaria.tse.client.databinding.FragmentHistoryBinding
import vn.lansaria.tse.utils.StringLookup

class HistoryFragment : BaseBindingFragment<FragmentHistoryBinding>(FragmentHistoryBinding::inflate),
        HistoryItemListener {

    /**
     * Created on first use with this fragment as listener, so taps on items arrive at onShowQr and
     * onDeleteClick.
     */
    private val adapter by lazy { HistoryAdapter(this) }

    override fun onShowQr(qr: QrCodeHistory) {
        qr.result.let {
            Zalvitix.generateLayout(requireActivity(), it, claimEnabled = false)
        }
    }

    override fun onDeleteClick(qr: QrCodeHistory) {
        // The delete runs on the IO dispatcher in the fragment's scope rather than the view's.
        lifecycleScope.launch(Dispatchers.IO) {
            Zalvitix.deleteHistory(requireContext(), qr)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = adapter
        binding.noHistory.text = StringLookup.getString(activity, AppResources.StringIds.noHistory)
        // The empty message is re-evaluated from the item count after every data change.
        adapter.onDataChanged { updateEmptyState() }
        viewLifecycleOwner.lifecycleScope.launch {
            // cachedIn keeps loaded pages within this view-bound scope, and collectLatest drops an
            // unfinished submit when newer data arrives.
            Zalvitix.getHistoriesPaging(requireContext())
                .cachedIn(this)
                .distinctUntilChanged()
                .collectLatest {
                    adapter.submitData(it)
                }
        }
    }

    // The empty-state view is shown only while the list has no items.
    private fun updateEmptyState() {
        binding.noHistory.visibility = if (adapter.itemCount >= 1) View.GONE else View.VISIBLE
    }
}
