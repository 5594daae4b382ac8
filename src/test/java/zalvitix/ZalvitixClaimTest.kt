/*
 * This test checks that the claim screen compares a typed TAN with a minted code. A wrong TAN
 * keeps the screen open, shows a "WRONG TAN" toast and leaves the wallet empty. The right TAN
 * finishes the screen with RESULT_OK and stores exactly one wallet item holding that code. claim
 * opens the screen with the decoded info, types the TAN, submits, and waits until the submit
 * button is enabled again.
 */
package zalvitix

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.zalvitix.zalvitix.Zalvitix
import com.zalvitix.zalvitix.activity.ClaimActivity
import com.zalvitix.zalvitix.data.local.ZalvitixDatabase
import com.zalvitix.zalvitix.model.ZalvitixInfo
import com.zalvitix.zalvitix.model.ZalvitixVerificationResult
import inputform.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ZalvitixClaimTest : ZalvitixTestSupport() {

    @Test
    fun claimWithTheRightTanLandsInTheWalletAndAWrongOneIsRefused() {
        assertTrue(syncTrustList())
        // The trust list is synced first so decode returns Success; otherwise the cast fails. The
        // minted TAN is "ABCD2345".
        val info = (Zalvitix.decode(context, mint(tan = "ABCD2345"), false) as ZalvitixVerificationResult.Success).data
        val wallet = ZalvitixDatabase.getInstance(context).walletDao()

        // The wrong TAN has the same length and the same last four characters as the right one.
        val refused = claim(info, "WXYZ2345")
        assertFalse(refused.isFinishing)
        assertEquals("WRONG TAN", ShadowToast.getTextOfLatestToast())
        assertTrue(wallet.getPage(0, 10).isEmpty())

        // The TAN typed with a space must still be accepted, since this claim is expected to
        // succeed against "ABCD2345".
        val claimed = claim(info, "ABCD 2345")
        assertTrue(claimed.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(claimed).resultCode)
        val items = wallet.getPage(0, 10)
        assertEquals(1, items.size)
        assertEquals(info.qrCode, items[0].qrCode.qrCode)
        // The stored data is expected to contain the minted title "Membership card".
        assertTrue(items[0].encryptedData.contains("Membership card"))
    }

    private fun claim(info: ZalvitixInfo, tan: String): ClaimActivity {
        val intent = Intent(context, ClaimActivity::class.java).putExtra("result", info)
        val activity = Robolectric.buildActivity(ClaimActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(ResourceIds.ViewIds.tanInput).setText(tan)
        val submit = activity.findViewById<View>(ResourceIds.ViewIds.submitButton)
        submit.performClick()
        // The button turning enabled again marks the end of the submission; waitFor pumps the main
        // looper meanwhile.
        waitFor { submit.isEnabled }
        return activity
    }
}
