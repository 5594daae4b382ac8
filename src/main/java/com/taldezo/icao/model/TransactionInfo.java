/*
 * Immutable value object bundling a face method and face result with a transaction id, a JWT
 * string, match and liveness outcomes, and their thresholds and confidences. Every field is final,
 * set once in the constructor and read back through getters and toString.
 */
package com.taldezo.icao.model;

import com.taldezo.icao.utils.FaceMethod;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * Java serialization of an instance succeeds only if FaceMethod and FaceResult are serializable
 * too, since both are non-transient fields.
 */
public class TransactionInfo implements Serializable {
  @NonNull
  private final FaceMethod faceMethod;
  @NonNull
  private final FaceResult faceResult;
  private final String JWT, transaction_id;
  private final Boolean liveness, match_result;
  private final Integer livenessConfidence, livenessThreshold, matchConfidence, matchThreshold;

  /**
   * Parameter order differs from field order, and neighbouring parameters often share a type. For
   * example, match_result and liveness are both Boolean, and matchThreshold comes before
   * matchConfidence, so swapped arguments compile without error.
   */
  public TransactionInfo(@NonNull FaceMethod faceMethod,
                         @NonNull FaceResult faceResult,
                         String transaction_id,
                         Boolean match_result,
                         Boolean liveness,
                         String JWT,
                         Integer matchThreshold,
                         Integer matchConfidence,
                         Integer livenessThreshold,
                         Integer livenessConfidence) {
    this.faceMethod = faceMethod;
    this.faceResult = faceResult;
    this.transaction_id = transaction_id;
    this.match_result = match_result;
    this.liveness = liveness;
    this.JWT = JWT;
    this.matchThreshold = matchThreshold;
    this.matchConfidence = matchConfidence;
    this.livenessThreshold = livenessThreshold;
    this.livenessConfidence = livenessConfidence;
  }

  @NonNull
  public FaceMethod getFaceMethod() {
    return faceMethod;
  }

  @NonNull
  public FaceResult getFaceResult() {
    return faceResult;
  }

  public String getJWT() {
    return JWT;
  }

  public Boolean getLiveness() {
    return liveness;
  }

  public Integer getLivenessConfidence() {
    return livenessConfidence;
  }

  public Integer getLivenessThreshold() {
    return livenessThreshold;
  }

  public Integer getMatchConfidence() {
    return matchConfidence;
  }

  public Integer getMatchThreshold() {
    return matchThreshold;
  }

  public Boolean getMatch_result() {
    return match_result;
  }

  public String getTransaction_id() {
    return transaction_id;
  }

  @NonNull
  @Override
  public String toString() {
    return "TransactionInfo{" +
        "faceMethod=" + faceMethod +
        ", faceResult=" + faceResult +
        ", transaction_id='" + transaction_id + '\'' +
        ", match_result=" + match_result +
        ", liveness=" + liveness +
        ", JWT='" + JWT + '\'' +
        ", matchThreshold=" + matchThreshold +
        ", matchConfidence=" + matchConfidence +
        ", livenessThreshold=" + livenessThreshold +
        ", livenessConfidence=" + livenessConfidence +
        '}';
  }
}
