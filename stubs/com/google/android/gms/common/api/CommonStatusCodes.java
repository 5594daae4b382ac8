/* Stand-in for Play services' CommonStatusCodes (Google's Maven repository only): the codes in use. */
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
    public static final int TIMEOUT = 15;
}
