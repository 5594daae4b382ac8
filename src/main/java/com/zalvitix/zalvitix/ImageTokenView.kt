/*
 * A card view showing the key as a caption, a 96 square picture and each non-blank content line;
 * the picture is then filled from the server in the background.
 */
package com.zalvitix.zalvitix

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import com.zalvitix.zalvitix.data.remote.apiService
import inputform.BaseLayoutView
import inputform.decodeBitmap
import inputform.square
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import link.ImageTokenModel

/** A card of texts with the picture the server keeps under the model's token. */
@SuppressLint("ViewConstructor")
internal class ImageTokenView(context: Context, model: ImageTokenModel) : BaseLayoutView(context, null) {
    init {
        text(model.key, 13f, color = Color.DKGRAY)
        val picture = ImageView(context).square(96).also { addView(it) }
        model.contents.filter { it.isNotBlank() }.forEach { text(it) }
        // Fetching and decoding run on the IO dispatcher; any failure or missing image data leaves
        // the picture empty.
        scope.launch {
            withContext(Dispatchers.IO) {
                runCatching { context.apiService().fetchImage(model.token).imageData?.decodeBitmap() }.getOrNull()
            }?.let { picture.setImageBitmap(it) }
        }
    }
}
