/*
 * These tests cover the issuance screen. addElement drives the add screen: it clicks add, takes
 * the intent started for a result, builds AddElementActivity from it, fills type, label and value,
 * submits, and feeds the add screen's result back. The first test issues a titled code with one
 * element, reads the TAN from the dialog, verifies, and checks that the view screen gets that TAN
 * and a code that decodes successfully. The second test checks that a choice element keeps its
 * pick after its row is bound again.
 */
package zalvitix

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.ViewGroup
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.zalvitix.zalvitix.Zalvitix
import com.zalvitix.zalvitix.activity.AddElementActivity
import com.zalvitix.zalvitix.activity.ZalvitixIssuanceActivity
import com.zalvitix.zalvitix.activity.ZalvitixViewActivity
import com.zalvitix.zalvitix.model.InputElement
import com.zalvitix.zalvitix.model.ZalvitixInfo
import com.zalvitix.zalvitix.model.ZalvitixVerificationResult
import inputform.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ZalvitixIssuanceTest : ZalvitixTestSupport() {

    /** Adds an element of the given type (its place in the type list) through the add screen. */
    private fun addElement(activity: ZalvitixIssuanceActivity, type: Int, label: String, value: String) {
        activity.findViewById<View>(ResourceIds.ViewIds.addButton).performClick()
        // The request is kept for receiveResult below. Clearing the started activities ensures a
        // later peekNextStartedActivity sees only what the screen starts afterwards.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).clearNextStartedActivities()
        val add = Robolectric.buildActivity(AddElementActivity::class.java, request.intent).setup().get()
        // type is a position in the element-type spinner; the tests use 1 and 4.
        add.findViewById<Spinner>(ResourceIds.ViewIds.elementType).setSelection(type)
        add.findViewById<EditText>(ResourceIds.ViewIds.elementLabel).setText(label)
        add.findViewById<EditText>(ResourceIds.ViewIds.elementValue).setText(value)
        add.findViewById<View>(ResourceIds.ViewIds.addButton).performClick()
        // The add screen's result intent is delivered by hand, tied to the original request
        // intent, as if the add screen had returned.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(add).resultIntent)
    }

    @Test
    fun issuedCodeIsAcceptedByTheVerifier() {
        // The sync puts the server's issuer on the trust list, which the final decode needs in
        // order to return Success.
        assertTrue(syncTrustList())
        val activity = Robolectric.buildActivity(ZalvitixIssuanceActivity::class.java).setup().get()
        activity.findViewById<EditText>(ResourceIds.ViewIds.titleEdit).setText("Team pass")

        addElement(activity, 1, "Holder", "Bob Tran")

        val submit = activity.findViewById<View>(ResourceIds.ViewIds.submitButton)
        // The submit button is waited on until it is enabled before it is clicked.
        waitFor { submit.isEnabled }
        submit.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog text reads "TAN: " followed by the code; after stripping the prefix exactly 8
        // characters must remain.
        val tan = dialog.findViewById<TextView>(ResourceIds.ViewIds.tan).text.removePrefix("TAN: ").toString()
        assertEquals(8, tan.length)

        dialog.findViewById<View>(ResourceIds.ViewIds.verify).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val shown = shadowOf(activity).nextStartedActivity
        assertEquals(ZalvitixViewActivity::class.java.name, shown.component?.className)
        // The TAN shown in the dialog is passed on to the view screen as the "tan" extra.
        assertEquals(tan, shown.getStringExtra("tan"))
        val info = shown.getSerializableExtra("result") as ZalvitixInfo
        assertEquals("Team pass", info.zalvitixCertificateData?.data?.name)
        // Decoding with the app's own verifier shows that the issued code is accepted.
        assertTrue(Zalvitix.decode(context, info.qrCode, false) is ZalvitixVerificationResult.Success)
    }

    @Test
    fun aChoiceKeepsItsPickWhenItsRowIsBoundAgain() {
        val activity = Robolectric.buildActivity(ZalvitixIssuanceActivity::class.java).setup().get()
        // "S, M, L" gives three options, so index 2 below picks the third.
        addElement(activity, 4, "Size", "S, M, L")
        val list = activity.binding.recyclerView
        // Each layout pass measures the list, lays it out at 1080x1920 and idles the looper so
        // posted updates run.
        fun layout() {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // This searches the row's view tree depth first and returns the first Spinner found, or
        // null.
        fun spinner(view: View): Spinner? = view as? Spinner
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { spinner(group.getChildAt(it)) } }
        layout()
        spinner(list.getChildAt(0))!!.setSelection(2)
        layout()
        // Rebinding row 0 must not overwrite the selection stored in the adapter's list item.
        activity.adapter.notifyItemChanged(0)
        layout()
        assertEquals(2, (activity.adapter.currentList[0] as InputElement.Choice).selectedIndex)
    }
}
