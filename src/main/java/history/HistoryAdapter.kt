/*
 * Binds paged history rows to list items. Each row shows the relying party's logo when one
 * decodes, the credential name or issuer, and the scan time. Taps go to the listener: on the row
 * to show the code, on the value text to delete it.
 */
package history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemRowBinding
import com.zalvitix.zalvitix.data.local.history.QrCodeHistory
import imaging.toBitmap
import inputform.ResourceIds
import inputform.TimeFormat

/**
 * Receives the row's item: a tap on the row shows it, a tap on the value text deletes it.
 */
interface HistoryItemListener {
    fun onShowQr(qr: QrCodeHistory)
    fun onDeleteClick(qr: QrCodeHistory)
}

/** Scanned codes, newest first: a tap shows the code, the last text deletes it. */
class HistoryAdapter(private val listener: HistoryItemListener) :
    PagingDataAdapter<QrCodeHistory, HistoryAdapter.ViewHolder>(object : DiffUtil.ItemCallback<QrCodeHistory>() {
        /**
         * Rows are matched by their database id.
         */
        override fun areItemsTheSame(oldItem: QrCodeHistory, newItem: QrCodeHistory) = oldItem.id == newItem.id
        /**
         * Data-class equality also compares result, and ZalvitixInfo defines no equals, so it is
         * compared by reference. Rows loaded again from the database therefore always count as
         * changed and are rebound.
         */
        override fun areContentsTheSame(oldItem: QrCodeHistory, newItem: QrCodeHistory) = oldItem == newItem
    }) {

    class ViewHolder(val binding: ItemRowBinding) : RecyclerView.ViewHolder(binding.root)

    // The listener runs after each page update, including an update that leaves the list empty.
    fun onDataChanged(listener: () -> Unit) = addOnPagesUpdatedListener(listener)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemRowBinding.inflateInto(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * Placeholders (null items) are left unbound.
         */
        val item = getItem(position) ?: return
        with(holder.binding) {
            val info = item.result
            // The icon is hidden first, so a recycled row does not keep an earlier logo. It is
            // shown only if this row's logo decodes.
            iconImage.visibility = View.GONE
            info.relyingParty?.let { rp -> runCatching { iconImage.setImageBitmap(toBitmap(rp.logo)); iconImage.visibility = View.VISIBLE } }
            // Falls back to the issuer when the credential has no name.
            titleText.text = info.zalvitixCertificateData?.data?.name ?: info.issuer
            subtitleText.text = TimeFormat.format(item.createdAt)
            valueText.setText(ResourceIds.string.DELETE)
            valueText.setOnClickListener { listener.onDeleteClick(item) }
            root.setOnClickListener { listener.onShowQr(item) }
        }
    }
}
