/*
 * Hand-written view bindings for the module's layouts. Most classes inflate a layout and look up
 * their views by id at construction through the shared find helper, so a layout missing a view
 * fails right there with the view's name. A few classes instead take their views ready-made as
 * constructor arguments. The row bindings use swipe rows as their root.
 */
package inputform

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.google.android.material.textfield.TextInputEditText

/** A binding over an inflated layout; a missing view fails at once with its name. */
abstract class LayoutBinding<R : View>(private val rootView: R) : ViewBinding {
    /**
     * Returns the root with its concrete type, so callers need no cast.
     */
    override fun getRoot(): R = rootView

    /**
     * findViewById returns null for an absent id. That null is turned into an exception naming the
     * resource, so the failure happens here and not later at the first use of the view.
     */
    protected fun <T : View> find(id: Int): T = rootView.findViewById(id)
        ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
}

/**
 * The cast is unchecked inside this function. A root of the wrong type fails with
 * ClassCastException at the call site that expects the concrete type.
 */
@Suppress("UNCHECKED_CAST")
private fun <R : View> LayoutInflater.root(layout: Int, parent: ViewGroup? = null, attach: Boolean = false) =
    inflate(layout, parent, attach) as R

/**
 * All views are passed in ready-made; nothing here looks views up or checks that they exist.
 */
class ZalvitixViewBinding(
    val rootView: LinearLayout,
    val fileContainer: LinearLayout,
    val closeButton: TextView,
    val verifyButton: ImageView,
    val keyValueContainer: LinearLayout,
    val qrImage: ImageView,
    val claimButton: LinearLayout,
    val tanLayout: LinearLayout,
    val certificateName: TextView,
    val relyingPartyUrl: TextView,
    val issueDate: TextView,
    val expiryDate: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}

/**
 * The views are passed in rather than found by id, so find is not used here.
 */
class ZalvitixCodeBinding(root: LinearLayout, val close: TextView, val verify: AppCompatButton, val qrImage: ImageView, val tan: TextView) :
    LayoutBinding<LinearLayout>(root)

/**
 * The fields are initialized in declaration order at construction, so the first missing view stops
 * the binding.
 */
class IssuanceBinding(root: LinearLayout) : LayoutBinding<LinearLayout>(root) {
    val titleEdit: EditText = find(ResourceIds.ViewIds.titleEdit)
    val cancelButton: TextView = find(ResourceIds.ViewIds.cancelButton)
    val addButton: TextView = find(ResourceIds.ViewIds.addButton)
    val submitButton: TextView = find(ResourceIds.ViewIds.submitButton)
    val recyclerView: RecyclerView = find(ResourceIds.ViewIds.recyclerView)

    companion object {
        // Inflates with no parent and does not attach the root, so the caller must set it as
        // content.
        fun inflate(inflater: LayoutInflater) = IssuanceBinding(inflater.root(ResourceIds.layout.zalvitix_issuance))
    }
}

class ImageViewBinding(root: LinearLayout) : LayoutBinding<LinearLayout>(root) {
    val closeButton: TextView = find(ResourceIds.ViewIds.closeButton)
    val titleText: TextView = find(ResourceIds.ViewIds.titleText)
    val progressLayout: View = find(ResourceIds.ViewIds.progressLayout)

    companion object {
        // Inflated without a parent, like the issuance screen.
        fun inflate(inflater: LayoutInflater) = ImageViewBinding(inflater.root(ResourceIds.layout.zalvitix_image_view))
    }
}

/** The rows of the issuance list: each is a swipe row whose remove control deletes it. */
class ItemDateBinding(root: SwipeRevealLayout) : LayoutBinding<SwipeRevealLayout>(root) {
    val data: TextView = find(ResourceIds.ViewIds.DATA)
    val labelView: TextView = find(ResourceIds.ViewIds.LABEL)
    val typeLabel: TextView = find(ResourceIds.ViewIds.TYPE_LABEL)
    /**
     * The remove control is the layout behind the swipe row, found under the id REMOVE_LAYOUT.
     */
    val removeButton: View = find(ResourceIds.ViewIds.REMOVE_LAYOUT)

    companion object {
        // The parent and attach flag are passed on to the inflater. RecyclerView rows pass their
        // parent with attach false.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemDateBinding(inflater.root(ResourceIds.ViewTypes.GENERIC, parent, attach))
    }
}

class ItemLabelBinding(root: SwipeRevealLayout) : LayoutBinding<SwipeRevealLayout>(root) {
    /**
     * Uses the same LABEL id as the date row, but inflates its own layout.
     */
    val labelText: TextView = find(ResourceIds.ViewIds.LABEL)
    val removeButton: View = find(ResourceIds.ViewIds.REMOVE_LAYOUT)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemLabelBinding(inflater.root(ResourceIds.ViewTypes.LABEL, parent, attach))
    }
}

/**
 * Takes the spinner, remove area and label ready-made instead of finding them by id.
 */
class ItemChoiceBinding(root: SwipeRevealLayout, val spinner: Spinner, val removeLayout: FrameLayout, val label: TextInputEditText) :
    LayoutBinding<SwipeRevealLayout>(root)

/**
 * Holds only the swipe root and its remove area.
 */
class ItemSpacerBinding(root: SwipeRevealLayout, val removeLayout: FrameLayout) : LayoutBinding<SwipeRevealLayout>(root)

class ItemContactBinding(root: SwipeRevealLayout) : LayoutBinding<SwipeRevealLayout>(root) {
    val pictureView: ImageView = find(ResourceIds.ViewIds.pictureView)
    val firstField: TextView = find(ResourceIds.ViewIds.firstField)
    val secondField: TextView = find(ResourceIds.ViewIds.secondField)
    val thirdField: TextView = find(ResourceIds.ViewIds.thirdField)
    val fourthField: TextView = find(ResourceIds.ViewIds.fourthField)
    /**
     * The control in the contact row that adds a file.
     */
    val addFile: View = find(ResourceIds.ViewIds.addFile)
    val removeButton: View = find(ResourceIds.ViewIds.REMOVE_LAYOUT)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemContactBinding(inflater.root(ResourceIds.ViewTypes.CONTACT, parent, attach))
    }
}

class ItemTableBinding(root: SwipeRevealLayout) : LayoutBinding<SwipeRevealLayout>(root) {
    /**
     * A nested list inside the row for the table's own entries.
     */
    val tableRecycler: RecyclerView = find(ResourceIds.ViewIds.tableRecycler)
    val removeButton: View = find(ResourceIds.ViewIds.REMOVE_LAYOUT)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemTableBinding(inflater.root(ResourceIds.ViewTypes.TABLE, parent, attach))
    }
}

class ItemFileBinding(root: SwipeRevealLayout) : LayoutBinding<SwipeRevealLayout>(root) {
    /**
     * An editable name for the attached file, next to its upload control.
     */
    val fileName: EditText = find(ResourceIds.ViewIds.fileName)
    val uploadButton: View = find(ResourceIds.ViewIds.uploadButton)
    val removeButton: View = find(ResourceIds.ViewIds.REMOVE_LAYOUT)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemFileBinding(inflater.root(ResourceIds.ViewTypes.FILE, parent, attach))
    }
}
