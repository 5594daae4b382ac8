package com.taldezo.icao.model;

import com.google.gson.annotations.SerializedName;

/** Face match outcome of the v1 matching calls. */
public class MatchingResult {
    @SerializedName("match_result")
    private Boolean matchResult;
    @SerializedName("match_confidence")
    private Integer matchConfidence;

    public Boolean getMatchResult() { return matchResult; }
    public Integer getMatchConfidence() { return matchConfidence; }
}
