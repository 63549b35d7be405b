/*
 * Defines a two-method binder interface in the usual AIDL shape: a Stub that a service subclasses
 * to answer incoming transactions, and a Proxy that a client uses to send calls to another
 * process. asInterface returns the object itself when the binder lives in the same process, and
 * otherwise wraps the binder in a Proxy. Each call writes the descriptor token, sends its
 * transaction code, reads back any exception, and then reads one int. A boolean travels as 1 or 0.
 */
package com.dornemex.re.housekeeper.service.connection;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CheckRoomProjectInsertDbServiceInterface extends IInterface {
    abstract class Stub extends Binder implements CheckRoomProjectInsertDbServiceInterface {
        /**
         * Both sides must use the same descriptor string: the Proxy writes it as the interface
         * token and enforceInterface on the Stub side rejects a parcel whose token differs.
         */
        private static final String DESCRIPTOR = "com.dornemex.re.housekeeper.service.connection.CheckRoomProjectInsertDbServiceInterface";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, and Proxy and Stub must agree on them.
         * Reordering or renumbering one side would make a call run the wrong method.
         */
        static final int TRANSACTION_hasDownloadingUrl = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_downloadingCount = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in
            // asInterface finds it and same-process callers skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static CheckRoomProjectInsertDbServiceInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null result means the binder is local, so the cast returns the real
            // implementation. A remote binder returns null here and gets a Proxy instead.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof CheckRoomProjectInsertDbServiceInterface) {
                return (CheckRoomProjectInsertDbServiceInterface) iin;
            }
            return new CheckRoomProjectInsertDbServiceInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The framework uses this code to ask which interface the binder implements, and
                // the reply is just the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_hasDownloadingUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.hasDownloadingUrl();
                    reply.writeNoException();
                    // The boolean is sent as an int, true as 1 and false as 0. The Proxy maps any
                    // non-zero value back to true.
                    reply.writeInt(((result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_downloadingCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.downloadingCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
            }
            // Unknown codes go to the default Binder handling, which covers framework transactions
            // such as ping and dump.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements CheckRoomProjectInsertDbServiceInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean hasDownloadingUrl() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes a blocking call that waits for the service to fill the reply
                    // before reading it.
                    mRemote.transact(Stub.TRANSACTION_hasDownloadingUrl, _data, _reply, 0);
                    // Rethrows on this side any exception the Stub wrote into the reply. A
                    // successful call has writeNoException, so nothing is thrown.
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int downloadingCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_downloadingCount, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    boolean hasDownloadingUrl() throws RemoteException;

    int downloadingCount() throws RemoteException;
}
