package com.zalvitix.zalvitix.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.zalvitix.zalvitix.Zalvitix
import com.zalvitix.zalvitix.model.ZalvitixVerificationResult

import inputform.BitmapUtils
import inputform.ZalvitixCodeBinding
import inputform.ResourceIds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import android.widget.Toast

internal class ZalvitixCodeDialog(
    context: Context,
    private val qr: String,
    private val imageBase64: String,
    val tan: String,
) :
    AlertDialog(context, ResourceIds.StyleIds.zalvitixDialog) {

    private var _binding: ZalvitixCodeBinding? = null

    /**
     * Throws if read before onCreate or after the dialog is detached from its window.
     */
    private val binding get() = _binding!!

    /**
     * SupervisorJob keeps one failed verify job from cancelling the scope for later clicks; Main
     * lets results touch the UI directly.
     */
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    init {
        // Must run before setContentView in onCreate, since window features can't be requested
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = LayoutInflater.from(context)
        val root = inflater.inflate(ResourceIds.ViewTypes.dialogZalvitixCode, null, false)

        // Every view of the layout is required; a missing one fails with its resource name
        val close = root.findViewById<TextView>(ResourceIds.ViewIds.close)
            ?: throw missingView(root, ResourceIds.ViewIds.close)
        val verify = root.findViewById<AppCompatButton>(ResourceIds.ViewIds.verify)
            ?: throw missingView(root, ResourceIds.ViewIds.verify)
        val qrImage = root.findViewById<ImageView>(ResourceIds.ViewIds.qrImage)
            ?: throw missingView(root, ResourceIds.ViewIds.qrImage)
        val tanView = root.findViewById<TextView>(ResourceIds.ViewIds.tan)
            ?: throw missingView(root, ResourceIds.ViewIds.tan)
        // Title is only checked for presence and is not kept in the binding.
        root.findViewById<TextView>(ResourceIds.ViewIds.title)
            ?: throw missingView(root, ResourceIds.ViewIds.title)

        // The layout root must be a LinearLayout, otherwise this cast throws ClassCastException.
        _binding = ZalvitixCodeBinding(
            root as LinearLayout,
            close,
            verify,
            qrImage,
            tanView
        )

        setContentView(this.binding.root)
        this.binding.close.setOnClickListener(::onCloseClicked)
        this.binding.tan.text = "TAN: $tan"
        this.binding.qrImage.setImageBitmap(BitmapUtils.fromBase64(imageBase64))
        this.binding.verify.setOnClickListener(::onVerifyClicked)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        _binding = null
        // Cancelling stops a pending decode from building a layout for a detached dialog; later
        // launches on this scope never run.
        scope.cancel()
    }

    private fun missingView(view: View, id: Int): NullPointerException {
        val resourceName = view.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: " + resourceName)
    }

    private fun onCloseClicked(view: View) {
        this.dismiss()
    }

    private fun onVerifyClicked(view: View) {
        scope.launch {
            // Decoding runs on Default to keep the main thread free.
            val result = withContext(Dispatchers.Default) {
                Zalvitix.decode(context, qr, false)
            }

            when (result) {
                is ZalvitixVerificationResult.Success -> {
                    Zalvitix.generateLayout(context, result.data, tan)
                }
                else -> {
                    Toast.makeText(context, "UNKNOWN ERROR", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
