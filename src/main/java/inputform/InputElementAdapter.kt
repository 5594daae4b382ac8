/*
 * Shows a list of form elements in a RecyclerView, with one row layout for each kind of element,
 * and lets the user drag rows up or down or remove them. Every change to the list, whether a drag
 * in itemTouchHelper or a remove button in any row, copies currentList, edits the copy and passes
 * it to submitList. DiffCallback then matches rows by elementId, and onCurrentListChanged reports
 * the committed list to onListChange. Row holders write user input (choice label, selected index,
 * file name, date) straight into the bound element objects, so those edits do not trigger
 * onListChange themselves. Each row root is a SwipeRevealLayout whose open or closed state
 * viewBinderHelper tracks by elementId.
 */
package inputform

import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.google.android.material.textfield.TextInputEditText
import com.zalvitix.zalvitix.model.InputElement
import java.util.Calendar
import java.util.Collections

/**
 * onListChange receives the adapter's list after each submitted list has been diffed and
 * committed.
 */
class InputElementAdapter(
    private val onListChange: (List<InputElement>) -> Unit
) : ListAdapter<InputElement, BaseViewHolder<InputElement>>(diffCallback) {

    /**
     * Keeps the swipe-open state of each elementId, so a recycled row shows the state of the
     * element it now displays.
     */
    private val viewBinderHelper = ViewBinderHelper()

    /**
     * Allows drags up and down and no swipe directions, so swipe-to-dismiss is off. The helper
     * only acts once the owner attaches it to the RecyclerView.
     */
    val itemTouchHelper = ItemTouchHelper(object:
        ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or
                ItemTouchHelper.DOWN, 0) {
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // ListAdapter ignores a submitList call that passes the same list instance, so a fresh
            // copy is needed.
            val list = ArrayList<InputElement>()
            list.addAll(currentList)
            val from: Int = viewHolder.absoluteAdapterPosition
            val to: Int = target.absoluteAdapterPosition
            // Adjacent swaps move one item and shift the others by one. For example, moving from 1
            // to 3 on [A,B,C,D] swaps (1,2) and then (2,3), giving [A,C,D,B].
            if (from < to) {
                for (i in from until to) {
                    Collections.swap(list, i, i + 1)
                }
            } else {
                // Moving upward, for example from 3 to 1, swaps (3,2) and then (2,1): [A,B,C,D]
                // becomes [A,B,D,C] and then [A,D,B,C].
                for (i in from downTo to + 1) {
                    Collections.swap(list, i, i - 1)
                }
            }

            // onMove runs once for each position step during a drag, and each step submits a new
            // list that is diffed in the background. Returning true tells the helper that the move
            // was taken.
            submitList(list)

            return true
        }

        // With no swipe directions registered, this helper never reports a swipe, and the callback
        // only logs.
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            if (direction == ItemTouchHelper.LEFT) {
                Log.e("TAG", "onSwiped: LEFT" )
            }
        }


    })

    /**
     * List.remove drops the first entry that is equal to element, and the diff then removes its
     * row.
     */
    private fun removeElement(element: InputElement) {
        val list = ArrayList<InputElement>()
        list.addAll(currentList)

        list.remove(element)

        submitList(list)
    }

    /**
     * The super call must stay in place. The override then forwards each committed list, including
     * the first one submitted.
     */
    override fun onCurrentListChanged(
        previousList: MutableList<InputElement>,
        currentList: MutableList<InputElement>,
    ) {
        super.onCurrentListChanged(previousList, currentList)
        onListChange(currentList)
    }

    /**
     * Text, URL and Date share one generic layout, and GenericViewHolder.bind tells them apart at
     * bind time.
     */
    override fun getItemViewType(position: Int): Int {
        val element = getItem(position)
        return when (element) {
            is InputElement.BoldLabel -> ResourceIds.ViewTypes.LABEL

            is InputElement.Text,
            is InputElement.URL,
            is InputElement.Date,
            -> ResourceIds.ViewTypes.GENERIC

            is InputElement.T4T1p -> ResourceIds.ViewTypes.CONTACT

            is InputElement.Spacer -> ResourceIds.ViewTypes.SPACER

            is InputElement.Choice -> {
                ResourceIds.ViewTypes.CHOICE
            }
            is InputElement.File -> ResourceIds.ViewTypes.FILE

            is InputElement.Table -> ResourceIds.ViewTypes.TABLE

            is InputElement.Type4T1P -> TODO()
        }
    }

    /**
     * Every row layout's root must be a SwipeRevealLayout, or this cast throws ClassCastException.
     * setOpenOnlyOne(true) closes any other open row when this one opens. Swipe state is bound
     * before the holder fills in content.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<InputElement>, position: Int) {
        val element = getItem(position)
        viewBinderHelper.bind((holder.binding.root as SwipeRevealLayout), element.elementId)
        viewBinderHelper.setOpenOnlyOne(true)

        holder.bind(element)
    }

    /**
     * CHOICE and SPACER values double as layout resource ids and are passed straight to inflate.
     * Their bindings are built by hand from looked-up children. Any other unknown type throws
     * IllegalArgumentException.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder<InputElement> {
        return if (viewType == ResourceIds.ViewTypes.GENERIC) {
            GenericViewHolder(
                ItemDateBinding.inflate(LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else if (viewType == ResourceIds.ViewTypes.LABEL) {
            LabelViewHolder(
                ItemLabelBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else if (viewType == ResourceIds.ViewTypes.CHOICE) {
            // The last argument false inflates against parent for layout params without attaching
            // the view, because RecyclerView attaches rows itself.
            val view = LayoutInflater.from(parent.context).inflate(
                ResourceIds.ViewTypes.CHOICE,
                parent, false)

            // Look up the required child views; the first missing one is reported
            var missingId = ResourceIds.ViewIds.SPINNER
            val spinner = ViewBindings.findChildViewById<Spinner>(view, missingId)
            if (spinner != null) {
                missingId = ResourceIds.ViewIds.REMOVE_LAYOUT
                val removeLayout = ViewBindings.findChildViewById<FrameLayout>(view, missingId)
                if (removeLayout != null) {
                    missingId = ResourceIds.ViewIds.TYPE_LABEL
                    // TYPE_LABEL only has to exist; it is not stored in ItemChoiceBinding.
                    if (ViewBindings.findChildViewById<TextView>(view, missingId) != null) {
                        missingId = ResourceIds.ViewIds.LABEL
                        val label = ViewBindings.findChildViewById<TextInputEditText>(view, missingId)
                        if (label != null) {
                            // The cast requires the choice layout's root to be a
                            // SwipeRevealLayout.
                            val binding = ItemChoiceBinding(view as SwipeRevealLayout, spinner, removeLayout, label)

                            return ChoiceViewHolder(binding)
                        }
                    }
                }
            }
            // This line is reached only when one of the nested lookups returned null.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        } else if (viewType == ResourceIds.ViewTypes.SPACER) {
            val view = LayoutInflater.from(parent.context).inflate(
                ResourceIds.ViewTypes.SPACER,
                parent, false)

            // The spacer layout needs only its remove area; a missing one throws with the resource
            // name in the message.
            val removeLayoutId = ResourceIds.ViewIds.REMOVE_LAYOUT
            val removeLayout = ViewBindings.findChildViewById<FrameLayout>(view, removeLayoutId)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(removeLayoutId))

            val binding = ItemSpacerBinding(view as SwipeRevealLayout, removeLayout)

            SpacerViewHolder(binding)
        } else if (viewType == ResourceIds.ViewTypes.CONTACT) {
            FourFieldViewHolder(
                ItemContactBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else if (viewType == ResourceIds.ViewTypes.TABLE) {
            TableViewHolder(
                ItemTableBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false)
            )
        } else if (viewType == ResourceIds.ViewTypes.FILE) {
            FileViewHolder(
                ItemFileBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false)
            )
        } else {
            throw IllegalArgumentException("INVALID VIEW TYPE")
        }
    }

    /**
     * One holder serves Text, URL and Date. bind fills the type tag, label and value for whichever
     * subtype it gets.
     */
    inner class GenericViewHolder(private val binding: ItemDateBinding) : BaseViewHolder<InputElement>(binding) {
        /**
         * ContextUtils.getActivity must return an activity, or the !! throws NullPointerException.
         * This constructor starts the dialog on the current date, not on the element's date.
         */
        private fun showDatePicker(binding: ItemDateBinding, element: InputElement, it: View?) {
            val context = binding.data.context

            val activity = ContextUtils.getActivity(context)

            val datePickerDialog = DatePickerDialog(
                activity!!,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
            )

            datePickerDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // DatePickerDialog gives a month from 0 to 11, as Calendar.set expects. The time of
            // day stays at the current time from getInstance. The cast holds because only Date
            // rows open this picker.
            datePickerDialog.setOnDateSetListener { view, year, month, day ->
                val calendar = Calendar.getInstance()
                calendar.set(year, month, day)

                (element as InputElement.Date).date = calendar.time
                // The display is re-read from the element after the update, so it shows the value
                // the element now reports.
                binding.data.text = DateFormatter.format(element.dateValue)
            }

            datePickerDialog.show()
        }

        override fun bind(data: InputElement) {
            // A recycled row may carry the date picker of an earlier Date element.
            binding.data.setOnClickListener(null)
            // setOnClickListener replaces the previous listener, so a recycled row's remove button
            // always captures the element it now shows.
            if (data is InputElement.Text) {
                binding.typeLabel.text = "TEXT"
                binding.labelView.text = data.textLabel
                binding.data.text = data.textValue

                binding.removeButton.setOnClickListener {
                    removeElement(data)
                }
            } else if (data is InputElement.URL) {
                binding.typeLabel.text = "URL"
                binding.labelView.text = data.labelName
                binding.data.text = data.urlValue

                binding.removeButton.setOnClickListener {
                    removeElement(data)
                }
            } else if (data is InputElement.Date) {
                binding.typeLabel.text = "DATE"
                binding.labelView.text = data.dateLabel
                binding.data.text = DateFormatter.format(data.dateValue)

                // Only Date rows make the value clickable. Text and URL values are shown but not
                // written back here.
                binding.data.setOnClickListener {
                    showDatePicker(binding, data, it)
                }

                binding.removeButton.setOnClickListener {
                    removeElement(data)
                }
            }
        }
    }

    inner class LabelViewHolder(private val binding: ItemLabelBinding) : BaseViewHolder<InputElement>(binding) {
        override fun bind(data: InputElement) {
            // The cast holds because getItemViewType sends only BoldLabel to this holder.
            binding.labelText.text = (data as InputElement.BoldLabel).boldLabel

            binding.removeButton.setOnClickListener {
                removeElement(data)
            }
        }
    }

    inner class ChoiceViewHolder(private val binding: ItemChoiceBinding) : BaseViewHolder<InputElement>(binding) {
        /**
         * Holds the listener added at the last bind, so the next bind can detach it before reusing
         * the field.
         */
        private var watcher: TextWatcher? = null

        override fun bind(data: InputElement) {
            data as InputElement.Choice

            // The watcher of the element this row showed before must not receive this text.
            binding.label.removeTextChangedListener(watcher)
            binding.label.setText(data.choiceLabel)

            // The new watcher is created after setText and added only afterwards, so filling in
            // the stored label does not write it back into the element.
            watcher = object: TextWatcher {
                // Each edit is stored on the element at once, with no submitList call.
                override fun afterTextChanged(text: Editable?) {
                    (data).label = text.toString()
                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int,
                ) {}

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int,
                ) {}
            }
            binding.label.addTextChangedListener(watcher)

            binding.removeLayout.setOnClickListener {
                removeElement(data)
            }

            // A new ArrayAdapter is built on every bind from data.choiceItems, using the same item
            // layout for the closed spinner and its dropdown.
            val adapter = ArrayAdapter(
                binding.root.context,
                ResourceIds.ViewTypes.DROPDOWN_ITEM,
                data.choiceItems
            )

            adapter.setDropDownViewResource(
                ResourceIds.ViewTypes.DROPDOWN_ITEM
            )

            binding.spinner.setAdapter(adapter)
            binding.spinner.setSelection(data.selectedIndex)

            // p2 is the selected position. Each selection is stored on the element, and the
            // listener replaces the one set at an earlier bind.
            binding.spinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    p0: AdapterView<*>?,
                    p1: View?,
                    p2: Int,
                    p3: Long,
                ) {
                    data.selectedIndex = p2
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {}

            }
        }
    }

    inner class SpacerViewHolder(private val binding: ItemSpacerBinding): BaseViewHolder<InputElement>(binding) {
        override fun bind(data: InputElement) {
            // A spacer row has no content, only the remove action.
            binding.removeLayout.setOnClickListener {
                removeElement(data)
            }
        }
    }

    inner class FourFieldViewHolder(private val binding: ItemContactBinding) : BaseViewHolder<InputElement>(binding) {
        override fun bind(data: InputElement) {
            // listItems must hold at least four entries, or the reads below throw
            // IndexOutOfBoundsException.
            data as InputElement.T4T1p

            // The picture is set only when pictureValue is non-null, and the value is parsed as a
            // Uri string.
            data.pictureValue?.let {
                val uri = Uri.parse(it)
                binding.pictureView.setImageURI(uri)
            }

            binding.firstField.setText(data.listItems[0])
            binding.secondField.setText(data.listItems[1])
            binding.thirdField.setText(data.listItems[2])
            binding.fourthField.setText(data.listItems[3])

            // The add-file control is always hidden in this adapter.
            binding.addFile.visibility = View.GONE

            binding.removeButton.setOnClickListener {
                removeElement(data)
            }
        }
    }

    inner class TableViewHolder(private val binding: ItemTableBinding) : BaseViewHolder<InputElement>(binding) {
        override fun bind(data: InputElement) {
            // A new TableRowAdapter over the element's listItems replaces the inner list's adapter
            // on every bind.
            val items = (data as InputElement.Table).listItems

            val adapter = TableRowAdapter(items)

            binding.tableRecycler.adapter = adapter

            val divider = DividerItemDecoration(binding.tableRecycler.context, RecyclerView.VERTICAL)

            // The !! throws if the divider drawable can't be resolved.
            val drawable = ContextCompat.getDrawable(binding.tableRecycler.context, ResourceIds.Drawables.DIVIDER)

            divider.setDrawable(drawable!!)

            // One divider per list, however often the row is bound.
            if (binding.tableRecycler.itemDecorationCount == 0) binding.tableRecycler.addItemDecoration(divider)

            binding.removeButton.setOnClickListener {
                removeElement(data)
            }
        }
    }

    /**
     * Uses the same watcher pattern as ChoiceViewHolder. It shows nameValue and writes each edit
     * to fileName.
     */
    inner class FileViewHolder(private val binding: ItemFileBinding) : BaseViewHolder<InputElement>(binding) {
        private var watcher: TextWatcher? = null

        override fun bind(data: InputElement) {
            data as InputElement.File

            binding.fileName.removeTextChangedListener(watcher)
            binding.fileName.setText(data.nameValue)

            watcher = object: TextWatcher {
                override fun afterTextChanged(text: Editable?) {
                    data.fileName = text.toString()
                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int,
                ) {}

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int,
                ) {}

            }
            binding.fileName.addTextChangedListener(watcher)

            // The upload button is always hidden in this adapter.
            binding.uploadButton.visibility = View.GONE

            binding.removeButton.setOnClickListener {
                removeElement(data)
            }
        }
    }

    /**
     * The copies made by onMove and removeElement hold the same element objects. Unchanged entries
     * therefore compare equal to themselves and their rows are only moved or removed, not bound
     * again.
     */
    class DiffCallback : DiffUtil.ItemCallback<InputElement>() {
        override fun areItemsTheSame(oldItem: InputElement, newItem: InputElement): Boolean {
            return oldItem.elementId == newItem.elementId
        }

        override fun areContentsTheSame(oldItem: InputElement, newItem: InputElement): Boolean {
            return oldItem == newItem
        }
    }

    companion object {
        /**
         * One stateless callback instance is shared by every adapter.
         */
        private val diffCallback = DiffCallback()
    }
}
