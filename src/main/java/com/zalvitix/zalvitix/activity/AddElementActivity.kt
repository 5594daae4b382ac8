/*
 * Lets the user pick an element type and enter a label, a value and, for File, a document. Add
 * builds the matching InputElement from the type at the spinner's position and returns it, or
 * shows MISSING_VALUE.
 */
package com.zalvitix.zalvitix.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import com.zalvitix.zalvitix.model.InputElement
import com.zalvitix.zalvitix.model.TableItem
import inputform.ResourceIds

/**
 * Builds one element of a new code and returns it as extra "item". The value field holds the
 * text, the link, the choices (comma separated), the card's texts (separated by |) or the table
 * rows (one a line, cells separated by |, the last cell being the row's popup).
 */
class AddElementActivity : BaseActivity() {
    /**
     * The last picked document; the picker resets it to null when cancelled.
     */
    private var fileUri: Uri? = null
    /**
     * Registered as a property, so it happens before the activity starts, as launchers require.
     */
    private val pickFile = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        fileUri = uri
        findViewById<TextView>(ResourceIds.ViewIds.pickFile).text = uri?.lastPathSegment ?: getString(ResourceIds.string.PICK_FILE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.zalvitix_add_element)
        val type = findViewById<Spinner>(ResourceIds.ViewIds.elementType)
        // The spinner lists TYPES in order, so its position indexes TYPES directly.
        type.adapter = ArrayAdapter(this, ResourceIds.ViewTypes.DROPDOWN_ITEM, TYPES)
        findViewById<TextView>(ResourceIds.ViewIds.pickFile).setOnClickListener { pickFile.launch("*/*") }
        findViewById<TextView>(ResourceIds.ViewIds.cancelButton).setOnClickListener { finish() }
        findViewById<TextView>(ResourceIds.ViewIds.addButton).setOnClickListener {
            val label = findViewById<EditText>(ResourceIds.ViewIds.elementLabel).text.toString().trim()
            val value = findViewById<EditText>(ResourceIds.ViewIds.elementValue).text.toString().trim()
            // Splits a line on | and trims each cell: "a | b" gives [a, b].
            val cells = { line: String -> line.split("|").map { it.trim() } }
            // Choice drops empty entries, so "red, ,blue" gives two choices. A table line "a|b|c"
            // gives cells [a, b, empty] with popup c, and a one-cell line gives three empty cells
            // with that cell as popup. Card pads or cuts its texts to four, and File without a
            // picked document gives null.
            val item: InputElement? = when (TYPES[type.selectedItemPosition]) {
                "Label" -> InputElement.BoldLabel(label)
                "Text" -> InputElement.Text(label, value)
                "Date" -> InputElement.Date(label)
                "URL" -> InputElement.URL(label, value)
                "Choice" -> InputElement.Choice(label, value.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toMutableList())
                "Table" -> InputElement.Table(label, value.lines().filter { it.isNotBlank() }.map(cells)
                    .map { TableItem(it.dropLast(1).plus(List(3) { "" }).take(3), listOf(it.last())) })
                "Card" -> InputElement.T4T1p(label, cells(value).plus(List(4) { "" }).take(4))
                "File" -> fileUri?.let { InputElement.File(label, fileUri = it.toString()) }
                else -> InputElement.Spacer
            }
            // Every type except Spacer needs a label, and File also needs a document.
            if (item == null || (label.isEmpty() && item !is InputElement.Spacer)) {
                Toast.makeText(this, ResourceIds.string.MISSING_VALUE, Toast.LENGTH_SHORT).show()
            } else {
                setResult(Activity.RESULT_OK, Intent().putExtra("item", item))
                finish()
            }
        }
    }

    private companion object {
        /**
         * This order sets both the spinner rows and the when branches, so the two have to stay
         * matched.
         */
        val TYPES = listOf("Label", "Text", "Date", "URL", "Choice", "Table", "Card", "File", "Spacer")
    }
}
