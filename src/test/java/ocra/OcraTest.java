/*
 * Each call returns an OcraResult: otp holds the generated code and code holds a status number, 0
 * on success. The tests read one or the other. Vector tests compare otp, bad-input tests compare
 * code, and the time test checks generateTimeOtp against computeOtp for the current step.
 */
package ocra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import vn.lansaria.tse.utils.smartotp.OTPAlgorithm;

/** Published vectors of RFC 6287 (OCRA), RFC 4226 (HOTP) and RFC 6238 (TOTP). */
public class OcraTest {
    /**
     * KEY32 and KEY64 append hex to KEY20, giving 40, 64 and 128 hex digits: 20-, 32- and 64-byte
     * seeds for SHA1, SHA256 and SHA512.
     */
    static final String KEY20 = "3132333435363738393031323334353637383930";
    static final String KEY32 = KEY20 + "313233343536373839303132";
    static final String KEY64 = KEY20 + KEY20 + KEY20 + "31323334";

    @Test
    public void ocraSuitesGiveTheRfc6287Responses() {
        // Question 11111111 is 0xA98AC7; the password is SHA1("1234").
        assertEquals("243178", Ocra.computeOcra("OCRA-1:HOTP-SHA1-6:QN08", KEY20, "", "A98AC7", "", "", "").otp);
        assertEquals("83238735", Ocra.computeOcra("OCRA-1:HOTP-SHA256-8:QN08-PSHA1", KEY32, "", "0", "7110eda4d09e062aa5e4a390b0a572ac0d2c0220", "", "").otp);
        assertEquals("95209754", Ocra.computeOcra("OCRA-1:HOTP-SHA512-8:QN08-T1M", KEY64, "", "0", "", "", "132d0b6").otp);
    }

    @Test
    public void badSeedSuiteOrInputsAreRefused() {
        // A non-hex seed, an unsupported hash and a non-hex third argument each give their own
        // code.
        assertEquals(401, Ocra.computeOcra("OCRA-1:HOTP-SHA1-6:QN08", "xyz", "", "0", "", "", "").code);
        assertEquals(406, Ocra.computeOcra("OCRA-1:HOTP-MD5-6:QN08", KEY20, "", "0", "", "", "").code);
        assertEquals(407, Ocra.computeOcra("OCRA-1:HOTP-SHA1-6:QN08", KEY20, "zz", "0", "", "", "").code);
        // Asking for 10 digits is refused with 400, while 9 digits plus a Luhn digit is accepted
        // below.
        assertEquals(400, Ocra.computeOtp(OTPAlgorithm.SHA1, KEY20, 0, 10, false, -1).code);
    }

    @Test
    public void hotpAndTotpGiveTheRfcCodes() {
        // RFC 4226 count 1; RFC 6238 at 59 s is time step 1.
        assertEquals("287082", Ocra.computeOtp(OTPAlgorithm.SHA1, "12345678901234567890", 1, 6, false, -1).otp);
        assertEquals("94287082", Ocra.computeOtp(OTPAlgorithm.SHA1, "12345678901234567890", 1, 8, false, -1).otp);
        assertEquals("46119246", Ocra.computeOtp(OTPAlgorithm.SHA256, "12345678901234567890123456789012", 1, 8, false, -1).otp);
        // The Luhn digit of 287082 is 2.
        assertEquals("2870822", Ocra.computeOtp(OTPAlgorithm.SHA1, "12345678901234567890", 1, 6, true, -1).otp);
        // Count 0 gives 284755224 in nine digits; with its Luhn digit 3 it passes the int range.
        assertEquals("2847552243", Ocra.computeOtp(OTPAlgorithm.SHA1, "12345678901234567890", 0, 9, true, -1).otp);
    }

    @Test
    public void timeOtpIsTheHotpOfTheCurrentThirtySecondStep() {
        String ascii = "12345678901234567890123456789012";
        OcraResult now;
        long step;
        // The step is read before and after the call; if a 30000 ms boundary passes in between,
        // step and the code disagree and the loop repeats.
        do {
            step = System.currentTimeMillis() / 30000;
            now = Ocra.generateTimeOtp(KEY32, 8, 30, OTPAlgorithm.SHA256);
        } while (step != System.currentTimeMillis() / 30000);
        // computeOtp gets the seed as text in ascii and a count of the current step, and must give
        // the same 8-digit code as generateTimeOtp given KEY32 in hex.
        assertEquals(Ocra.computeOtp(OTPAlgorithm.SHA256, ascii, (int) step, 8, false, -1).otp, now.otp);
        assertEquals(0, now.code);
    }
}
