/*
 * Shows username suggestions in a list, with each row holding a prefix label and a value label.
 * getView hands every row to bindRow. bindRow inflates a row when none is offered for reuse and
 * otherwise reuses an existing one. It then fills both labels from the suggestion at that
 * position. A ViewHolder stored in the row's tag keeps the two label lookups, so a reused row
 * skips findViewById.
 */
package app.countrypicker

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import vn.lansaria.tse.client.AppResources

class UsernameSuggestionAdapter(context: Context, usernameSuggestion: List<UsernameSuggestion>) :
    ArrayAdapter<UsernameSuggestion>(
        context,
        AppResources.LayoutIds.itemUsernameSuggestion,
        AppResources.ViewIds.suggestionLabel,
        usernameSuggestion
    ) {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    fun bindRow(integer: Int, view: View?, group: ViewGroup): View {
        var convertView = view
        val holder: ViewHolder
        // Clears the parent's background to fully transparent on every row bind, not only when a
        // row is first inflated.
        group.setBackgroundColor(Color.parseColor("#00000000"))
        if (convertView == null) {
            convertView = inflater.inflate(AppResources.LayoutIds.itemUsernameSuggestion, group, false)
            holder = ViewHolder()
            holder.setPrefixView(convertView.findViewById<View>(AppResources.ViewIds.prefixLabel) as TextView)
            holder.setValueView(convertView.findViewById<View>(AppResources.ViewIds.valueLabel) as TextView)
            // The holder goes in the tag so a recycled row can skip findViewById; a reused row
            // must come from this adapter, or the cast below fails.
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val usernameSuggestion = getItem(integer)
        // Both labels are set on every call, so a reused row never keeps text from the suggestion
        // it showed before.
        holder.getPrefixView()!!.text = usernameSuggestion!!.getPrefix()
        holder.getValueView()!!.text = usernameSuggestion.getValue()

        return convertView!!
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return bindRow(position, convertView, parent)
    }

    class ViewHolder {
        private var prefixView: TextView? = null
        private var valueView: TextView? = null

        fun getPrefixView(): TextView? {
            return prefixView
        }

        fun setPrefixView(prefixView: TextView?) {
            this.prefixView = prefixView
        }

        fun setValueView(valueView: TextView?) {
            this.valueView = valueView
        }

        fun getValueView(): TextView? {
            return valueView
        }
    }


}
