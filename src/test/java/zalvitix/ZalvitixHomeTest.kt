package zalvitix

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemRowBinding
import com.google.zxing.BarcodeFormat
import com.zalvitix.zalvitix.Zalvitix
import com.zalvitix.zalvitix.activity.ZalvitixViewActivity
import com.zalvitix.zalvitix.model.ZalvitixInfo
import device.camera.StillCamera
import inputform.BitmapQrReader
import inputform.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vn.lansaria.tse.client.zalvitix.ZalvitixActivity

@RunWith(RobolectricTestRunner::class)
class ZalvitixHomeTest : ZalvitixTestSupport() {

    @Test
    fun scannedCodeIsShownAndKeptInTheHistory() {
        assertTrue(syncTrustList())
        val qr = mint()
        // The bitmap is given to the camera before the home screen starts, so the scanner sees it
        // in its first frames.
        StillCamera.show(BitmapQrReader.barcodeEncoder.createBitmap(BitmapQrReader.writer.encode(qr, BarcodeFormat.QR_CODE, 600, 600)), "")
        val activity = Robolectric.buildActivity(ZalvitixActivity::class.java).setup().get()

        // waitFor advances the main looper clock in 10 ms steps, which lets the scanner's frames
        // arrive.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val shown = shadowOf(activity).nextStartedActivity
        assertEquals(ZalvitixViewActivity::class.java.name, shown.component?.className)
        assertEquals(qr, (shown.getSerializableExtra("result") as ZalvitixInfo).qrCode)
        assertEquals(1, Zalvitix.getHistories(context).size)

        activity.findViewById<View>(ResourceIds.ViewIds.tabHistory).performClick()
        lateinit var list: RecyclerView
        // The list is captured inside the wait because it may not exist until the history tab has
        // shown. The wait ends when the adapter holds exactly one item.
        waitFor { activity.findViewById<RecyclerView?>(ResourceIds.ViewIds.recyclerView)?.also { list = it }?.adapter?.itemCount == 1 }
        // The list is measured and laid out by hand so that child views exist for getChildAt(0).
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = ItemRowBinding.bind(list.getChildAt(0))
        assertEquals("Membership card", row.titleText.text.toString())
        row.valueText.performClick()
        // Both the stored histories and the adapter must empty, so the deletion reaches storage
        // and the list.
        waitFor { Zalvitix.getHistories(context).isEmpty() && list.adapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(ResourceIds.ViewIds.noHistory).visibility)
    }
}
