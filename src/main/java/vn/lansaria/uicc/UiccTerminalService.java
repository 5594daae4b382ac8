package vn.lansaria.uicc;

import android.app.Activity;
import android.app.Dialog;
import android.util.Base64;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import apdu.ApduConstants;
import apdu.ResponseApdu;
import app.sim.OtiReader;
import app.sim.SimHelper;
import vn.lansaria.tse.utils.Utils;

/**
 * The app's UICC client. It reaches the SIM in the device's slot through the OTI SIM adapter
 * (OtiReader) and works with the PKI applet on it: six slots, keyID "0" to "5", each with a key
 * pair and a certificate, behind the SIM-PIN. Each call opens the reader, runs its commands on one
 * worker thread (so calls never interleave on the card) and closes the reader; then, on the UI
 * thread, it dismisses the waiting dialog and calls the Task: success with the call's data, or
 * failure with a message (a wrong PIN tells the tries left). The boolean that genKey and sign take
 * is false at every caller, and nothing in the app tells what true would change: it changes
 * nothing.
 */
public class UiccTerminalService {
    /** The PKI applet: the PKCS#15 application identifier. */
    public static final String PKI_AID = "A000000063504B43532D3135";
    /** What sign and installKey answer, as their successful data, when no SIM-PIN is stored. */
    public static final String MISSING_PIN = "missing SIM-PIN";
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public interface Task {
        default void onComplete(boolean success, Object data) {
            onResult(success, data);
        }

        /** The same callback under the name RequestInfoActivity gives it. */
        default void onResult(boolean success, Object data) {
        }
    }

    private interface Job {
        Object run(OtiReader reader) throws Exception;
    }

    /** Data: a SlotInfo, when the slot holds a PKI SIM. */
    public static void getSlotInfo(Activity activity, Task task, Dialog dialog) {
        run(activity, task, dialog, reader -> {
            transmit(reader, 0xA4, 0x04, 0x00, SimHelper.hexToBytes(PKI_AID));
            transmit(reader, 0xA4, 0x00, 0x00, new byte[]{0x2F, (byte) 0xE2});
            String ef = SimHelper.toHexString(transmit(reader, 0xB0, 0x00, 0x00, null));
            StringBuilder iccid = new StringBuilder();
            for (int i = 0; i < ef.length(); i += 2)
                iccid.append(ef.charAt(i + 1)).append(ef.charAt(i));
            return new SlotInfo(iccid.toString(), Utils.getImei(activity));
        });
    }

    /** Data: a HashMap from slot to the Base64 DER of its certificate, for the slots that hold one. */
    public static void getCertificates(Activity activity, Task task, Dialog dialog) {
        run(activity, task, dialog, reader -> {
            transmit(reader, 0xA4, 0x04, 0x00, SimHelper.hexToBytes(PKI_AID));
            HashMap<Integer, String> certs = new HashMap<>();
            for (int slot = 0; slot < 6; slot++) {
                String rsp = reader.sendCommand(String.format("00CA01%02X00", slot));
                if (rsp != null && rsp.endsWith("6A88"))
                    continue; // an empty slot
                certs.put(slot, Base64.encodeToString(check(rsp).getData(), Base64.NO_WRAP));
            }
            return certs;
        });
    }

    /** Changes the SIM-PIN from oldPin to newPin. Data: null. */
    public static void resetPin(Activity activity, Task task, String oldPin, String newPin, Dialog dialog) {
        run(activity, task, dialog, reader -> {
            transmit(reader, 0xA4, 0x04, 0x00, SimHelper.hexToBytes(PKI_AID));
            byte[] pins = Arrays.copyOf(pinBlock(oldPin), 16);
            System.arraycopy(pinBlock(newPin), 0, pins, 8, 8);
            transmit(reader, 0x24, 0x00, 0x81, pins);
            return null;
        });
    }

    /** Generates a key pair of keyType and keySize in slot keyID. Data: its PublicKey. */
    public static void genKey(Activity activity, Task task, String keyID, boolean unused, int keySize, String keyType,
                              String pin, Dialog dialog) {
        run(activity, task, dialog, reader -> {
            verify(reader, pin);
            byte[] type = keyType.getBytes(StandardCharsets.US_ASCII);
            byte[] data = new byte[2 + type.length];
            data[0] = (byte) (keySize >> 8);
            data[1] = (byte) keySize;
            System.arraycopy(type, 0, data, 2, type.length);
            byte[] publicKey = transmit(reader, 0x46, 0x00, Integer.parseInt(keyID), data);
            return KeyFactory.getInstance(keyType).generatePublic(new X509EncodedKeySpec(publicKey));
        });
    }

    /** Puts an RSA private key in slot keyID. Data: keyID, or MISSING_PIN. */
    public static void installKey(Activity activity, Task task, PrivateKey privateKey, String keyID, String pin,
                                  Dialog dialog) {
        run(activity, task, dialog, reader -> {
            if (pin == null)
                return MISSING_PIN;
            verify(reader, pin);
            transmit(reader, 0xDA, 0x02, Integer.parseInt(keyID), privateKey.getEncoded());
            return keyID;
        });
    }

