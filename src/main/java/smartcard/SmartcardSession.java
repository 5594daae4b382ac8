package smartcard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A session on a secure element, as the reader's openSession hands it back. Declares no calls, so
 * the stub answers only the interface-descriptor query.
 */
public interface SmartcardSession extends IInterface {
    static abstract class SmartcardSessionStub extends Binder implements SmartcardSession {
        public static final String DESCRIPTOR = "org.simalliance.openmobileapi.service.ISmartcardServiceSession";

        public SmartcardSessionStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Local object in the same process, proxy otherwise, null for a null binder. */
        public static SmartcardSession asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof SmartcardSession)
                return (SmartcardSession) iin;
            return new SmartcardSessionProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class SmartcardSessionProxy implements SmartcardSession {
            public IBinder mRemote;

            public SmartcardSessionProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
