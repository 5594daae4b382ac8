/*
 * Generates one-time passwords from a hex seed. It computes an HMAC over a message built from
 * counter, time-step, question, password or session data, then reduces four chosen MAC bytes to a
 * fixed number of decimal digits. Three paths share that truncation: computeOtp MACs an 8-byte
 * counter, computeTimeOtp MACs the current time-step count, and computeOcra MACs a message laid
 * out by a colon-separated suite string. The suite-driven wrappers parse the time-step option,
 * hex-encode text questions and read the clock before they delegate to computeOcra. Results come
 * back as OcraResult with code 0 on success, and checked crypto failures become error codes rather
 * than exceptions.
 */
package ocra;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import vn.lansaria.tse.utils.smartotp.OTPAlgorithm;

public class Ocra {

    /**
     * Powers of ten indexed by digit count, so powers[n] is 10^n; index 9 is the largest that fits
     * an int, which is why digit counts are capped at 9.
     */
    public static final int powers[] = new int[]{1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};
    /**
     * Lookup used by luhnCheckDigit for the digits it doubles; for digits 0 to 8 each entry is the
     * digit sum of twice the index, e.g. 7 gives 14, stored as 5.
     */
    public static final int doubleDigits[] = new int[0xa];

    /**
     * Renders each byte as exactly two lowercase hex digits, first byte first, so the output is
     * twice the input length; e.g. {0x0A, 0xFF} gives "0aff".
     */
    public static String toHex(byte[] bytes) {
        StringBuffer hex = new StringBuffer(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            // The 0xFF mask turns the signed byte into 0..255, and since Long.toString drops
            // leading zeros, values below 16 need an explicit "0" to keep the two-digit width.
            if ((bytes[i] & 0xFF) < 16) {
                hex.append("0");
            }
            hex.append(java.lang.Long.toString(bytes[i] & 0xFF, 16));
        }

        return hex.toString();
    }

    static {
        doubleDigits[0x0] = 0x0;
        doubleDigits[0x1] = 0x2;
        doubleDigits[0x2] = 0x4;
        doubleDigits[0x3] = 0x6;
        doubleDigits[0x4] = 0x8;
        doubleDigits[0x5] = 0x1;
        doubleDigits[0x6] = 0x3;
        doubleDigits[0x7] = 0x5;
        doubleDigits[0x8] = 0x7;
        doubleDigits[0x9] = 99;
    }

    /**
     * Computes the Luhn check digit over the lowest keyLen decimal digits of lValue.
     */
    public static int luhnCheckDigit(long lValue, int keyLen) {
        int i = 0;
        long iValue = lValue;
        // Exactly keyLen digits are processed, so digits above that count are ignored and missing
        // high digits count as zeros.
        int NumDigits = keyLen;
        int tempVal = 1;
        int total = 0;

        // Process each digit
        for (i = 0; i < NumDigits; i++) {
            int i_mod_10 = 0;

            // modulus 10 of original digit
            i_mod_10 = (int) (iValue % 10);

            // alternating digits, starting with the lowest, are taken from the doubling table
            if (tempVal == 1) // doubled digit from the table
            {
                total += doubleDigits[i_mod_10];
            } else {
                // the digit itself
                total += i_mod_10;
            }

            // shift 
            iValue /= 10;

            // manage iterators
            tempVal ^= 1;
        }

        // Returns the digit that brings the total to a multiple of 10. For lValue 12 and keyLen 2,
        // digit 2 is doubled to 4 and digit 1 adds 1, for a total of 5, so the result is 5 and 125
        // passes the check.
        int mod10 = total % 10;
        return (mod10 > 0 ? 10 - mod10 : mod10);
    }

    /**
     * Counter-based code without a check digit; truncOffset 1 fixes the truncation window at MAC
     * bytes 1 to 4 instead of the MAC-chosen offset whenever the MAC is longer than five bytes.
     */
    public static OcraResult generateOtp(String seed, int keyLen, int counter, OTPAlgorithm algorithm) {

        return computeOtp(algorithm, seed, counter, keyLen, false, 1);
    }