    /**
     * Signs each Base64 digest (for RSA, wrapped in a PKCS #1 DigestInfo of signAlgorithm's hash,
     * with NULL parameters) with the key in slot keyID. Data: the Base64 signatures in the same
     * order, or MISSING_PIN.
     */
    public static void sign(Activity activity, Task task, String pin, boolean unused, List<String> data,
                            String signAlgorithm, String keyID, Dialog dialog) {
        run(activity, task, dialog, reader -> {
            if (pin == null)
                return MISSING_PIN;
            verify(reader, pin);
            List<String> signatures = new ArrayList<>();
            for (String digest : data) {
                byte[] input = Base64.decode(digest, Base64.DEFAULT);
                if (signAlgorithm.toUpperCase().endsWith("RSA")) {
                    AlgorithmIdentifier hash = new DefaultDigestAlgorithmIdentifierFinder()
                            .find(new DefaultSignatureAlgorithmIdentifierFinder().find(signAlgorithm));
                    input = new DigestInfo(new AlgorithmIdentifier(hash.getAlgorithm(), DERNull.INSTANCE), input).getEncoded();
                }
                byte[] signature = transmit(reader, 0x87, 0x00, Integer.parseInt(keyID), input);
                signatures.add(Base64.encodeToString(signature, Base64.NO_WRAP));
            }
            return signatures;
        });
    }

    /** Puts a certificate (Base64 DER) in slot keyID. Data: keyID. */
    public static void installCertificate(Activity activity, Task task, String keyID, String certificate, String pin,
                                          Dialog dialog) {
        run(activity, task, dialog, reader -> {
            verify(reader, pin);
            transmit(reader, 0xDA, 0x01, Integer.parseInt(keyID), Base64.decode(certificate, Base64.DEFAULT));
            return keyID;
        });
    }

    private static void run(Activity activity, Task task, Dialog dialog, Job job) {
        activity.runOnUiThread(() -> {
            if (dialog != null && !activity.isFinishing())
                dialog.show();
            // The adapter's handler is bound to the UI thread, where its ready callback comes.
            // No vendor key ships with the app.
            OtiReader reader = new OtiReader();
            reader.initialize(activity, activity.getPackageName(), null, ready -> WORKER.execute(() -> {
                Object data;
                boolean success = false;
                try {
                    if (!ready)
                        throw new Exception("no SIM reader");
                    data = job.run(reader);
                    success = true;
                } catch (Exception e) {
                    data = e.getMessage();
                } finally {
                    reader.close();
                }
                report(activity, task, dialog, success, data);
            }));
        });
    }

    private static void report(Activity activity, Task task, Dialog dialog, boolean success, Object data) {
        activity.runOnUiThread(() -> {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            task.onComplete(success, data);
        });
    }

    private static void verify(OtiReader reader, String pin) throws Exception {
        transmit(reader, 0xA4, 0x04, 0x00, SimHelper.hexToBytes(PKI_AID));
        transmit(reader, 0x20, 0x00, 0x81, pinBlock(pin));
    }

    /** The PIN in ASCII, padded with FF to 8 bytes. */
    private static byte[] pinBlock(String pin) throws Exception {
        if (pin == null)
            throw new Exception(MISSING_PIN);
        byte[] block = new byte[8];
        Arrays.fill(block, (byte) 0xFF);
        byte[] ascii = pin.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(ascii, 0, block, 0, Math.min(8, ascii.length));
        return block;
    }

    /**
     * Sends one command, in chained parts when the data is longer than 255 bytes; without data, P3
     * is Le 00. Answers the response data (null when there is none).
     */
    private static byte[] transmit(OtiReader reader, int ins, int p1, int p2, byte[] data) throws Exception {
        byte[] body = data == null ? new byte[0] : data;
        for (int off = 0; ; off += 255) {
            int n = Math.min(255, body.length - off);
            boolean last = off + n >= body.length;
            ResponseApdu rsp = check(reader.sendCommand(String.format("%02X%02X%02X%02X%02X", last ? 0x00 : 0x10, ins, p1,
                    p2 & 0xFF, n) + SimHelper.toHexString(Arrays.copyOfRange(body, off, off + n))));
            if (last)
                return rsp.getData();
        }
    }

    private static ResponseApdu check(String response) throws Exception {
        if (response == null)
            throw new Exception("no answer from the SIM");
        ResponseApdu rsp = new ResponseApdu(SimHelper.hexToBytes(response));
        if (rsp.getSw1() == 0x63 && (rsp.getSw2() & 0xF0) == 0xC0)
            throw new Exception("wrong SIM-PIN, tries left: " + (rsp.getSw2() & 0x0F));
        if (rsp.getSw() == ApduConstants.SW_6983)
            throw new Exception("SIM-PIN blocked");
        if (!rsp.isSuccess())
            throw new Exception("SIM error " + Integer.toHexString(rsp.getSw()).toUpperCase());
        return rsp;
    }
}
