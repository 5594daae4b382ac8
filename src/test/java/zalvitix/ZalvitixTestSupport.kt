package zalvitix

import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonParser
import com.zalvitix.zalvitix.Zalvitix
import com.zalvitix.zalvitix.data.remote.DataCallback
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import server.zalvitix.ZalvitixServer
import vn.lansaria.tse.client.R
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit

/** Starts the QR-credential server stand-in where the app's setting points, for each test. */
abstract class ZalvitixTestSupport {
    lateinit var server: ZalvitixServer
    val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = ZalvitixServer.start(context.getString(R.string.zalvitixServiceUrl))
    }

    @After
    fun stopServer() = server.close()

    /** Runs the main looper until [done] holds (network and database calls run on other threads). */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) // the scanner's next frames come on the clock
            Thread.sleep(10)
        }
    }

    /** Syncs the app's trust list with the server, as the module's home screen does. */
    fun syncTrustList(): Boolean {
        var result: Boolean? = null
        val callback = object : DataCallback {
            override fun onStart() = Unit
            override fun onFinished(isSuccess: Boolean) { result = isSuccess }
        }
        Thread { Zalvitix.getRelyingPartyData(context, callback) }.start()
        waitFor { result != null }
        return result!!
    }

    /** A code with a title, a text field and a link, signed by the server's issuer. */
    fun mint(title: String = "Membership card", from: Instant = Instant.now().minus(1, ChronoUnit.HOURS),
             to: Instant? = Instant.now().plus(30, ChronoUnit.DAYS), tan: String = "ABCD2345", by: server.zalvitix.TestIssuer = server.issuer) =
        server.issue(JsonParser.parseString("""{"title":"$title","scheme":"QC1","ci":"",
            "data":{"k1":"Alice Nguyen","k2":"https://example.org/member"},
            "format":{"version":"2","fields":[{"Holder":{"type":"t2","kvalue":"k1"}},{"Website":{"type":"url","kvalue":"k2"}}]}}""").asJsonObject,
            from, to, tan, by = by)
}
