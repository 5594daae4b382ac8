package app.sim;

/** Receives the reply to an APDU sent with OtiReader.startExchange, or null when the exchange failed. */
public interface ApduCallback {
    void onResponse(byte[] response);
}
