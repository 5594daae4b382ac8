/*
 * Shows an image fetched by token in a zoomable view and lets the user save it as a JPEG. onCreate
 * reads the name and token extras and fetches and decodes the image off the main thread. If that
 * fails, it shows an error toast and closes; if it succeeds, it displays the bitmap and wires the
 * save button to saveBitmap. The save button is wired only after a successful load, so saveBitmap
 * is only ever reached with a decoded bitmap.
 */
package com.zalvitix.zalvitix.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.github.chrisbanes.photoview.PhotoView
import com.zalvitix.zalvitix.data.remote.apiService
import inputform.ImageViewBinding
import inputform.ResourceIds
import inputform.decodeBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ZalvitixImageViewActivity : BaseActivity()
{

  private lateinit var binding: ImageViewBinding
  override fun onCreate(savedInstanceState: Bundle?)
  {
    super.onCreate(savedInstanceState)
    binding = ImageViewBinding.inflate(layoutInflater)
    setContentView(binding.root)
    binding.closeButton.setOnClickListener(::onCloseClick)
    // Falls back to "ZALVITIX" when no name is passed. The same value is the title and the base name
    // of the saved JPEG.
    val fileName: String = intent.getStringExtra("fileName") ?: "ZALVITIX"
    binding.titleText.text = fileName
    binding.titleText.isSelected = true
    // Without a token extra nothing is fetched, and the progress layout stays visible until the
    // user closes the screen.
    intent.getStringExtra("token")?.let { token: String ->
      lifecycleScope.launch {
        val bitmap: Bitmap? = withContext(Dispatchers.IO) {
          // A failed request, a null imageData and a failed decode all end as a null bitmap
          // through getOrNull, so the branch below handles these cases together.
          runCatching {
            val response = applicationContext.apiService().fetchImage(token)
            val image: String = checkNotNull(response.imageData)
            image.decodeBitmap()
          }
              .getOrNull()
        }
        if (bitmap == null) {
          Toast.makeText(applicationContext, ResourceIds.string.ERROR, Toast.LENGTH_SHORT).show()
          finish()
          return@launch
        } else {
          binding.progressLayout.visibility = View.GONE
          findViewById<PhotoView>(ResourceIds.id.PHOTO).setImageBitmap(bitmap)
        }
        // The listener is attached only after the bitmap is shown, so tapping save while loading
        // does nothing.
        findViewById<TextView>(ResourceIds.id.SAVE).setOnClickListener {
          saveBitmap(fileName, this@ZalvitixImageViewActivity, bitmap, it)
        }
      }
    }
  }

  private fun saveBitmap(
    fileName: String,
    activity: ZalvitixImageViewActivity,
    bitmap: Bitmap,
    view: View
  )
  {
    val path: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    val file: File = File(path, "$fileName.jpg")
    // An existing file with the same name is not overwritten; the user only gets a toast, and the
    // bitmap is not written.
    if (file.exists()) {
      Toast.makeText(activity.applicationContext, ResourceIds.string.FILE_EXISTS, Toast.LENGTH_SHORT).show()
    } else {
      try {
        // use closes the stream even if compress throws, and quality 100 keeps as much detail as
        // JPEG allows.
        FileOutputStream(file).use { out ->
          bitmap.compress(
            Bitmap.CompressFormat.JPEG,
            100,
            out
          )
        }
        Toast.makeText(activity.applicationContext, ResourceIds.string.SAVED, Toast.LENGTH_SHORT).show()
      } catch (e: IOException) {
        e.printStackTrace()
        Toast.makeText(activity.applicationContext, ResourceIds.string.ERROR, Toast.LENGTH_SHORT).show()
      }
    }
  }

  private fun onCloseClick(view: View)
  {
    finish()
  }


}