    /**
     * Returns code 401 for a non-hex seed and 400 for a digit count outside 1 to 9 before any MAC
     * is computed. truncOffset selects the four MAC bytes when it lies in [0, MAC length - 5]; any
     * other value, such as -1, keeps the offset taken from the last MAC byte.
     */
    public static OcraResult computeOtp(OTPAlgorithm algorithm, String seed, int counter, int keyLen, boolean addCheckSum, int truncOffset) {
        if (isHexString(seed) == false) {
            return new OcraResult(401, "Seed is invalid. The value of a must be a hexstring", "", null);
        }
        // The upper bound keeps powers[mod] in range and the truncated value within an int.
        if (keyLen < 1 || keyLen > 9) {
            return new OcraResult(400, "Number digists is invalid. Digists is in range [1...9]", "", null);
        }
        //Keep the original keyLen, as we truncate the binary to this value
        int mod = keyLen;
        // and then add 1 to the decimal "mod" to account for Luhn mod n algorithm;
        if (addCheckSum) {
            keyLen++;
        }

        // Encode the counter as 8 big-endian bytes
        byte[] cnt = new byte[8];
        // The counter is widened to long, so a negative one sign-extends and its high bytes become 0xFF.
        long tmp = counter;
        try {
            for (int i = 7; i >= 0; i--) {

                // Takes the low byte and fills from index 7 down, so cnt is big-endian; e.g.
                // counter 258 gives 00 00 00 00 00 00 01 02.
                byte b = (byte) (0xff & tmp);
                cnt[i] = b;
                tmp = (tmp >> 8);
            }
        } catch (Exception ex) {
            return new OcraResult(402, "Counter is invalid", "", null);
        }

        byte[] msg = cnt;
        // Key is the raw bytes of the seed string
        byte[] k = seed.getBytes();

        // The value string goes straight to Mac.getInstance, so it must be a JCA MAC name such as
        // HmacSHA1, or code 404 is returned.
        String macName = algorithm.getValue();

        byte[] hmac_result;	  // the result of the Mac.doFinal method

        try {
            hmac_result = hmac(macName, k, msg);
        } catch (NoSuchAlgorithmException nsae) {
            return new OcraResult(404, "Crypto function is invalid. Unable to create HMAC data", "", null);

        } catch (InvalidKeyException ike) {
            return new OcraResult(405, "Crypto function is invalid. Hashes cannot be truncated from HMAC data", "", null);

        }

        // put selected bytes into result int
        int offset = hmac_result[hmac_result.length - 1] & 0xf;
        // The default offset is the low nibble of the last MAC byte, 0 to 15, so bytes offset to
        // offset + 3 stay inside any MAC of at least 19 bytes; a truncOffset in range overrides
        // it.
        if (truncOffset >= 0 && (truncOffset < (hmac_result.length - 4))) {
            offset = truncOffset;
        }

        int binCode;
        // Clearing the top bit with 0x7f keeps binCode a non-negative 31-bit int, so the remainder
        // below is never negative.
        binCode = (hmac_result[offset] & 0x7f) << 24
                | (hmac_result[offset + 1] & 0xff) << 16
                | (hmac_result[offset + 2] & 0xff) << 8
                | (hmac_result[offset + 3] & 0xff);

        // E.g. binCode 1234567890 with mod 6 gives otp 567890.
        int otp = (int) (binCode % powers[mod]);
        // The long multiply keeps otp * 10 from overflowing an int for nine-digit codes. With a
        // checksum, otp 42 and mod 6 give Luhn digit 2 (2 doubled to 4, plus 4, total 8), so the
        // result is "422", padded to keyLen 7 as "0000422".
        String result = java.lang.Long.toString(addCheckSum ? otp * 10L +
                luhnCheckDigit(otp, mod) : otp);
        while (result.length() < keyLen) {
            result = "0" + result;
        }
        // Counter-based codes have no time step, so timeLeft is null.
        return new OcraResult(0, "SUCCESSFULLY", result,null);
    }

