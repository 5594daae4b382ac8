/*
 * Stand-in for SCUBA's Android card service (net.sf.scuba:scuba-sc-android, not on Maven
 * Central): CardService.getInstance(isoDep) loads this class by name; it sends APDUs through
 * the IsoDep tag.
 */
package net.sf.scuba.smartcards;

import android.nfc.tech.IsoDep;

import java.io.IOException;

public class IsoDepCardService extends CardService {
    private final IsoDep isoDep;

    public IsoDepCardService(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    @Override
    public void open() throws CardServiceException {
        try {
            if (!isoDep.isConnected()) isoDep.connect();
            state = SESSION_STARTED_STATE;
        } catch (IOException e) {
            throw new CardServiceException(e.getMessage());
        }
    }

    @Override
    public boolean isOpen() {
        return state == SESSION_STARTED_STATE;
    }

    @Override
    public ResponseAPDU transmit(CommandAPDU command) throws CardServiceException {
        try {
            ResponseAPDU response = new ResponseAPDU(isoDep.transceive(command.getBytes()));
            notifyExchangedAPDU(new APDUEvent(this, "ISODep", 0, command, response));
            return response;
        } catch (IOException e) {
            throw new CardServiceException(e.getMessage());
        }
    }

    @Override
    public byte[] getATR() {
        return isoDep.getHistoricalBytes();
    }

    @Override
    public boolean isExtendedAPDULengthSupported() {
        return isoDep.isExtendedLengthApduSupported();
    }

    @Override
    public void close() {
        try {
            isoDep.close();
        } catch (IOException ignored) {
        }
        state = SESSION_STOPPED_STATE;
    }

    @Override
    public boolean isConnectionLost(Exception e) {
        return e instanceof android.nfc.TagLostException;
    }
}
