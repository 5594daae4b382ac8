/*
 * Checked exception that carries a PassiveAuthenticationExceptionStatus as its only detail; its
 * message and cause stay null, so callers read getStatus instead.
 */
package com.taldezo.icao.nfc;

public class PassiveAuthenticationException extends Exception
{
    private final PassiveAuthenticationExceptionStatus status;
    public PassiveAuthenticationException(PassiveAuthenticationExceptionStatus status)
    {
        this.status = status;
    }

    public PassiveAuthenticationExceptionStatus getStatus() {
        return status;
    }
}
