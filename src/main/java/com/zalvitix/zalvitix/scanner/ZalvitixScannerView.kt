package com.zalvitix.zalvitix.scanner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import camera.StillCamera
import inputform.BitmapQrReader

/**
 * The camera preview that looks for a QR code in each frame. Frames come from the camera
 * ([StillCamera]) a few times a second while scanning; the first code found stops the scan.
 */
class ZalvitixScannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val preview = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val handler = Handler(Looper.getMainLooper())
    private var onCode: ((String) -> Unit)? = null
    private var vibrate = false

    init {
        addView(preview, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private val frame = object : Runnable {
        override fun run() {
            val bitmap = StillCamera.frame()
            preview.setImageBitmap(bitmap)
            val text = bitmap?.let { BitmapQrReader.read(it) }
            if (text == null) {
                handler.postDelayed(this, FRAME_MS)
                return
            }
            stop()
            if (vibrate) (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)
                ?.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
            onCode?.invoke(text)
        }
    }

    fun start(flash: Boolean, vibrate: Boolean, onCode: (String) -> Unit) {
        this.onCode = onCode
        this.vibrate = vibrate
        StillCamera.open(flash)
        handler.removeCallbacks(frame)
        handler.post(frame)
    }

    fun stop() {
        handler.removeCallbacks(frame)
        StillCamera.close()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    private companion object {
        const val FRAME_MS = 300L
    }
}
