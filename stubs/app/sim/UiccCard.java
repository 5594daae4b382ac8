/*
 * Stand-in for the SIM card in the device's slot, as the OTI adapter (SimController) reaches it.
 * It holds EF ICCID (2FE2) and, on a PKI SIM, a PKI applet: six slots (0-5), each with a key pair
 * made with JCA and a certificate, behind a PIN with three tries. Commands: SELECT by file id
 * (61xx: the FCP waits for GET RESPONSE) or by AID, the adapter's GET RESPONSE (class B0, INS C0
 * or C1), READ BINARY (6Cxx when Le asks for more than is there), UPDATE BINARY; in the applet
 * VERIFY and CHANGE REFERENCE DATA (P2 81, PIN ASCII padded with FF to 8 bytes), GET DATA (P1 01,
 * P2 slot: the certificate), and, once the PIN is verified, GENERATE KEY PAIR (P2 slot; data: key
 * size in 2 bytes, then the JCA algorithm name; answers the public key, X.509 encoded), PUT DATA
 * (P1 01 certificate DER, P1 02 RSA private key PKCS#8; P2 slot) and GENERAL AUTHENTICATE (P2
 * slot: signs the data as given, a DigestInfo for RSA). Data longer than a command takes comes in
 * chained commands (CLA bit 10); answers with data wait for GET RESPONSE (61xx).
 * Tests insert a card, put certificates in slots and read what it signed.
 */
