package zalvitix

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.zalvitix.zalvitix.PayloadDecoder
import com.zalvitix.zalvitix.Zalvitix
import com.zalvitix.zalvitix.activity.ZalvitixViewActivity
import com.zalvitix.zalvitix.model.ZalvitixVerificationError
import com.zalvitix.zalvitix.model.ZalvitixVerificationResult
import inputform.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.zalvitix.TestIssuer
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.util.zip.DeflaterOutputStream
import java.util.zip.InflaterInputStream
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
class ZalvitixVerifyTest : ZalvitixTestSupport() {

    @Test
    fun codeFromTheSyncedIssuerVerifiesAndShowsItsFields() {
        assertTrue(syncTrustList())
        val result = Zalvitix.decode(context, mint(), false)
        assertTrue(result is ZalvitixVerificationResult.Success)
        val info = (result as ZalvitixVerificationResult.Success).data
        assertEquals("Lansaria Test Issuer", info.issuer)

        val intent = Zalvitix.generateLayoutIntent(context, info)
        val activity = Robolectric.buildActivity(ZalvitixViewActivity::class.java, intent).setup().get()
        assertEquals("MEMBERSHIP CARD", activity.findViewById<TextView>(ResourceIds.ViewIds.certificateName).text.toString())
        assertEquals("https://issuer.lansaria.test/", activity.findViewById<TextView>(ResourceIds.ViewIds.relyingPartyUrl).text.toString())
        val texts = activity.findViewById<LinearLayout>(ResourceIds.ViewIds.keyValueContainer).allTexts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Holder", "Alice Nguyen", "Website")))
    }

    @Test
    fun refusedCodesNameTheirFault() {
        assertTrue(syncTrustList())
        fun error(qr: String) = (Zalvitix.decode(context, qr, false) as ZalvitixVerificationResult.Failure).error

        val good = mint()
        // The holder's name changed inside the signed message, the signature kept.
        val cose = InflaterInputStream(PayloadDecoder().decode(good.removePrefix("QC1:")).inputStream()).readBytes()
        val forged = String(cose, Charsets.ISO_8859_1).replace("Alice", "Mallo").toByteArray(Charsets.ISO_8859_1)
        val tampered = "QC1:" + TestIssuer.base45(ByteArrayOutputStream().also { o -> DeflaterOutputStream(o).use { it.write(forged) } }.toByteArray())
        assertEquals(ZalvitixVerificationError.INVALID_ZALVITIX_DATA, error("not a credential"))
        assertEquals(ZalvitixVerificationError.CRYPTOGRAPHIC_SIGNATURE_INVALID, error(tampered))
        assertEquals(ZalvitixVerificationError.VERIFICATION_FAILED, error(mint(by = TestIssuer("Stranger", "Nobody", "https://x.test/"))))
        assertEquals(ZalvitixVerificationError.ZALVITIX_CERTIFICATE_EXPIRED,
            error(mint(from = Instant.now().minus(10, ChronoUnit.DAYS), to = Instant.now().minus(1, ChronoUnit.DAYS))))
        assertEquals(ZalvitixVerificationError.INVALID_ISSUANCE_TIME, error(mint(from = Instant.now().plus(1, ChronoUnit.DAYS))))
    }

    private fun android.view.ViewGroup.allTexts(): List<String> = children.flatMap {
        when (it) {
            is TextView -> sequenceOf(it.text.toString())
            is android.view.ViewGroup -> it.allTexts().asSequence()
            else -> emptySequence()
        }
    }.toList()
}
