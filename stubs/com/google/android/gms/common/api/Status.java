/*
 * Stand-in for Play services' Status (Google's Maven repository only): the outcome code that an
 * SMS_RETRIEVED broadcast carries (CommonStatusCodes).
 */
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Parcelable {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(statusCode);
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        public Status createFromParcel(Parcel in) { return new Status(in.readInt()); }
        public Status[] newArray(int size) { return new Status[size]; }
    };
}
