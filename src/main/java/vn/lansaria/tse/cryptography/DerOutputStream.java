package vn.lansaria.tse.cryptography;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.spongycastle.asn1.DERBitString;

/**
 * A buffer of DER encodings.
 */
public class DerOutputStream extends ByteArrayOutputStream {

    public void putBitString(byte[] bits) throws IOException {
        write(new DERBitString(bits).getEncoded());
    }

    /**
     * Writes the contents of value under the given tag, with its DER length.
     */
    public void write(byte tag, DerOutputStream value) throws IOException {
        byte[] content = value.toByteArray();
        write(tag);
        int length = content.length;
        if (length < 0x80) {
            write(length);
        } else {
            int bytes = (32 - Integer.numberOfLeadingZeros(length) + 7) / 8;
            write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) write(length >>> (8 * i));
        }
        write(content);
    }
}