    /**
     * Passes empty counter, password and session values to computeOcra, so only the question and
     * an optional time step reach the message.
     */
    public static OcraResult generateOtpFromSuite(String seed, String question, String ocraSuite) {
        String suiteOptions = ocraSuite.split(":")[2];
        int time = 60;
        // The third colon-separated field holds the options; a time option counts at its start or
        // after a dash, and the text from the first 't' on is read as a number with an S, M or H
        // unit. E.g. "QA08-T30S" gives strTime "T30S", which parses to 30 seconds, and "T1M" gives
        // 60. Without a recognised unit the step stays 60.
        if (suiteOptions.toLowerCase().startsWith("t") || suiteOptions.toLowerCase().indexOf("-t") > 1) {
            String strTime = suiteOptions.substring(suiteOptions.toLowerCase().indexOf("t"), suiteOptions.length());
            if (strTime.toLowerCase().endsWith("s")) {
                time = Integer.parseInt(strTime.toLowerCase().replace("t", "").replace("s", ""));
            } else {
                time = 60;
            }
            if (strTime.toLowerCase().endsWith("m")) {
                time = Integer.parseInt(strTime.toLowerCase().replace("t", "").replace("m", "")) * 60;
            }
            if (strTime.toLowerCase().endsWith("h")) {
                time = Integer.parseInt(strTime.toLowerCase().replace("t", "").replace("h", "")) * 3600;
            }
        }
        if (suiteOptions.toLowerCase().startsWith("qa") || suiteOptions.toLowerCase().indexOf("-qa") >= 0) {
            try {
                // computeOcra treats the question as hex, so the text's bytes in the platform
                // default charset are hex-encoded first.
                question = toHex(question.getBytes());
            } catch (Exception ex) {
            }
        }
        // The time counter is computed even when the suite has no time option; computeOcra ignores
        // it then.
        return computeOcra(ocraSuite, seed, "", question, "", "", currentTimeCounterHex(time));
    }
    
    /**
     * Same time-step and question handling as generateOtpFromSuite, but also forwards counter,
     * password and session data, which computeOcra requires to be hex or empty (code 407
     * otherwise).
     */
    public static OcraResult generateOcraWithOptions(String seed, String Password, String question, String ocraSuite, String Counter, String SessionInformation) {
        String suiteOptions = ocraSuite.split(":")[2];
        int time = 60;
        if (suiteOptions.toLowerCase().startsWith("t") || suiteOptions.toLowerCase().indexOf("-t") > 1) {
            String strTime = suiteOptions.substring(suiteOptions.toLowerCase().indexOf("t"), suiteOptions.length());
            if (strTime.toLowerCase().endsWith("s")) {
                time = Integer.parseInt(strTime.toLowerCase().replace("t", "").replace("s", ""));
            } else {
                time = 60;
            }
            if (strTime.toLowerCase().endsWith("m")) {
                time = Integer.parseInt(strTime.toLowerCase().replace("t", "").replace("m", "")) * 60;
            }
            if (strTime.toLowerCase().endsWith("h")) {
                time = Integer.parseInt(strTime.toLowerCase().replace("t", "").replace("h", "")) * 3600;
            }
        }
        String questionHex = question;
        // Only the local copy is hex-encoded; the question argument itself is left as given.
        if (suiteOptions.toLowerCase().startsWith("qa") || suiteOptions.toLowerCase().indexOf("-qa") >= 0) {
            try {
                questionHex = toHex(question.getBytes());
            } catch (Exception ex) {
            }
        }
        
        return computeOcra(ocraSuite, seed, Counter, questionHex, Password, SessionInformation, currentTimeCounterHex(time));
    }

