/*
 * Declares a binder interface with no methods of its own, with a stub and proxy that follow the
 * same asInterface pattern as the other service interfaces. An object of this type can cross
 * processes as a binder, and the receiver wraps it with asInterface. The only transaction it
 * answers itself is the descriptor query.
 */
package smartcard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SmartcardServiceCallback extends IInterface {
    static abstract class SmartcardServiceCallbackStub extends Binder implements SmartcardServiceCallback {
        public static final String DESCRIPTOR = "org.simalliance.openmobileapi.service.ISmartcardServiceCallback";

        public SmartcardServiceCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static SmartcardServiceCallback asInterface(IBinder obj) {
            if (obj == null)
                return null;
            // Same-process binders registered under this descriptor are returned directly; any
            // other binder is wrapped in a proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof SmartcardServiceCallback)
                return (SmartcardServiceCallback) iin;
            return new SmartcardServiceCallbackProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // With no declared methods, every code other than the descriptor query goes to
            // Binder's default handling.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class SmartcardServiceCallbackProxy implements SmartcardServiceCallback {
            public SmartcardServiceCallbackProxy(IBinder remote) {
                // Keeps the remote binder that asBinder returns, so the proxy can be written into
                // another parcel as the same binder.
                mRemote = remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public IBinder mRemote;
        }
    }
}
