/*
 * Holds liveness, match and fingerprint scores with their thresholds, plus claim sources, as
 * decoded by Gson from JSON whose snake_case keys are bound to fields through @SerializedName.
 */
package com.taldezo.icao.model;

import com.google.gson.annotations.SerializedName;

public class FinalResult {
  /**
   * The annotation string, not the field name, decides which JSON key fills the field. Renaming a
   * field keeps the mapping, but changing the string stops the old key from being read.
   */
  @SerializedName("claim_sources")
  private ClaimSources claimSources;

  /**
   * These two fields have getters but no setters, so only Gson fills them, writing the fields
   * directly.
   */
  @SerializedName("fingerprint_confidence")
  private Integer fingerprintConfidence;

  @SerializedName("fingerprint_threshold")
  private Integer fingerprintThreshold;

  /**
   * Boxed types stay null when the key is missing from the JSON, so callers must check for null
   * before unboxing into boolean or int.
   */
  @SerializedName("liveness")
  private Boolean liveness;

  @SerializedName("liveness_confidence")
  private Integer livenessConfidence;

  @SerializedName("liveness_threshold")
  private Integer livenessThreshold;

  @SerializedName("match_confidence")
  private Integer matchConfidence;

  @SerializedName("match_result")
  private Boolean matchResult;

  @SerializedName("match_threshold")
  private Integer matchThreshold;

  public ClaimSources getClaimSources() {
    return this.claimSources;
  }

  public Integer getFingerprintConfidence() {
    return this.fingerprintConfidence;
  }

  public Integer getFingerprintThreshold() {
    return this.fingerprintThreshold;
  }

  public Boolean getLiveness() {
    return this.liveness;
  }

  public Integer getLivenessConfidence() {
    return this.livenessConfidence;
  }

  public Integer getLivenessThreshold() {
    return this.livenessThreshold;
  }

  public Integer getMatchConfidence() {
    return this.matchConfidence;
  }

  public Boolean getMatchResult() {
    return this.matchResult;
  }

  public Integer getMatchThreshold() {
    return this.matchThreshold;
  }

  public void setClaimSources(ClaimSources claimSources) {
    this.claimSources = claimSources;
  }

  public void setLiveness(Boolean liveness) {
    this.liveness = liveness;
  }

  public void setLivenessConfidence(Integer livenessConfidence) {
    this.livenessConfidence = livenessConfidence;
  }

  public void setLivenessThreshold(Integer livenessThreshold) {
    this.livenessThreshold = livenessThreshold;
  }

  public void setMatchConfidence(Integer matchConfidence) {
    this.matchConfidence = matchConfidence;
  }

  public void setMatchResult(Boolean matchResult) {
    this.matchResult = matchResult;
  }

  public void setMatchThreshold(Integer matchThreshold) {
    this.matchThreshold = matchThreshold;
  }
}
