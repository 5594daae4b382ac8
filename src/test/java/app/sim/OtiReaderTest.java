/*
 * Runs OtiReader under Robolectric after UiccCard.insert, checks its readiness callback, then
 * checks both exchange paths: sendCommand takes and returns hex strings, while startExchange takes
 * bytes and delivers the reply through a callback.
 */
package app.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtiReaderTest {
    @Test
    public void exchangesApdusWithTheSim() throws Exception {
        UiccCard.insert(null, null);
        OtiReader reader = new OtiReader();
        boolean[] ready = {false};
        reader.initialize(RuntimeEnvironment.getApplication(), "app", "key", ok -> ready[0] = ok);
        // Idling the main looper lets any callback posted there run before ready is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ready[0]);

        // SELECT answers 61 0A; the reader fetches the FCP with GET RESPONSE.
        assertEquals("62088002000A83022FE29000", reader.sendCommand("00A4000002 2FE2"));
        assertEquals("9000", reader.sendCommand("00D6000004 01020304"));
        // Le 00 on the 10-byte file gets 6C 0A; the reader resends with that length.
        assertEquals("01020304FFFFFFFFFFFF9000", reader.sendCommand("00B0000000"));

        // The one-slot array lets the lambda hand back the reply, since a captured local must stay
        // final.
        byte[][] reply = new byte[1][];
        reader.startExchange(SimHelper.hexToBytes("00B0000002"), r -> reply[0] = r);
        // The reply may come later, so the loop polls up to 200 times, 5 ms apart, and idles the
        // main looper each round, ending as soon as reply[0] is set.
        for (int i = 0; i < 200 && reply[0] == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("01029000", SimHelper.toHexString(reply[0]));
    }
}
