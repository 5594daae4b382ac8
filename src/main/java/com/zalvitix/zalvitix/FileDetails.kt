package com.zalvitix.zalvitix

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.zalvitix.zalvitix.data.remote.FileDetails
import com.zalvitix.zalvitix.data.remote.apiService
import inputform.ResourceIds
import inputform.decodeBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import link.FileUploadConfig

/** The description and upload time of an attached file; null when the server does not answer. */
fun fetchFileDetails(context: Context, config: FileUploadConfig): FileDetails? =
    runCatching { context.apiService().fetchFileDetails(config.fileTokenValue).execute().body() }.getOrNull()

/** Puts the attached image itself in the row's icon. */
suspend fun loadThumbnail(root: View, context: Context, config: FileUploadConfig) {
    withContext(Dispatchers.IO) {
        runCatching { context.apiService().fetchImage(config.fileTokenValue).imageData?.decodeBitmap() }.getOrNull()
    }?.let { root.findViewById<ImageView>(ResourceIds.id.iv_file_icon).setImageBitmap(it) }
}
