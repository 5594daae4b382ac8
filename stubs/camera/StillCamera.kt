// Stand-in for the device camera, which Robolectric lacks: every preview frame is the one still
// picture put in with show() (a test's, or the README run's), or none. The torch is only recorded.
package camera

import android.graphics.Bitmap

object StillCamera {
    @Volatile
    private var picture: Bitmap? = null

    @Volatile
    var isOpen = false
        private set

    @Volatile
    var torch = false
        private set

    fun show(bitmap: Bitmap?) {
        picture = bitmap
    }

    fun open(torch: Boolean) {
        isOpen = true
        this.torch = torch
    }

    fun close() {
        isOpen = false
        torch = false
    }

    fun frame(): Bitmap? = if (isOpen) picture else null
}
