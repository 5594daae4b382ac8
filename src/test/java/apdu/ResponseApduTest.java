/*
 * Builds ResponseApdu from raw card replies and checks how the last two bytes become the status
 * word and how that word is classed as success or warning.
 */
package apdu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResponseApduTest {

    @Test
    public void splitsDataFromTheStatusWord() {
        ResponseApdu ok = new ResponseApdu(new byte[]{1, 2, (byte) 0x90, 0});
        assertArrayEquals(new byte[]{1, 2}, ok.getData());
        assertEquals(0x9000, ok.getSw());
        assertTrue(ok.isSuccess());

        // A reply of only the two status bytes has no data, and getData then answers null rather
        // than an empty array.
        ResponseApdu pinLeft = new ResponseApdu(new byte[]{0x63, (byte) 0xCF});
        assertNull(pinLeft.getData());
        assertEquals(ApduConstants.SW_63CF, pinLeft.getSw());
        assertTrue(pinLeft.isWarning());
        assertFalse(pinLeft.isSuccess());
        assertFalse(new ResponseApdu(new byte[]{0x69, (byte) 0x82}).isWarning());
    }

    /**
     * A one-byte reply cannot hold a two-byte status word, so the constructor rejects it.
     */
    @Test(expected = IllegalArgumentException.class)
    public void refusesAResponseWithoutStatusWord() {
        new ResponseApdu(new byte[]{(byte) 0x90});
    }
}
