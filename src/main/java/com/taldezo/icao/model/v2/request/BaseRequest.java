package com.taldezo.icao.model.v2.request;

/** Common base of the v2 request bodies. */
public abstract class BaseRequest {
}
