package com.zalvitix.zalvitix.scanner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import device.camera.StillCamera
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
            val bitmap = StillCamera.frame(width.coerceAtLeast(FRAME_SIZE), height.coerceAtLeast(FRAME_SIZE))
            preview.setImageBitmap(bitmap)
            val text = BitmapQrReader.read(bitmap)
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

    /** Starts scanning when the device has a camera, with its torch on while it scans if asked. */
    fun start(vibrate: Boolean, flash: Boolean, onCode: (String) -> Unit) {
        this.onCode = onCode
        this.vibrate = vibrate
        handler.removeCallbacks(frame)
        if (StillCamera.isAvailable()) {
            StillCamera.setTorch(flash)
            handler.post(frame)
        }
    }

    fun stop() {
        handler.removeCallbacks(frame)
        StillCamera.setTorch(false)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    private companion object {
        const val FRAME_MS = 300L
        const val FRAME_SIZE = 240
    }
}
