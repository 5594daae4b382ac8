/*
 * Wraps a SimController transport that exchanges APDUs with a SIM module, taking and giving them
 * as hex strings or byte arrays. initialize stores the context and credentials and then builds the
 * transport. The transport's result listener sets ready on success and posts an init message to
 * handler, which calls initCallback on the handler's thread. sendCommand and transmitIfReady block
 * until the reply arrives; startExchange instead runs transmitApdu on an ExchangeThread and
 * delivers the bytes through handler to byteCallback. transmitApdu makes the follow-up exchanges
 * that status words 61, 62, 6C and 9000 call for, using the helpers that slice status words off
 * hex strings.
 */
package app.sim;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class OtiReader {
    private static final String TAG = "OTI";
    /**
     * Set by initialize and read only by handler for the two init codes; when it is null the init
     * result is dropped.
     */
    public InitCallback initCallback;
    /**
     * handler passes msg.obj to this callback, and to stringCallback, for the array and string
     * message codes; a null callback drops the message.
     */
    public ArrayCallback arrayCallback;
    public static int BYTE_MAX = 255;
    public static int BYTE_LIMIT = BYTE_MAX + 1;
    public StringCallback stringCallback = null;
    /**
     * Replaced by every startExchange call; handler gives it both success and failure replies,
     * with a null array on failure.
     */
    public ApduCallback byteCallback = null;
    /**
     * Each OK/FAIL pair goes to the same callback in handler, so a receiver tells failure apart
     * only by the payload.
     */
    public final static int MSG_STRING_OK = 10;
    public final static int MSG_STRING_FAIL = 11;
    public final static int MSG_ARRAY_OK = 20;
    public final static int MSG_ARRAY_FAIL = 21;
    public final static int MSG_BYTES_OK = 30;
    public final static int MSG_BYTES_FAIL = 31;
    public final static int MSG_INIT_OK = 0;
    public final static int MSG_INIT_FAIL = 1;
    public final static int LEN_BYTES_SHORT = 2;
    public final static int LEN_BYTES_LONG = 4;
    public final static int LEN_BYTES_MEDIUM = 3;
    public final static int NO_RESULT = -1;
    /**
     * Set true only by a successful init result in the transport listener; startExchange and
     * transmitIfReady refuse to transmit while it is false.
     */
    public boolean ready;
    public SimController transport;
    public static boolean LOG_ENABLED;
    public static boolean VERBOSE_ENABLED;
    /**
     * Compared in transmitApdu with the command length in bytes, not with the response length.
     */
    public static int MIN_RESPONSE_BYTES = 5;
    /**
     * PREFIX_BYTES + MAC_BYTES + STATUS_BYTES is 10 bytes, or 20 hex digits, which is the
     * threshold used by stripTrailer and by the continuation loop in transmitApdu.
     */
    public static int PREFIX_BYTES = 4;
    public static int MAC_BYTES = 4;
    public static int STATUS_BYTES = 2;
    /**
     * Eight hex digits are the first four command bytes, which are kept when a command is resent
     * after a 6C status.
     */
    public static int HEADER_HEX_DIGITS = 8;
    public static int MAX_RETRIES = 10;
    public static int BYTE_MAX_ALT = 255;
    public static int BYTE_LIMIT_ALT = BYTE_MAX_ALT + 1;

    public final int plainChannel = 0;
    public final int secureChannel = 1;

    public String appId, appKey;
    public Context context;

    public interface InitCallback {
        void onResult(boolean success);
    }

    public interface StringCallback {
        void onStringResult(String str);
    }

    public interface ArrayCallback {
        void onArrayResult(String[] str);
    }

    public void close() {
        // Calling close before initialize does nothing, because the transport is created only in
        // openTransport.
        if (this.transport != null)
            this.transport.closeAllSessions();
    }

    /**
     * Initializes the reader with the provided application credentials and an optional initialization callback.
     *
     * <p>The callback is invoked asynchronously to notify whether the initialization succeeded or failed.
     *
     * @param context  The Android context.
     * @param appId    The application ID.
     * @param appKey   The application key.
     * @param callback (Optional) Callback to receive the asynchronous initialization result
     *                 ({@code true} for success, {@code false} for failure).
     */
    public void initialize(Context context, String appId, String appKey, InitCallback callback) {
        // These fields must be set before openTransport runs, because it passes context, appId and
        // appKey into the SimController constructor.
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.initCallback = callback;

        openTransport();
    }

    /**
     * Sends an APDU command (in hex string format) to the SIM module and returns the response.
     *
     * <p>Spaces are removed from the command before it is encoded and sent via the reader.
     *
     * @param command The APDU command string in hex format.
     * @return The response APDU as an upper-case hex string (e.g., {@code "9000"}), or {@code null}
     *         if the reader is not ready or no response was received.
     */
    public String sendCommand(String command) {
        // For example, "00 a4 04 00" becomes "00A40400" before it is converted to bytes.
        byte[] cmd = SimHelper.hexToBytes(command.toUpperCase().replace(" ", ""));
        byte[] rsp = transmitIfReady(cmd);
        String res = SimHelper.toHexString(rsp);
        return (res != null) ? res.toUpperCase() : null;
    }

    public final String getStatusWord(String rsp) {
        // Takes the last four hex digits, so "0102039000" gives "9000"; a string shorter than four
        // digits gives "".
        if (rsp.length() < STATUS_BYTES * 2)
            return "";
        else
            return rsp.substring(rsp.length() - STATUS_BYTES * 2);
    }

    public final void openTransport() {
        this.transport = new SimController(context, appId, appKey, new SimController.ResultListener() {
            @Override
            public void onResult(boolean result) {
                // Starts with the failure message and swaps in the success message only when
                // result is true; ready is set before the message is posted, so initCallback sees
                // a reader that can already transmit.
                Message msg = Message.obtain(handler, MSG_INIT_FAIL);
                if (result) {
                    msg = Message.obtain(handler, MSG_INIT_OK);
                    ready = result;
                }
                msg.sendToTarget();

                // The label is only logged: mode values 0 and 1 are high speed, 2 to 4 are low
                // speed, and any other value keeps "Not Support".
                String oti_type = "Not Support";
                int dType = getDeviceType();
                switch (dType) {
                    case 0:
                        oti_type = "High Speed 1";
                        break;
                    case 1:
                        oti_type = "High Speed 2";
                        break;
                    case 2:
                        oti_type = "Low Speed 1";
                        break;
                    case 3:
                    case 4:
                        oti_type = "Low Speed 2";
                        break;
                }

                Log.i(TAG, "OTI Type: " + oti_type);
            }
        });
    }

    public final void startExchange(final byte[] apduS, ApduCallback callback) {
        // When the reader is not ready this returns without ever calling the callback.
        if (!ready)
            return;

        // The field is shared, so the reply from an earlier thread goes to whichever callback is
        // stored when handler processes it.
        byteCallback = callback;
        new ExchangeThread(handler, apduS).start();
    }

    public class ExchangeThread extends Thread {
        public Handler replyHandler;
        public byte[] payload;

        public ExchangeThread(Handler h, byte[] apdu) {
            replyHandler = h;
            payload = apdu;
        }

        @Override
        public void run() {
            Message responseMsg = Message.obtain(replyHandler, MSG_BYTES_FAIL);

            // The exchange blocks this worker thread rather than the caller of startExchange.
            byte[] rsp = transmitApdu(payload);

            // A null response is posted as MSG_BYTES_FAIL with a null payload, so byteCallback
            // receives null.
            if (rsp == null) {
                responseMsg = Message.obtain(replyHandler, MSG_BYTES_FAIL, rsp);
            }
            else {
                responseMsg = Message.obtain(replyHandler, MSG_BYTES_OK, rsp);
            }
            responseMsg.sendToTarget();
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this OtiReader, so
     * every callback runs on that thread, and that thread must have a Looper.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_OK:
                    if (initCallback != null)
                        initCallback.onResult(true);
                    break;
                case MSG_INIT_FAIL:
                    if (initCallback != null)
                        initCallback.onResult(false);
                    break;
                case MSG_STRING_OK:
                case MSG_STRING_FAIL:
                    if (stringCallback != null)
                        stringCallback.onStringResult((String)msg.obj);
                    break;
                case MSG_ARRAY_OK:
                case MSG_ARRAY_FAIL:
                    if (arrayCallback != null)
                        arrayCallback.onArrayResult((String[])msg.obj);
                    break;
                case MSG_BYTES_OK:
                case MSG_BYTES_FAIL:
                    if (byteCallback != null)
                        byteCallback.onResponse((byte[])msg.obj);
                    break;
            }
        }
    };

    public final byte[] transmitIfReady(final byte[] apdu) {
        // Returns null for a null command or before a successful init, without touching the
        // transport.
        if (apdu == null || !ready)
            return null;

        return transmitApdu(apdu);
    }


    /**
     * With "0102039000", getSw1 gives "90" and getSw2 gives "00"; both return "" when there are
     * fewer than four digits.
     */
    public final String getSw1(String rsp) {
        if (rsp.length() < STATUS_BYTES * 2)
            return "";
        else
            return rsp.substring(rsp.length() - STATUS_BYTES * 2, rsp.length() - STATUS_BYTES * 2 + 2);
    }
    public final String getSw2(String rsp) {
        if (rsp.length() < STATUS_BYTES * 2)
            return "";
        else
            return rsp.substring(rsp.length() - STATUS_BYTES * 2 + 2);
    }

    /*
     * Sends a command and collects the full response: SW1 61/62 fetch the
     * remaining data, SW1 6C resends with the length given in SW2, and further
     * blocks are read while the status word is 9000.
     */
    public final byte[] transmitApdu(final byte[] command) {
        String response;

        String cmd = SimHelper.toHexString(command);
        // transport is dereferenced here, so openTransport must have run before any direct call.
        byte[] rsp = transport.transceive(command);
        response = SimHelper.toHexString(rsp);

        if (response == null)
            return null;

        // A reply of exactly four hex digits holds only a status word, which decides the follow-up
        // below.
        if (response.length() == STATUS_BYTES * 2) {
            if (getSw1(response).equals("61") || getSw1(response).equals("62")) {
                String summary = "";
                // Each pass sends a fixed header chosen by SW1 plus SW2 as the length, for example
                // "6110" gives "B0C00000" + "10", and it appends the data without its status word
                // until SW1 is neither 61 nor 62.
                while (getSw1(response).equals("61") || getSw1(response).equals("62")) {
                    if (getSw1(response).equals("61")) {
                        rsp = transport.transceive(SimHelper.hexToBytes("B0C00000" + getSw2(response)));
                    } else if (getSw1(response).equals("62")) {
                        rsp = transport.transceive(SimHelper.hexToBytes("B0C10000" + getSw2(response)));
                    }
                    response = SimHelper.toHexString(rsp);
                    if (response == null)
                        return null;
                    summary += stripStatusWord(response);
                }

                // Keeps reading further blocks with a fixed request while the last reply was
                // longer than 20 hex digits and ended in 9000; a 6C reply causes one resend that
                // uses SW2 as the length.
                while (response.length() > (PREFIX_BYTES + MAC_BYTES + STATUS_BYTES) * 2 && getStatusWord(response).equals("9000")) {
                    response = SimHelper.toHexString(transport.transceive(SimHelper.hexToBytes("B0C1000000")));
                    if (response == null)
                        break;
                    if (getSw1(response).equals("6C")) {
                        response = SimHelper.toHexString(transport.transceive(SimHelper.hexToBytes("B0C10000" + getSw2(response))));
                        if (response == null)
                            break;
                    }
                    summary += stripStatusWord(response);
                }

                // getStatusWord("9000") returns "9000", so the result is the collected data
                // followed by 9000, whatever the last reply's status was.
                return SimHelper.hexToBytes(summary + getStatusWord("9000"));
            } else if (getSw1(response).equals("6C")) {
                // resend the command header with the length from SW2
                String retry = SimHelper.toHexString(transport.transceive(SimHelper.hexToBytes(cmd.substring(0, HEADER_HEX_DIGITS) + getSw2(response))));
                if (retry != null)
                    return SimHelper.hexToBytes(retry);
                return null;
            } else {
                // Any other status-only reply is returned unchanged.
                return SimHelper.hexToBytes(response);
            }
        } else if (response.length() > STATUS_BYTES * 2) {
            String summary = "";
            // Blocks are collected only for commands longer than five bytes; for example
            // "00B0000010" gives cmd.length()/2 = 5, so its reply is returned as received.
            if(cmd.length()/2 > MIN_RESPONSE_BYTES) {
                if(getStatusWord(response).equals("9000")) {
                    // Appends the data of each 9000 reply and asks for the next block, stopping at
                    // a null reply, a status-only reply or a status other than 9000; the last
                    // reply's own data is not appended.
                    while (response.length() > STATUS_BYTES * 2 && getStatusWord(response).equals("9000")) {
                        summary += stripStatusWord(response);
                        response = SimHelper.toHexString(transport.transceive(SimHelper.hexToBytes("B0C1000000")));
                        if (response == null)
                            break;
                        if (getSw1(response).equals("6C")) {
                            response = SimHelper.toHexString(transport.transceive(SimHelper.hexToBytes("B0C10000" + getSw2(response))));
                            if (response == null)
                                break;
                        }
                    }

                    return SimHelper.hexToBytes(summary + getStatusWord("9000"));
                }
                else
                    return SimHelper.hexToBytes(response);
            }
            else
                return SimHelper.hexToBytes(response);
        }
        else
            return null;
    }

    /**
     * "0102039000" gives "010203"; input shorter than four digits gives "".
     */
    public final String stripStatusWord(String rsp) {
        if (rsp.length() < STATUS_BYTES * 2)
            return "";
        else
            return rsp.substring(0, rsp.length() - STATUS_BYTES * 2);
    }

    /**
     * Drops the last 20 hex digits (prefix, MAC and status word); shorter input gives "".
     */
    public final String stripTrailer(String rsp) {
        if (rsp.length() < (PREFIX_BYTES + MAC_BYTES + STATUS_BYTES) * 2)
            return "";
        else
            return rsp.substring(0, rsp.length() - (PREFIX_BYTES + MAC_BYTES + STATUS_BYTES) * 2);
    }

    /**
     * Returns the numeric identifier of the OTI device type in use.
     *
     * @return An integer value representing the current device type.
     */
    public int getDeviceType() {
        // Reads the transport, so it needs openTransport to have run; the init listener calls it
        // only after the transport exists.
        return transport.getModeValue();
    }


    /**
     * Enables or disables debug mode in {@link SimHelper}.
     *
     * @param enable {@code true} to enable debug mode; {@code false} to disable it.
     */
    public void setDebugMode(boolean enable) {
        // Sets a static flag, so the change reaches every user of SimHelper and not just this
        // reader.
        SimHelper.debugEnabled = enable;
    }
}
