/*
 * Builds a view that shows a ModelUrl's keyText underlined and, when tapped, starts
 * ZalvitixWebViewActivity with valueText under the "url" extra. The init block inflates the LINK
 * layout into this view and wires the click, so each LinkView is ready as soon as it is
 * constructed.
 */
package inputform

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.zalvitix.zalvitix.activity.ZalvitixViewActivity
import com.zalvitix.zalvitix.activity.ZalvitixWebViewActivity
import link.ModelUrl

/**
 * The only constructor takes an activity and a ModelUrl instead of the standard view constructor,
 * so this view can't be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class LinkView internal constructor(context: ZalvitixViewActivity, value: ModelUrl, attrs: AttributeSet? = null) : BaseLinkView(context, attrs) {
    init {
        val view = LayoutInflater.from(context).inflate(
            ResourceIds.ViewTypes.LINK,
            this
        )

        val textView = view.findViewById<TextView>(
            ResourceIds.ViewIds.LINK_TEXT
        )

        // The <u> tags underline the text, and FROM_HTML_MODE_COMPACT separates block elements
        // with single newlines.
        textView.text = Html.fromHtml(
            StringBuilder().append("<u>").append(value.keyText).append("</u>").toString(),
            Html.FROM_HTML_MODE_COMPACT
        )

        view.setOnClickListener {
            openLinkInWebView(context, value, it)
        }
    }

    companion object {
        /**
         * Because the intent is started from an activity context, no new-task flag is needed.
         */
        private fun openLinkInWebView(
            context: ZalvitixViewActivity,
            value: ModelUrl,
            view: View,
        ) {
            val intent = Intent(context, ZalvitixWebViewActivity::class.java)
            intent.putExtra("url", value.valueText)

            context.startActivity(intent)
        }
    }
}
