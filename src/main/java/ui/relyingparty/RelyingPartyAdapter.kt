/*
 * Shows paged relying parties in a RecyclerView and passes row taps to the supplied
 * ItemClickListener. PagingDataAdapter feeds items in, and the diff callback matches them by kid
 * and compares the whole data class to detect content changes. onBindViewHolder fills each row's
 * icon, texts and click handler from one item.
 */
package ui.relyingparty

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemRowBinding
import com.zalvitix.zalvitix.model.RelyingParty
import imaging.toBitmap

class RelyingPartyAdapter (
    private val itemRpClick: ItemClickListener
) : PagingDataAdapter<RelyingParty, RelyingPartyAdapter.RelyingPartyViewHolder>(RelyingPartyDiffCallback) {

    object RelyingPartyDiffCallback : DiffUtil.ItemCallback<RelyingParty>() {
        override fun areItemsTheSame(oldItem: RelyingParty, newItem: RelyingParty): Boolean {
            // Identity rests on kid alone, so a party whose name or logo changed is treated as an
            // updated row rather than removed and reinserted.
            return oldItem.kid == newItem.kid
        }

        override fun areContentsTheSame(oldItem: RelyingParty, newItem: RelyingParty): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RelyingPartyViewHolder(ItemRowBinding.inflateInto(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RelyingPartyViewHolder, position: Int) {
        // getItem returns null for placeholders that are not loaded yet, so such a row keeps
        // whatever it showed before.
        getItem(position)?.let { relyingParty ->
            with(holder.binding) {
                // A logo that cannot be decoded leaves the icon unchanged
                runCatching {
                    iconImage.setImageBitmap(toBitmap(relyingParty.logo))
                }
                titleText.text = relyingParty.name
                subtitleText.text = relyingParty.serviceProvider
                // Wraps the url in u tags so that it renders underlined.
                valueText.text = Html.fromHtml("<u>" + relyingParty.url + "</u>", Html.FROM_HTML_MODE_COMPACT)
                root.setOnClickListener { 
                    onRelyingPartyClick(relyingParty, it) 
                }
            }
        }
    }

    private fun onRelyingPartyClick(item: RelyingParty, view: View) {
        itemRpClick.onItemClick(item)
    }

    inner class RelyingPartyViewHolder(val binding: ItemRowBinding) : RecyclerView.ViewHolder(binding.root)
}
