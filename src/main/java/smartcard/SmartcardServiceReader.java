/*
 * Defines the binder interface for one card reader: it asks whether a secure element is present,
 * opens a session on it, and closes its sessions. The stub decodes incoming transactions and calls
 * the implementing service, and the proxy turns each client call into a transaction on the remote
 * binder. Calls that report a status use a ResultHolder, which the service fills and sends back
 * after a presence flag, and which the proxy copies into the caller's holder. Both sides share the
 * transaction codes and must write and read reply fields in the same order.
 */
package smartcard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SmartcardServiceReader extends IInterface {
    boolean isSecureElementPresent() throws RemoteException;

    SmartcardSession openSession(ResultHolder resultHolder) throws RemoteException;

    void closeSessions(ResultHolder resultHolder) throws RemoteException;

    static abstract class SmartcardServiceReaderStub extends Binder implements SmartcardServiceReader {
        public static final String DESCRIPTOR = "org.simalliance.openmobileapi.service.ISmartcardServiceReader";
        /**
         * Codes run 1 to 3 and are fixed by these constants, not by declaration order: openSession
         * is 2 and closeSessions is 3 on both sides.
         */
        public static final int TRANSACTION_isSecureElementPresent = 1;
        public static final int TRANSACTION_closeSessions = 3;
        public static final int TRANSACTION_openSession = 2;

        public SmartcardServiceReaderStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static SmartcardServiceReader asInterface(IBinder obj) {
            if (obj == null)
                return null;
            // A binder from this process that was registered under this descriptor is used
            // directly, with no parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof SmartcardServiceReader)
                return (SmartcardServiceReader) iin;
            return new SmartcardServiceReaderProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // The boolean crosses as an int, 1 for true and 0 for false, and the proxy treats
                // any nonzero value as true.
                case TRANSACTION_isSecureElementPresent: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isSecureElementPresent();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_openSession: {
                    data.enforceInterface(DESCRIPTOR);
                    // The service fills a fresh holder; nothing from the client's holder is sent
                    // in the request.
                    ResultHolder resultHolder = new ResultHolder();
                    SmartcardSession result = openSession(resultHolder);
                    reply.writeNoException();
                    // The session binder may be null, but the flag and holder are still written so
                    // the client can read the status.
                    reply.writeStrongBinder((result != null) ? result.asBinder() : null);
                    reply.writeInt(1);
                    resultHolder.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_closeSessions: {
                    data.enforceInterface(DESCRIPTOR);
                    // closeSessions returns no value, so the reply carries only the marker, the
                    // flag 1 and the holder.
                    ResultHolder resultHolder = new ResultHolder();
                    closeSessions(resultHolder);
                    reply.writeNoException();
                    reply.writeInt(1);
                    resultHolder.writeToParcel(reply, 1);
                    return true;
                }
            }
            // Codes not matched above, including unknown ones, go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class SmartcardServiceReaderProxy implements SmartcardServiceReader {
            public SmartcardServiceReaderProxy(IBinder remote) {
                mRemote = remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean isSecureElementPresent() throws RemoteException {
                // Both parcels are pooled and released in finally, so they are recycled even if
                // the transaction fails.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isSecureElementPresent, data, reply, 0);
                    // Must read the exception marker first; if the service wrote an exception, it
                    // is rethrown here and no result is read.
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public SmartcardSession openSession(ResultHolder resultHolder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                SmartcardSession _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_openSession, data, reply, 0);
                    reply.readException();
                    // A null binder in the reply gives a null session, because asInterface returns
                    // null for null.
                    _result = SmartcardSession.SmartcardSessionStub.asInterface(reply.readStrongBinder());
                    // The holder is read only when the flag is nonzero; otherwise the caller's
                    // holder keeps its previous contents.
                    if (0 != reply.readInt()) {
                        resultHolder.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void closeSessions(ResultHolder resultHolder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_closeSessions, data, reply, 0);
                    reply.readException();
                    // Only the holder comes back for this call; with a zero flag it is left as it
                    // was.
                    if (reply.readInt() != 0) {
                        resultHolder.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The remote binder that every transaction in this proxy goes through, also returned
             * by asBinder.
             */
            public IBinder mRemote;
        }
    }
}
