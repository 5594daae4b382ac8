/*
 * Downloads the Base64 file behind the "token" extra and writes it to the cache. It renders every
 * page into a bitmap off the main thread, then stacks the pages as images under the title. Any
 * failure while fetching, decoding or rendering leads to the same path: an error toast, and the
 * screen closes.
 */
package com.zalvitix.zalvitix.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.zalvitix.zalvitix.data.remote.apiService
import inputform.ImageViewBinding
import inputform.ResourceIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** Shows the pages of an attached PDF (extras "token" and "fileName"). */
class ZalvitixPdfViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ImageViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.closeButton.setOnClickListener { finish() }
        binding.titleText.text = intent.getStringExtra("fileName") ?: "PDF"
        // This screen offers no save action, so that control is hidden.
        findViewById<View>(ResourceIds.id.SAVE).visibility = View.GONE
        // Without a token there is nothing to fetch, so the screen closes. The title and close
        // button are already set up at that point.
        val token = intent.getStringExtra("token") ?: return finish()
        lifecycleScope.launch {
            // The network, file and render work runs on the IO dispatcher. Only the finished
            // bitmaps come back to the main thread.
            val pages = withContext(Dispatchers.IO) {
                // Any exception in this block becomes a null result, which takes the error path
                // below.
                runCatching {
                    // A single fixed cache file is used, so each viewing overwrites the file from
                    // the previous one.
                    val file = File(cacheDir, "attachment.pdf")
                    // A null fileData throws here, so a response without data is handled like any
                    // other failure.
                    file.writeBytes(Base64.decode(checkNotNull(apiService().fetchFile(token).fileData), Base64.DEFAULT))
                    // The descriptor is opened read-only. Closing the renderer through use also
                    // releases each page that was already closed inside.
                    PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { pdf ->
                        (0 until pdf.pageCount).map { i ->
                            pdf.openPage(i).use { page ->
                                Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888).also {
                                    // A new ARGB bitmap starts out transparent. Filling it with
                                    // white first gives pages with no painted background a white
                                    // backdrop instead of a see-through one.
                                    it.eraseColor(Color.WHITE)
                                    page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                                }
                            }
                        }
                    }
                }.getOrNull()
            }
            // A toast created with the application context stays on screen after the activity has
            // finished.
            if (pages == null) {
                Toast.makeText(applicationContext, ResourceIds.string.ERROR, Toast.LENGTH_SHORT).show()
                return@launch finish()
            }
            // The progress view is hidden only on success; the error path closes the whole screen
            // instead.
            binding.progressLayout.visibility = View.GONE
            val container = findViewById<LinearLayout>(ResourceIds.ViewIds.pages)
            // Each page becomes one ImageView. adjustViewBounds keeps the page's aspect ratio at
            // the container's width.
            pages.forEach { page -> container.addView(ImageView(this@ZalvitixPdfViewActivity).apply { setImageBitmap(page); adjustViewBounds = true }) }
        }
    }
}
