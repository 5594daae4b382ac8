// Stand-in for androidx.paging.PagingDataAdapter (paging-runtime, Google's Maven repository only):
// a RecyclerView adapter over paging-common's PagingDataPresenter; each page update redraws the list.
package androidx.paging

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers

abstract class PagingDataAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    @Suppress("UNUSED_PARAMETER") diffCallback: DiffUtil.ItemCallback<T>
) : RecyclerView.Adapter<VH>() {

    private val presenter = object : PagingDataPresenter<T>(Dispatchers.Main) {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) = notifyDataSetChanged()
    }

    suspend fun submitData(pagingData: PagingData<T>) = presenter.collectFrom(pagingData)

    protected fun getItem(position: Int): T? = presenter[position]

    override fun getItemCount() = presenter.size

    fun addOnPagesUpdatedListener(listener: () -> Unit) = presenter.addOnPagesUpdatedListener(listener)
}
