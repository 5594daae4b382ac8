/*
 * These tests cover the relying-party sync. The first adds a second issuer, syncs, and checks that
 * the list shows both names in order, that typing "second" narrows it to one row, and that the
 * title starts with the localized label. The second replaces the server's parties with an impostor
 * that claims the real issuer's kid, and expects the sync to fail and store no parties.
 */
package zalvitix

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemRowBinding
import com.zalvitix.zalvitix.data.local.ZalvitixDatabase
import inputform.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.zalvitix.TestIssuer
import vn.lansaria.tse.client.zalvitix.RelyingPartyActivity

@RunWith(RobolectricTestRunner::class)
class ZalvitixTrustListTest : ZalvitixTestSupport() {

    @Test
    fun syncFillsTheRelyingPartyList() {
        // The server already lists the issuer named "Lansaria Test Issuer", so two parties are
        // expected after the sync.
        server.parties += TestIssuer("Second Issuer", "Other", "https://second.test/")
        assertTrue(syncTrustList())

        val activity = Robolectric.buildActivity(RelyingPartyActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(ResourceIds.ViewIds.recyclerView)
        // The list is laid out only after the adapter holds both items, so both rows exist as
        // children.
        waitFor { list.adapter!!.itemCount == 2 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val names = (0 until list.childCount).map { ItemRowBinding.bind(list.getChildAt(it)).titleText.text.toString() }
        assertEquals(listOf("Lansaria Test Issuer", "Second Issuer"), names)

        // The lowercase search text must match "Second Issuer", leaving one row.
        activity.findViewById<EditText>(ResourceIds.ViewIds.searchField).setText("second")
        waitFor { list.adapter!!.itemCount == 1 }
        val label = activity.getLocalizedString(vn.lansaria.tse.client.AppResources.StringIds.relyingPartyLabel)
        assertTrue(activity.findViewById<TextView>(ResourceIds.ViewIds.titleText).text.startsWith("$label: "))
    }

    @Test
    fun aCertificateThatDoesNotMatchItsKidIsNotTrusted() {
        // The server lists an impostor under the kid of the real issuer's certificate.
        val realKid = server.issuer.kid
        // Clearing the list first leaves the impostor as the only party.
        server.parties.clear()
        server.parties += object : TestIssuer("Impostor", "Other", "https://impostor.test/") {
            override val kid = realKid
        }
        // The mismatch fails the whole sync, and nothing is stored in the database.
        assertFalse(syncTrustList())
        assertTrue(ZalvitixDatabase.getInstance(context).relyingPartyDao().getAllRelyingParties().isEmpty())
    }
}
