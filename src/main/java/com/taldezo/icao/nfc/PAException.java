/*
 * Checked exception whose only detail is a PAExceptionStatus; no message or cause is set.
 */
package com.taldezo.icao.nfc;

public class PAException extends Exception
{
    private final PAExceptionStatus status;
    public PAException(PAExceptionStatus status)
    {
        this.status = status;
    }

    public PAExceptionStatus getStatus() {
        return status;
    }
}
