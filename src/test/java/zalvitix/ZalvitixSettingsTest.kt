/*
 * One test checks the settings screen after a sync and one decoded code in the history. It waits
 * until the title shows the relying-party label with a real value, and the secondary switch turns
 * vibration off. The primary switch makes the home screen turn the torch on while resumed and off
 * when paused. The header opens the relying-party list, and the footer, confirmed in its dialog,
 * clears the history.
 */
package zalvitix

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.zalvitix.zalvitix.Zalvitix
import device.camera.StillCamera
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import vn.lansaria.tse.client.AppResources
import vn.lansaria.tse.client.zalvitix.PrefsStore
import vn.lansaria.tse.client.zalvitix.RelyingPartyActivity
import vn.lansaria.tse.client.zalvitix.SettingActivity
import vn.lansaria.tse.client.zalvitix.ZalvitixActivity
import vn.lansaria.tse.client.zalvitix.ZalvitixApplication

@RunWith(RobolectricTestRunner::class)
class ZalvitixSettingsTest : ZalvitixTestSupport() {

    @Test
    fun settingsKeepTheScannerOptionsAndDeleteTheHistory() {
        assertTrue(syncTrustList())
        // Decoding records a history entry, which the next line checks.
        Zalvitix.decode(context, mint())
        assertEquals(1, Zalvitix.getHistories(context).size)

        val screen = Robolectric.buildActivity(SettingActivity::class.java).create()
        // The launcher runs between create and start, before the screen becomes visible.
        ZalvitixApplication.ZalvitixLauncher.launch(screen.get())
        val activity = screen.start().resume().visible().get()
        val title = activity.findViewById<TextView>(AppResources.ViewIds.settingsTitle)
        val label = activity.getLocalizedString(AppResources.StringIds.relyingPartyLabel)
        // The title reads "label: value"; the wait ends once the value is no longer "N/A".
        waitFor { title.text.startsWith("$label: ") && !title.text.endsWith("N/A") }
        activity.findViewById<SwitchCompat>(AppResources.ViewIds.secondarySwitch).performClick()
        // One click on the secondary switch must leave vibration off.
        assertFalse(PrefsStore(context).isVibrate())
        activity.findViewById<SwitchCompat>(AppResources.ViewIds.primarySwitch).performClick()
        // A null image gives the camera nothing to scan; only the torch state is checked here.
        StillCamera.show(null, "")
        val home = Robolectric.buildActivity(ZalvitixActivity::class.java).setup()
        // With the primary switch turned on, the resumed home screen has the torch on.
        assertTrue(StillCamera.isTorchOn())
        home.pause()
        assertFalse(StillCamera.isTorchOn())

        activity.findViewById<View>(AppResources.ViewIds.settingsHeader).performClick()
        assertEquals(RelyingPartyActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        activity.findViewById<View>(AppResources.ViewIds.settingsFooter).performClick()
        // The clear is confirmed through the dialog's footer container view.
        ShadowDialog.getLatestDialog().findViewById<View>(AppResources.ViewIds.frame_sections_footer_container).performClick()
        waitFor { Zalvitix.getHistories(context).isEmpty() }
    }
}