    /**
     * The current step count, padded to 16 hex digits, becomes an 8-byte big-endian message, and
     * the seed is decoded from hex into the key. Here ocraSuite is a MAC algorithm name handed to
     * Mac.getInstance, not a suite string. timeLeft carries the seconds to the next step.
     */
    public static OcraResult computeTimeOtp(String seed, int timeStepSeconds, int keyLen, String ocraSuite) {
        if (isHexString(seed) == false) {
            return new OcraResult(401, "Seed is invalid. The value of a must be a hexstring", "", null);
        }
        if (keyLen < 1 || keyLen > 9) {
            return new OcraResult(400, "Number digists is invalid. Digists is in range [1...9]", "", null);
        }
        Integer timeRemaining = timeRemaining(timeStepSeconds);
        String timeSteps = currentTimeCounterHex(timeStepSeconds);
        // Sixteen hex digits decode to exactly 8 bytes; e.g. step "3" becomes "0000000000000003".
        while (timeSteps.length() < 16) {
            timeSteps = "0" + timeSteps;
        }
        byte[] cnt = hexToBytesPadded(timeSteps);
        byte[] k = hexToBytesPadded(seed);
        byte[] hash;
        try {
            hash = hmac(ocraSuite, k, cnt);
        } catch (NoSuchAlgorithmException nsae) {
            return new OcraResult(404, "Crypto function is invalid. Unable to create HMAC data", "", null);
        } catch (InvalidKeyException ike) {
            return new OcraResult(405, "Crypto function is invalid. Hashes cannot be truncated from HMAC data", "", null);
        }

        //put selected bytes into result int
        int offset = hash[hash.length - 1] & 0xf;

        // Only the dynamic offset from the last MAC byte is used here.
        int binary = ((hash[offset] & 0x7f) << 24)
                | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8)
                | (hash[offset + 3] & 0xff);

