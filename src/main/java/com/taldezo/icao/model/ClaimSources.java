package com.taldezo.icao.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Claim sources of a verification: the signed token (JWT) that proves it. */
public class ClaimSources implements Serializable {
    @SerializedName("JWT")
    private String JWT;

    public ClaimSources(String jwt) {
        this.JWT = jwt;
    }

    public String getJWT() {
        return JWT;
    }
}
