/*
 * Builds the rows of the credential screen in code instead of from layouts. BaseLayoutView is a
 * vertical LinearLayout that holds a main-thread coroutine scope, cancelled once the view leaves
 * the window, and a text() helper that creates a TextView and appends it. Its subclasses lay out a
 * model from the link package in init by calling text() in display order. TableRowAdapter fills a
 * RecyclerView with one TextView per table item, and dp and square convert dp sizes to pixels by
 * screen density.
 */
package inputform

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvitix.zalvitix.model.TableItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import link.KeyValueModel
import link.ModelList
import link.ModelWithOptions

/** A vertical row of the credential screen whose work stops when it leaves the window. */
open class BaseLayoutView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings, and
     * Dispatchers.Main runs them on the UI thread.
     */
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    init {
        orientation = VERTICAL
        // With a density of 2.0, dp(6) gives 12 pixels of padding above and below.
        setPadding(0, dp(6), 0, dp(6))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A cancelled scope stays cancelled, so if the view is attached again, coroutines launched
        // on it end at once.
        scope.cancel()
    }

    /**
     * Views appear in the order of the text() calls. The TextView is returned for further setup,
     * such as a click listener.
     */
    protected fun text(value: String?, size: Float = 16f, bold: Boolean = false, color: Int = Color.BLACK) =
        TextView(context).apply {
            text = value
            textSize = size
            setTextColor(color)
            // setTypeface(typeface, BOLD) keeps the current font family and changes only the
            // style.
            if (bold) setTypeface(typeface, Typeface.BOLD)
        }.also { addView(it) }
}

open class BaseLinkView(context: Context, attrs: AttributeSet?) : BaseLayoutView(context, attrs)

/**
 * toInt truncates, so 3 dp at a density of 1.5 gives 4 pixels, from 4.5.
 */
internal fun View.dp(value: Int) = (value * resources.displayMetrics.density).toInt()

internal class KeyValueView(context: Context, model: KeyValueModel) : BaseLayoutView(context, null) {
    init {
        text(model.key, 13f, color = Color.DKGRAY)
        text(model.value)
    }
}

/** A bold heading ("b"), a divider line ("l"), or the key with its note. */
internal class ModelWithOptionsView(context: Context, model: ModelWithOptions) : BaseLayoutView(context, null) {
    init {
        // In the "l" case the key is not shown. The note below is added in all three cases when it
        // is not null.
        when (model.text) {
            "b" -> text(model.key, 18f, bold = true)
            "l" -> addView(View(context).apply { setBackgroundColor(Color.LTGRAY) }, LayoutParams(LayoutParams.MATCH_PARENT, dp(1)))
            else -> text(model.key, 13f, color = Color.DKGRAY)
        }
        model.note?.let { text(it) }
    }
}

/** A table: one row of texts per entry; a tap shows the entry's popup text. */
internal class ModelListView(context: Context, model: ModelList) : BaseLayoutView(context, null) {
    init {
        text(model.key, 13f, color = Color.DKGRAY)
        for (row in model.list) {
            // Each row joins its texts, so ["A", "B"] reads "A  |  B", and a tap on the row opens
            // that row's own popup text.
            text(row.texts.joinToString("  |  ")).setOnClickListener {
                AlertDialog.Builder(context).setMessage(row.popup).setPositiveButton(android.R.string.ok, null).show()
            }
        }
    }
}

/** The table rows of an issuance list entry. */
class TableRowAdapter(private val items: List<TableItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(dp(4), dp(4), dp(4), dp(4)) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as TextView).text = (item.list1L3Alt + item.list2L1Alt).joinToString("  |  ")
    }

    override fun getItemCount() = items.size
}

/**
 * The LinearLayout params take effect only when the parent is a LinearLayout. size is in dp.
 */
internal fun ImageView.square(size: Int) = apply { layoutParams = LinearLayout.LayoutParams(dp(size), dp(size)) }
