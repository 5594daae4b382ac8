/*
 * Shows one uploaded file as a row with its name, an optional description and an optional date,
 * and opens it in a PDF or image viewer when clicked. Construction inflates the layout, starts a
 * background details fetch, and picks the icon, click handler and visibility from the resolver's
 * result for the file type. loadDetails serves both the first fill and the click handlers, so each
 * click fetches the details again and opens the viewer only when that fetch returns data.
 */
package com.zalvitix.zalvitix

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalvitix.zalvitix.activity.ZalvitixImageViewActivity
import com.zalvitix.zalvitix.activity.ZalvitixPdfViewActivity
import inputform.BaseLayoutView
import inputform.DialogHandle
import inputform.DialogResolver
import inputform.ResourceIds
import inputform.TimeFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import link.FileUploadConfig

/**
 * Only this code constructor exists, with no XML attribute constructor, so the view is created in
 * code.
 */
@SuppressLint("ViewConstructor")
class FileEntryView(
    context: Context,
    key   : String,
    value : FileUploadConfig
) : BaseLayoutView(context, null) {

    init {
        val root = LayoutInflater.from(context).inflate(ResourceIds.layout.view_file_entry, this)
        root.findViewById<TextView>(ResourceIds.id.tv_file_name).text = key

        // This fetch runs alongside the branch below, and the text views fill in whenever it
        // finishes.
        scope.launch { loadDetails(root, value) }

        when (DialogResolver.resolve(value.fileTypeValue)) {
            is DialogHandle.Pdf -> {
                root.findViewById<ImageView>(ResourceIds.id.iv_file_icon).setImageResource(ResourceIds.drawable.ic_pdf)
                root.setOnClickListener { openPdf(root, value, context, key) }
            }
            is DialogHandle.Image -> {
                root.setOnClickListener { openImage(root, value, context, key) }
                // A blank token skips the thumbnail load and leaves the icon view untouched.
                if (value.fileTokenValue.isNotBlank()) {
                    scope.launch { loadThumbnail(root, context, value) }
                }
            }
            // Hidden removes the whole row from the layout and attaches no click handler.
            DialogHandle.Hidden -> root.visibility = View.GONE
        }
    }

    // ── Fetch metadata; write into views if available ────────────────────────

    private suspend fun loadDetails(root: View, value: FileUploadConfig): Boolean {
        // A null result returns false and leaves the description and date views as they were.
        val info = withContext(Dispatchers.IO) {
            fetchFileDetails(context, value)
        } ?: return false

        // The description and the date are each shown only when present and non-blank, so either
        // one can appear without the other.
        info.description?.takeIf { it.isNotBlank() }?.let { desc ->
            root.findViewById<TextView>(ResourceIds.id.tv_file_description).apply {
                text       = desc
                visibility = View.VISIBLE
            }
        }

        info.timestamp?.let { ts ->
            TimeFormat.format(ts)?.takeIf { it.isNotBlank() }?.let { fmt ->
                root.findViewById<TextView>(ResourceIds.id.tv_file_date).apply {
                    text       = fmt
                    visibility = View.VISIBLE
                }
            }
        }

        return true
    }

    // ── Click handlers: fetch first, open only on success ────────────────────

    private fun openPdf(root: View, value: FileUploadConfig, context: Context, name: String) {
        scope.launch {
            // A failed fetch quietly skips opening the viewer; the token and display name are
            // passed to it as extras.
            if (loadDetails(root, value)) {
                context.startActivity(
                    Intent(context, ZalvitixPdfViewActivity::class.java).apply {
                        putExtra("token",    value.fileTokenValue)
                        putExtra("fileName", name)
                    }
                )
            }
        }
    }

    private fun openImage(root: View, value: FileUploadConfig, context: Context, name: String) {
        scope.launch {
            // Follows the same fetch-then-open flow as openPdf, with the image viewer activity.
            if (loadDetails(root, value)) {
                context.startActivity(
                    Intent(context, ZalvitixImageViewActivity::class.java).apply {
                        putExtra("token",    value.fileTokenValue)
                        putExtra("fileName", name)
                    }
                )
            }
        }
    }
}
