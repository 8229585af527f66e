/*
 * Defines a one-method binder interface that delivers a result code and an optional Bundle, with
 * the usual stub and proxy pair. A sender gets a ResultCallback from asInterface. Across processes
 * that is a ResultReceiverProxy, which marshals the call as a one-way transaction. onTransact on
 * the receiving ResultReceiverStub reads the values back in the same order and calls the
 * subclass's onResult.
 */
package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which a result code and bundle are delivered.
 */
public interface ResultCallback extends IInterface {

    public static abstract class ResultReceiverStub extends Binder implements ResultCallback {

        // Client-side proxy for a receiver living in another process.
        private static class ResultReceiverProxy implements ResultCallback {

            private IBinder remote;

            ResultReceiverProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(int resultCode, Bundle resultData) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    // The order is token, code, presence flag, then bundle; onTransact reads in
                    // exactly this order, so both sides must change together.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultCode);
                    if (resultData != null) {
                        // The 1 or 0 flag lets a null bundle travel; the receiver builds a Bundle
                        // only when it reads a nonzero flag.
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY returns without waiting for the receiver, and no reply is
                    // expected, which is why the reply parcel is null.
                    remote.transact(TRANSACTION_send, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled parcel goes back even when transact
                    // throws.
                    data.recycle();
                }
            }
        }

        /**
         * Both ends must agree on this code and on DESCRIPTOR; enforceInterface rejects a parcel
         * whose interface token does not match.
         */
        static final int TRANSACTION_send = 1;
        static final String DESCRIPTOR = "android.support.v4.os.IResultReceiver";

        public ResultReceiverStub() {
            // Registers this stub as the local implementation that queryLocalInterface finds in
            // asInterface.
            attachInterface(this, DESCRIPTOR);
        }

        public static ResultCallback asInterface(IBinder iBinder) {
            // A null binder yields null rather than a proxy.
            if (iBinder == null) {
                return null;
            }
            IInterface iface = iBinder.queryLocalInterface(DESCRIPTOR);
            // Callers in the same process get the stub itself, so their calls run directly without
            // marshalling.
            if (iface != null && iface instanceof ResultCallback) {
                return (ResultCallback) iface;
            }
            return new ResultReceiverProxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's query for the interface descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_send: {
                    data.enforceInterface(DESCRIPTOR);
                    int resultCode = data.readInt();
                    Bundle resultData = null;
                    if (0 != data.readInt()) {
                        resultData = Bundle.CREATOR.createFromParcel(data);
                    }
                    onResult(resultCode, resultData);
                    return true;
                }
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    void onResult(int resultCode, Bundle resultData) throws RemoteException;
}