package app.sim;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UiccCard {
    public static final String PKI_AID = "A000000063504B43532D3135";
    public static final int PIN_TRIES = 3;
    private static UiccCard inserted;

    /** EF ICCID: the ICCID's digits, two a byte with the nibbles swapped, F-padded. */
    public final byte[] iccid = new byte[10];
    public final KeyPair[] keys = new KeyPair[6];
    /** DER of the certificate in each slot. */
    public final byte[][] certs = new byte[6][];
    /** Each input the applet signed, in order. */
    public final List<byte[]> signed = new ArrayList<>();
    public String pin;
    public int triesLeft = PIN_TRIES;
    private final boolean pki;
    private boolean verified;
    private byte[] current, pending = new byte[0], chain = new byte[0];

    /** A card with this ICCID (digits) and, when pin isn't null, the PKI applet with that PIN. */
    public UiccCard(String iccid, String pin) {
        String digits = iccid == null ? "" : iccid;
        for (int i = 0; i < 20; i++) {
            int nibble = i < digits.length() ? Character.digit(digits.charAt(i), 16) : 0xF;
            this.iccid[i / 2] |= i % 2 == 0 ? nibble : nibble << 4;
        }
        this.pin = pin;
        this.pki = pin != null;
    }

    /** Puts a card in the slot: the one every adapter session from now on reaches. */
    public static synchronized UiccCard insert(String iccid, String pin) {
        inserted = new UiccCard(iccid, pin);
        return inserted;
    }

    /** The card in the slot; a plain SIM with a blank ICCID until a test inserts one. */
    public static synchronized UiccCard current() {
        if (inserted == null)
            inserted = new UiccCard(null, null);
        return inserted;
    }

    /** The end of a session: nothing selected, the PIN to be verified again. */
    public synchronized void reset() {
        current = null;
        pending = chain = new byte[0];
        verified = false;
    }

    public synchronized byte[] process(byte[] c) {
        if (c.length < 5)
            return sw(0x6700, null);
        int ins = c[1] & 0xFF, p1 = c[2] & 0xFF, p2 = c[3] & 0xFF, p3 = c[4] & 0xFF, offset = p1 << 8 | p2;
        byte[] data = Arrays.copyOfRange(c, 5, c.length);
        if ((c[0] & 0x10) != 0 && (c[0] & 0x80) == 0) {
            chain = concat(chain, data);
            return sw(0x9000, null);
        }
        data = concat(chain, data);
        chain = new byte[0];
        switch (ins) {
            case 0xA4: {
                if (p1 == 0x04) {
                    verified = false;
                    return sw(pki && Arrays.equals(data, SimHelper.hexToBytes(PKI_AID)) ? 0x9000 : 0x6A82, null);
                }
                byte[] file = c.length == 7 && c[5] == 0x2F && c[6] == (byte) 0xE2 ? iccid : null;
                if (file == null)
                    return sw(0x6A82, null);
                current = file;
                return respond(new byte[]{0x62, 0x08, (byte) 0x80, 0x02, (byte) (file.length >> 8), (byte) file.length,
                        (byte) 0x83, 0x02, c[5], c[6]});
            }
            case 0xC0:
            case 0xC1: {
                int n = Math.min(pending.length, c[c.length - 1] == 0 ? 256 : c[c.length - 1] & 0xFF);
                byte[] out = Arrays.copyOf(pending, n);
                pending = Arrays.copyOfRange(pending, n, pending.length);
                return sw(0x9000, out);
            }
            case 0xB0: {
                if (current == null)
                    return sw(0x6986, null);
                int n = Math.min(256, current.length - offset);
                if (n < 0)
                    return sw(0x6B00, null);
                if ((p3 == 0 ? 256 : p3) > n)
                    return sw(0x6C00 | (n & 0xFF), null);
                return sw(0x9000, Arrays.copyOfRange(current, offset, offset + (p3 == 0 ? 256 : p3)));
            }
            case 0xD6:
                if (current == null)
                    return sw(0x6986, null);
                if (offset + p3 > current.length || c.length != 5 + p3)
                    return sw(0x6B00, null);
                System.arraycopy(c, 5, current, offset, p3);
                return sw(0x9000, null);
            default:
                try {
                    return pki ? applet(ins, p1, p2, data) : sw(0x6D00, null);
                } catch (Exception e) {
                    return sw(0x6A80, null);
                }
        }
    }

    private byte[] applet(int ins, int p1, int p2, byte[] data) throws Exception {
        if (ins == 0x20 || ins == 0x24) {
            if (p2 != 0x81 || data.length != (ins == 0x20 ? 8 : 16))
                return sw(0x6A86, null);
            if (triesLeft == 0)
                return sw(0x6983, null);
            verified = Arrays.equals(Arrays.copyOf(data, 8), pinBlock(pin));
            if (!verified)
                return sw(0x63C0 | --triesLeft, null);
            triesLeft = PIN_TRIES;
            if (ins == 0x24)
                pin = new String(data, 8, 8, StandardCharsets.ISO_8859_1).replace("\u00FF", "");
            return sw(0x9000, null);
        }
        if (p2 > 5)
            return sw(0x6A86, null);
        if (ins == 0xCA)
            return certs[p2] == null ? sw(0x6A88, null) : respond(certs[p2]);
        if (!verified)
            return sw(0x6982, null);
        switch (ins) {
            case 0x46: {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(new String(data, 2, data.length - 2, StandardCharsets.US_ASCII));
                generator.initialize((data[0] & 0xFF) << 8 | (data[1] & 0xFF));
                keys[p2] = generator.generateKeyPair();
                return respond(keys[p2].getPublic().getEncoded());
            }
            case 0xDA:
                if (p1 == 0x01)
                    certs[p2] = data;
                else
                    keys[p2] = new KeyPair(null, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(data)));
                return sw(0x9000, null);
            case 0x87: {
                if (keys[p2] == null)
                    return sw(0x6A88, null);
                PrivateKey key = keys[p2].getPrivate();
                Signature signature = Signature.getInstance(key.getAlgorithm().equals("RSA") ? "NONEwithRSA" : "NONEwithECDSA");
                signature.initSign(key);
                signature.update(data);
                signed.add(data);
                return respond(signature.sign());
            }
            default:
                return sw(0x6D00, null);
        }
    }

    private byte[] respond(byte[] data) {
        pending = data;
        return sw(0x6100 | Math.min(data.length, 256) & 0xFF, null);
    }

    static byte[] pinBlock(String pin) {
        byte[] block = new byte[8];
        Arrays.fill(block, (byte) 0xFF);
        byte[] digits = pin.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(digits, 0, block, 0, Math.min(8, digits.length));
        return block;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(a, 0, a.length);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    private static byte[] sw(int sw, byte[] data) {
        int n = data == null ? 0 : data.length;
        byte[] out = Arrays.copyOf(data == null ? new byte[0] : data, n + 2);
        out[n] = (byte) (sw >> 8);
        out[n + 1] = (byte) sw;
        return out;
    }
}
