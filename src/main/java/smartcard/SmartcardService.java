/*
 * Defines a binder interface for listing card readers and opening a session on a named reader. It
 * comes with a stub that serves calls on the service side and a proxy that marshals them on the
 * client side. A caller gets an implementation through asInterface, which returns the local object
 * when the binder lives in the same process and otherwise wraps the remote binder in a proxy. Each
 * proxy method writes the interface token and its arguments, then transacts with a shared code. It
 * then reads the exception marker and the results in exactly the order the stub's onTransact wrote
 * them, so both sides must change together.
 */
package smartcard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SmartcardService extends IInterface {
    SmartcardServiceReader openSession(String reader, ResultHolder resultHolder) throws RemoteException;

    String[] getReaders() throws RemoteException;

    static abstract class SmartcardServiceStub extends Binder implements SmartcardService {
        public static final String DESCRIPTOR = "org.simalliance.openmobileapi.service.ISmartcardService";
        /**
         * The proxy and onTransact share these codes; changing one side alone sends calls to the
         * wrong case or to the Binder default.
         */
        public static final int TRANSACTION_getReaders = 1;
        public static final int TRANSACTION_openSession = 2;

        public SmartcardServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static SmartcardService asInterface(IBinder obj) {
            if (obj == null)
                return null;
            // queryLocalInterface returns non-null only for a binder created in this process under
            // the same descriptor, so local callers skip parceling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof SmartcardService)
                return (SmartcardService) iin;
            return new SmartcardServiceProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            String value;
            switch (code) {
                // The framework's descriptor query carries no interface token, so it is answered
                // without enforceInterface.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getReaders: {
                    // Checks the token written by writeInterfaceToken and rejects a call tagged
                    // for another interface before any work is done.
                    data.enforceInterface(DESCRIPTOR);
                    String[] readers = getReaders();
                    reply.writeNoException();
                    reply.writeStringArray(readers);
                    return true;
                }
                case TRANSACTION_openSession: {
                    data.enforceInterface(DESCRIPTOR);
                    value = data.readString();
                    // The client's holder is never sent; the service fills a fresh holder, and it
                    // travels back only in the reply.
                    ResultHolder resultHolder = new ResultHolder();
                    SmartcardServiceReader result = openSession(value, resultHolder);
                    reply.writeNoException();
                    // The reply layout is fixed: no-exception marker, then the reader binder or
                    // null, then a presence flag of 1, then the holder.
                    reply.writeStrongBinder((result != null) ? result.asBinder() : null);
                    reply.writeInt(1);
                    resultHolder.writeToParcel(reply, 1);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class SmartcardServiceProxy implements SmartcardService {
            public SmartcardServiceProxy(IBinder remote) {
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
            public String[] getReaders() throws RemoteException {
                // Parcels come from a shared pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String[] _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getReaders, data, reply, 0);
                    // Rethrows an exception the service wrote in place of writeNoException; it
                    // must come before any result is read.
                    reply.readException();
                    _result = reply.createStringArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public SmartcardServiceReader openSession(String reader, ResultHolder resultHolder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                SmartcardServiceReader _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(reader);
                    mRemote.transact(TRANSACTION_openSession, data, reply, 0);
                    reply.readException();
                    // A null binder in the reply yields a null reader, because asInterface returns
                    // null for null.
                    _result = SmartcardServiceReader.SmartcardServiceReaderStub.asInterface(reply.readStrongBinder());
                    // A zero flag leaves the caller's holder untouched; the stub shown always
                    // writes 1.
                    if (reply.readInt() != 0) {
                        resultHolder.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            public IBinder mRemote;
        }
    }

}
