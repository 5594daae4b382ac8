/*
 * The immutable result of creating a process: the new process id with the service's message, dtis
 * id and status. The constructor accepts nulls for all four values, and status is a boxed Integer,
 * so any of them may be null.
 */
package com.taldezo.icao.model.v2.response;

public class CreateProcessIdResult {
    private final String processId, message, dtisId;
    private final Integer status;

    public CreateProcessIdResult(String processId, String message, String dtisId, Integer status) {
        this.processId = processId;
        this.message = message;
        this.dtisId = dtisId;
        this.status = status;
    }

    public String getProcessId() { return processId; }
    public String getMessage() { return message; }
    public String getDtisId() { return dtisId; }
    public Integer getStatus() { return status; }
}
