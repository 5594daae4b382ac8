/*
 * Splits a raw response into two status bytes and optional data: the constructor checks the
 * length, copies the last two bytes as SW1 and SW2 and any earlier bytes as data, and the getters
 * read those copies.
 */
package apdu;

public class ResponseApdu {
    public byte[] statusBytes;
    public byte[] data;

    public ResponseApdu(byte[] responseBytes) {
        if (responseBytes == null) {
            throw new IllegalArgumentException("Response must not be null.");
        }
        // Accepts 2 to 65538 bytes: two status bytes plus up to 65536 data bytes.
        if (responseBytes.length < 2 || responseBytes.length > 2 + 65536) {
            throw new IllegalArgumentException("Invalid response length (" + responseBytes.length + ").");
        }

        // Everything before the trailing SW1/SW2 status bytes is response data
        if (responseBytes.length > 2) {
            // A bare two-byte response leaves data null, not empty.
            data = new byte[responseBytes.length - 2];
            System.arraycopy(responseBytes, 0, data, 0, data.length);
        }

        statusBytes = new byte[2];
        System.arraycopy(responseBytes, responseBytes.length - 2, statusBytes, 0, 2);
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getStatusBytes() {
        return statusBytes;
    }

    public int getSw1() {
        return statusBytes[0] & 0xff;
    }

    public int getSw2() {
        return statusBytes[1] & 0xff;
    }

    public int getSw() {
        // SW1 becomes the high byte, so bytes 0x6A 0x82 give 0x6A82, which is 27266.
        return ((statusBytes[0] & 0xff) << 8) + (statusBytes[1] & 0xff);
    }

    public boolean isSuccess() {
        return getSw() == 0x9000;
    }

    public boolean isWarning() {
        return statusBytes[0] == 0x62 ||
                statusBytes[0] == 0x63;
    }
}
