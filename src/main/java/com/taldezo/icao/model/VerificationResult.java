/*
 * A Gson model holding only the final_result object of a verification response.
 */
package com.taldezo.icao.model;

import com.google.gson.annotations.SerializedName;

public class VerificationResult {
    @SerializedName("final_result")
    private FinalResult final_result;

    public FinalResult getFinal_result() {
        return final_result;
    }
}
