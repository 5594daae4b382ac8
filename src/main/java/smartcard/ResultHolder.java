package smartcard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The error slot of an OMAPI call (the service's SmartcardError): the service fills in the class
 * and message of what went wrong and the reply carries them back; both stay null on success.
 */
public class ResultHolder implements Parcelable {
    public String clazz;
    public String message;

    public ResultHolder() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clazz);
        dest.writeString(message);
    }

    public void readFromParcel(Parcel in) {
        clazz = in.readString();
        message = in.readString();
    }
}