        int otp = binary % powers[keyLen];
        String result = java.lang.Integer.toString(otp);
        while (result.length() < keyLen) {
            result = "0" + result;
        }
        return new OcraResult(0, "SUCCESSFULLY", result,timeRemaining);
    }

    /**
     * Reorders the arguments and resolves the algorithm to its MAC name.
     */
    public static OcraResult generateTimeOtp(String seed, int keyLen, int timeStepSeconds, OTPAlgorithm ocraSuite) {
        return computeTimeOtp(seed, timeStepSeconds, keyLen, ocraSuite.getValue());
    }

    /**
     * timeStepSeconds must be positive or -1, and -1 means no time step. The result is the number
     * of seconds to the next step boundary, from 1 to timeStepSeconds. For example, step 30 at
     * epoch second 95 gives 30 - 5 = 25.
     */
    public static int timeRemaining(int timeStepSeconds) {
        if (timeStepSeconds == -1) {
            return -1;
        }
        // getTimeInMillis is epoch-based, so the UTC zone does not change the second count.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long time = cal.getTimeInMillis() / 1000;
        long secondsIntoStep = time % timeStepSeconds;
        return (int) (timeStepSeconds - secondsIntoStep);
    }

    public static int timeRemainingFromSuite(String ocraSuite) {
        String suiteOptions = ocraSuite.split(":")[2];
        // Parses the time option as generateOtpFromSuite does but defaults to -1, so a suite
        // without a time option, or with no S, M or H unit, yields -1 rather than a countdown.
        int timeStepSeconds = -1;
        if (suiteOptions.toLowerCase().startsWith("t") || suiteOptions.toLowerCase().indexOf("-t") > 1) {
            String strTime = suiteOptions.substring(suiteOptions.toLowerCase().indexOf("t"), suiteOptions.length());
            if (strTime.toLowerCase().endsWith("s")) {
                timeStepSeconds = Integer.parseInt(strTime.toLowerCase().replace("t", "").replace("s", ""));
            }
            if (strTime.toLowerCase().endsWith("m")) {
                timeStepSeconds = Integer.parseInt(strTime.toLowerCase().replace("t", "").replace("m", "")) * 60;
            }
            if (strTime.toLowerCase().endsWith("h")) {
                timeStepSeconds = Integer.parseInt(strTime.toLowerCase().replace("t", "").replace("h", "")) * 3600;
            }
        }
        return timeRemaining(timeStepSeconds);
    }

    /**
     * Returns the number of whole time steps since the epoch as unpadded uppercase hex; a step of
     * zero or less falls back to 60 seconds. E.g. epoch second 125 with step 30 gives 4, returned
     * as "4", and callers pad it to 16 digits.
     */
    public static String currentTimeCounterHex(int timeStepSeconds) 
    {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long time = cal.getTimeInMillis() / 1000;

        long stepCount;
        if (timeStepSeconds <= 0) {

            stepCount = (time / 60);
        } else {
            stepCount = time / timeStepSeconds;
        }
        return Long.toHexString(stepCount).toUpperCase();
    }

    /*
     Computes an OCRA response for the given suite and hex-encoded inputs.
     */
    public static OcraResult computeOcra(String ocraSuite, String seed, String counter, String question, String password, String sessionInformation, String shortTimestep) {
        // Seed, counter, password and session are checked with the same parse that hexToBytes uses
        // below; the last three may be empty.
        if (isHexString(seed) == false) {
            return new OcraResult(401, "Seed is invalid. The value of a must be a hexstring", "", null);
        }
        if (isEmptyOrHexString(counter) == false || isEmptyOrHexString(password) == false || isEmptyOrHexString(sessionInformation) == false) {
            return new OcraResult(407, "The value of pass, counter and sessionInfomation must be a hexstring or empty", "", null);
        }

        // This is -1 when the suite has no time option, and it is returned as timeLeft.
        int secondsLeft = timeRemainingFromSuite(ocraSuite);
        // The whole suite string starts the message; e.g. "OCRA-1:HOTP-SHA1-6:QN08" is 23 bytes.
        int suiteSize = ocraSuite.getBytes().length;
        String cryptoFunction = ocraSuite.split(":")[1];
        String suiteOptions = ocraSuite.split(":")[2];
        int suiteExists = 0;
        String macName = "HmacSHA1";
        // The second field names the hash, e.g. "HOTP-SHA256-8"; indexOf > 1 requires at least two
        // characters before the hash name. Any other hash gives code 406.
        if (cryptoFunction.toLowerCase().indexOf("sha1") > 1) {
            macName = "HmacSHA1";
            suiteExists = 1;
        } else if (cryptoFunction.toLowerCase().indexOf("sha256") > 1) {
            macName = "HmacSHA256";
            suiteExists = 1;
        } else if (cryptoFunction.toLowerCase().indexOf("sha512") > 1) {
            macName = "HmacSHA512";
            suiteExists = 1;
        }
        if (suiteExists == 0) {
            return new OcraResult(406, "OCRA suite is invalid", "", null);
        }
        // Digits after the last dash give the output length, e.g. "HOTP-SHA256-8" gives 8, which
        // also indexes powers.
        int keyLen = Integer.decode(cryptoFunction.substring(cryptoFunction.lastIndexOf("-") + 1));
        String value = counter;
        int lenC = 0;
        // A counter is used only when the options start with C; it is left-padded to 16 hex
        // digits, an 8-byte field.
        if (suiteOptions.toLowerCase().startsWith("c")) {
            while (value.length() < 16) {
                value = "0" + value;
            }
            lenC = 8;
        }
        String question2 = question;
        int lenQ = 0;
        // Questions are right-padded with '0' to 256 hex digits, a 128-byte field, while the other
        // inputs are left-padded.
        if (suiteOptions.toLowerCase().startsWith("q") || suiteOptions.toLowerCase().indexOf("-q") >= 0) {
            while (question2.length() < 256) {
                question2 = question2 + "0";
            }
            lenQ = 128;
        }
        String password2 = password;
        int lenPw = 0;
        // Password hash fields are 20, 32 or 64 bytes for PSHA1, PSHA256 and PSHA512, given as 40,
        // 64 or 128 hex digits.
        if (suiteOptions.toLowerCase().indexOf("psha1") > 1) {
            while (password2.length() < 40) {
                password2 = "0" + password2;
            }
            lenPw = 20;
        }
        if (suiteOptions.toLowerCase().indexOf("psha256") > 1) {
            while (password2.length() < 64) {
                password2 = "0" + password2;
            }
            lenPw = 32;
        }
        if (suiteOptions.toLowerCase().indexOf("psha512") > 1) {
            while (password2.length() < 128) {
                password2 = "0" + password2;
            }
            lenPw = 64;
        }
        String SessionInformation2 = sessionInformation;
        int lenSession = 0;
        // Session fields are 64, 128, 256 or 512 bytes for S064 through S512, each left-padded to
        // twice that many hex digits.
        if (suiteOptions.toLowerCase().indexOf("s064") > 1) {
            while (SessionInformation2.length() < 128) {
                SessionInformation2 = "0" + SessionInformation2;
            }
            lenSession = 64;
        }
        if (suiteOptions.toLowerCase().indexOf("s128") > 1) {
            while (SessionInformation2.length() < 256) {
                SessionInformation2 = "0" + SessionInformation2;
            }
            lenSession = 128;
        }
        if (suiteOptions.toLowerCase().indexOf("s256") > 1) {
            while (SessionInformation2.length() < 512) {
                SessionInformation2 = "0" + SessionInformation2;
            }
            lenSession = 256;
        }
        if (suiteOptions.toLowerCase().indexOf("s512") > 1) {
            while (SessionInformation2.length() < 1024) {
                SessionInformation2 = "0" + SessionInformation2;
            }
            lenSession = 512;
        }
        String timeStamp = shortTimestep;
        int lenTimeStamp = 0;
        // The timestamp field is 8 bytes, left-padded to 16 hex digits.
        if ((suiteOptions.toLowerCase().startsWith("t") ||
                suiteOptions.toLowerCase().indexOf("-t") > 1)) {
            while (timeStamp.length() < 16) {
                timeStamp = "0" + timeStamp;
            }
            lenTimeStamp = 8;
        }
        // Layout: suite bytes, one 0x00 separator, then the counter, question, password, session
        // and timestamp fields in that order, each present only when its length is non-zero. For
        // "OCRA-1:HOTP-SHA1-6:QN08" that is 23 + 1 + 128 = 152 bytes, with the question at offset
        // 24.
        byte[] msg = new byte[suiteSize + lenC + lenQ + lenPw + lenSession
                + lenTimeStamp + 1];
        byte[] values = ocraSuite.getBytes();
        System.arraycopy(values, 0, msg, 0, values.length);
        msg[values.length] = 0x00;
        if (lenC > 0) {
            values = hexToBytes(value);
            System.arraycopy(values, 0, msg, suiteSize + 1, values.length);
        }
        if (lenQ > 0) {
            values = hexToBytes(question2);
            System.arraycopy(values, 0, msg, suiteSize + 1 + lenC, values.length);
        }
        if (lenPw > 0) {
            values = hexToBytes(password2);
            System.arraycopy(values, 0, msg, suiteSize + 1 + lenC + lenQ, values.length);
        }
        if (lenSession > 0) {
            values = hexToBytes(SessionInformation2);
            System.arraycopy(values, 0, msg, suiteSize + 1 + lenC
                    + lenQ + lenPw, values.length);
        }
        if (lenTimeStamp > 0) {
            values = hexToBytes(timeStamp);
            System.arraycopy(values, 0, msg, suiteSize + 1 + lenC
                    + lenQ + lenPw + lenSession, values.length);
        }

        // Here the seed is decoded from hex, while computeOtp uses the seed string's raw bytes.
        byte[] k = hexToBytes(seed);
        byte[] hash;

        try {
            hash = hmacDigest(macName, k, msg);
        } catch (NoSuchAlgorithmException nsae) {
            return new OcraResult(404, "Crypto function is invalid. Unable to create HMAC data", "", null);
        } catch (InvalidKeyException ike) {
            return new OcraResult(405, "Crypto function is invalid. Hashes cannot be truncated from HMAC data", "", null);
        }

        //put selected bytes into result int
        int offset = hash[hash.length - 1] & 0xf;

        // Same 31-bit dynamic truncation as the other paths, reduced to keyLen digits.
        int binary = (hash[offset] & 0x7f) << 24
                | (hash[offset + 1] & 0xff) << 16
                | (hash[offset + 2] & 0xff) << 8
                | (hash[offset + 3] & 0xff);

        int otp = binary % powers[keyLen];
        String result = java.lang.Integer.toString(otp);
        while (result.length() < keyLen) {
            result = "0" + result;
        }
        return new OcraResult(0, "SUCCESSFULLY", result, secondsLeft);
    }

    /**
     * Decodes hex to bytes and keeps leading zero bytes: the "10" prefix becomes a leading byte
     * that BigInteger emits and that is then dropped. E.g. "000A" becomes 0x10000A, then {0x10,
     * 0x00, 0x0A}, then {0x00, 0x0A}. Odd-length input acts as if left-padded by one zero, so
     * "ABC" gives {0x0A, 0xBC}.
     */
    public static byte[] hexToBytesPadded(String hex) {
        byte[] toReturn = new BigInteger("10" + hex, 16).toByteArray();
        byte[] ret = new byte[toReturn.length - 1];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = toReturn[i + 1];
        }
        return ret;
    }

    /**
     * Same decoding as hexToBytesPadded, with the copy done by System.arraycopy.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] toReturn = new BigInteger("10" + hex, 16).toByteArray();
        byte[] ret = new byte[toReturn.length - 1];
        System.arraycopy(toReturn, 1, ret, 0, ret.length);
        return ret;
    }

    /**
     * Creates and initialises a new Mac on each call; an unknown algorithm name raises
     * NoSuchAlgorithmException, which callers map to code 404.
     */
    public static byte[] hmac(String crypto, byte[] keyBytes, byte[] text)
            throws NoSuchAlgorithmException, InvalidKeyException {
        Mac hmac = Mac.getInstance(crypto);
        SecretKeySpec macKey = new SecretKeySpec(keyBytes, "RAW");
        hmac.init(macKey);
        return hmac.doFinal(text);
    }

    /**
     * Same computation as hmac; computeOcra calls this one.
     */
    public static byte[] hmacDigest(String crypto, byte[] keyBytes, byte[] text)
            throws NoSuchAlgorithmException, InvalidKeyException {
        Mac hmac = Mac.getInstance(crypto);
        SecretKeySpec macKey = new SecretKeySpec(keyBytes, "RAW");
        hmac.init(macKey);
        return hmac.doFinal(text);
    }

    /**
     * Accepts str when "10" followed by it parses as base 16; the prefix makes a leading sign in
     * str fail, and null becomes "10null", which fails too.
     */
    public static boolean isHexString(String str) {
        try {
            new BigInteger("10" + str, 16).toByteArray();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Like isHexString but also accepts the empty string; null throws on isEmpty and is reported
     * as false.
     */
    public static boolean isEmptyOrHexString(String str) {
        try {
            if (str.isEmpty()) {
                return true;
            }
            new BigInteger("10" + str, 16).toByteArray();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
