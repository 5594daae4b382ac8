/*
 * Reuses the history layout, with rows from Zalvitix.getWalletItemPaging fed through a
 * PagingDataAdapter. Each row is titled with the certificate data's name or, lacking it, the
 * code's issuer, and shows the creation time below. The empty view shows NO_WALLET_ITEMS while the
 * list is empty.
 */
package vn.lansaria.tse.client.zalvitix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemRowBinding
import com.zalvitix.zalvitix.Zalvitix
import com.zalvitix.zalvitix.data.local.wallet.QrCodeWallet
import inputform.ResourceIds
import inputform.TimeFormat
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import vn.lansaria.tse.client.databinding.FragmentHistoryBinding

/** The claimed codes: a tap shows one (without a claim button), the last text deletes it. */
class WalletFragment : BaseBindingFragment<FragmentHistoryBinding>(FragmentHistoryBinding::inflate) {

    private class Holder(val binding: ItemRowBinding) : RecyclerView.ViewHolder(binding.root)

    private val adapter = object : PagingDataAdapter<QrCodeWallet, Holder>(object : DiffUtil.ItemCallback<QrCodeWallet>() {
        /**
         * Rows are matched by id and compared with ==, so an item whose contents change is rebound
         * in place.
         */
        override fun areItemsTheSame(oldItem: QrCodeWallet, newItem: QrCodeWallet) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: QrCodeWallet, newItem: QrCodeWallet) = oldItem == newItem
    }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemRowBinding.inflateInto(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // getItem returns null for a paging placeholder that is not yet loaded; that row is
            // left unbound.
            val item = getItem(position) ?: return
            with(holder.binding) {
                iconImage.visibility = View.GONE
                titleText.text = item.qrCode.zalvitixCertificateData?.data?.name ?: item.qrCode.issuer
                subtitleText.text = TimeFormat.format(item.createdAt)
                valueText.setText(ResourceIds.string.DELETE)
                // The item is captured at bind time; the delete runs in the fragment's
                // lifecycleScope, not the view's.
                valueText.setOnClickListener { lifecycleScope.launch { Zalvitix.deleteWalletItem(requireContext(), item) } }
                // An empty tan is passed as null.
                root.setOnClickListener { Zalvitix.generateLayout(requireActivity(), item.qrCode, item.tan.ifEmpty { null }, false) }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = adapter
        binding.noHistory.setText(ResourceIds.string.NO_WALLET_ITEMS)
        adapter.addOnPagesUpdatedListener { binding.noHistory.visibility = if (adapter.itemCount > 0) View.GONE else View.VISIBLE }
        // Collection ends with the view lifecycle, before BaseBindingFragment drops the binding;
        // collectLatest abandons an older PagingData when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch { Zalvitix.getWalletItemPaging(requireContext()).collectLatest { adapter.submitData(it) } }
    }
}
