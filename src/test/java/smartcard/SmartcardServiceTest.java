/*
 * Passes calls through SmartcardServiceProxy wrapped around an in-test service and checks that
 * reader lists, reader state and sessions come back. Errors travel in the caller's ResultHolder
 * rather than as exceptions. For an unknown reader openSession returns null and fills clazz and
 * message.
 */
package smartcard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartcardServiceTest {
    /** A service with one reader, "SIM1", whose card is present. */
    private static final SmartcardService.SmartcardServiceStub SERVICE = new SmartcardService.SmartcardServiceStub() {
        @Override
        public String[] getReaders() {
            return new String[]{"SIM1"};
        }

        @Override
        public SmartcardServiceReader openSession(String reader, ResultHolder resultHolder) {
            // Any name but SIM1 reports IllegalArgumentException by class name with a message, and
            // returns null.
            if (!"SIM1".equals(reader)) {
                resultHolder.clazz = IllegalArgumentException.class.getName();
                resultHolder.message = "no reader " + reader;
                return null;
            }
            return new SmartcardServiceReader.SmartcardServiceReaderStub() {
                @Override
                public boolean isSecureElementPresent() {
                    return true;
                }

                @Override
                public SmartcardSession openSession(ResultHolder holder) {
                    // An empty anonymous session; the test checks only its type after the round
                    // trip.
                    return new SmartcardSession.SmartcardSessionStub() { };
                }

                @Override
                public void closeSessions(ResultHolder holder) {
                }
            };
        }
    };

    @Test
    public void callsRoundTripThroughTheProxyAndStub() throws Exception {
        SmartcardService proxy = new SmartcardService.SmartcardServiceStub.SmartcardServiceProxy(SERVICE);
        assertArrayEquals(new String[]{"SIM1"}, proxy.getReaders());

        ResultHolder result = new ResultHolder();
        SmartcardServiceReader reader = proxy.openSession("SIM1", result);
        // A successful open leaves message null.
        assertNull(result.message);
        assertTrue(reader.isSecureElementPresent());
        assertTrue(reader.openSession(result) instanceof SmartcardSession.SmartcardSessionStub);

        // The same holder is reused, and the failing call fills its fields.
        assertNull(proxy.openSession("SIM9", result));
        assertEquals(IllegalArgumentException.class.getName(), result.clazz);
        assertEquals("no reader SIM9", result.message);
    }
}
