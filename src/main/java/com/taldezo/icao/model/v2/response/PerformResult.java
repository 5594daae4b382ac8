/*
 * A response model for a performed process, holding the final result, the process type and the
 * transaction id, which can be converted into a TransactionInfo.
 */
package com.taldezo.icao.model.v2.response;

import com.google.gson.annotations.SerializedName;
import com.taldezo.icao.model.FaceResult;
import com.taldezo.icao.model.FinalResult;
import com.taldezo.icao.model.TransactionInfo;
import com.taldezo.icao.model.v2.request.ProcessType;
import com.taldezo.icao.utils.FaceMethod;

/** Result of a performed process ("perform_result" / "process_result"). */
public class PerformResult {
    @SerializedName("final_result")
    private FinalResult final_result;
    @SerializedName("process_type")
    private ProcessType processType;
    @SerializedName("transaction_id")
    private String transactionId;

    public FinalResult getFinal_result() { return final_result; }
    public ProcessType getProcessType() { return processType; }

    /**
     * Copies the match and liveness values and thresholds from final_result, and takes the JWT
     * from its claim sources when present. When no transaction id came back, it falls back to the
     * given dtis id. final_result must be non-null, since it is read without a check.
     */
    public TransactionInfo toTransactionInfo(FaceMethod method, FaceResult result, String dtisId) {
        FinalResult r = final_result;
        String jwt = r.getClaimSources() != null ? r.getClaimSources().getJWT() : null;
        return new TransactionInfo(method, result, transactionId != null ? transactionId : dtisId, r.getMatchResult(), r.getLiveness(), jwt,
                r.getMatchThreshold(), r.getMatchConfidence(), r.getLivenessThreshold(), r.getLivenessConfidence());
    }
}
