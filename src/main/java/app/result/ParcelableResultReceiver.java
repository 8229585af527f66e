/*
 * Carries a result callback across processes inside a Parcel. writeToParcel lazily creates a
 * BinderResultCallback and writes its binder, and the copy rebuilt through CREATOR holds only a
 * ResultCallback for that binder. When a result arrives over the binder, BinderResultCallback
 * either posts a ResultDispatch to the handler given at construction or calls onReceived at once.
 * Subclasses override onReceived to get the result code and bundle.
 */
package app.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable receiver that hands results to onReceived, either directly or through a Handler.
 */
@SuppressLint("BanParcelableUsage")
public class ParcelableResultReceiver implements Parcelable {

    final Handler handler;
    final boolean dispatchOnHandler;
    /**
     * Filled by the Parcel constructor, or created on the first writeToParcel for an object built
     * with a Handler.
     */
    ResultCallback receiver;

    public static final Creator<ParcelableResultReceiver> CREATOR = new Creator<ParcelableResultReceiver>() {
        public ParcelableResultReceiver createFromParcel(Parcel in) {
            return new ParcelableResultReceiver(in);
        }

        public ParcelableResultReceiver[] newArray(int size) {
            return new ParcelableResultReceiver[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Results written through this receiver's binder reach onReceived, posted to the handler or,
     * for a null handler, run directly.
     */
    public ParcelableResultReceiver(Handler handler) {
        dispatchOnHandler = true;
        this.handler = handler;
    }

    ParcelableResultReceiver(Parcel in) {
        dispatchOnHandler = false;
        handler = null;
        // The rebuilt copy has no handler; in the same process asInterface returns the original
        // callback object, and across processes it returns a proxy.
        receiver = ResultCallback.ResultReceiverStub.asInterface(in.readStrongBinder());
    }

    public void writeToParcel(Parcel out, int flags) {
        synchronized (this) {
            // The callback is created once under the lock and then reused, so every parcel of this
            // object carries the same binder and concurrent writes cannot create two callbacks.
            if (receiver == null) {
                receiver = new BinderResultCallback();
            }
            out.writeStrongBinder(receiver.asBinder());
        }
    }

    /**
     * Empty by default; it runs on the handler's thread when a handler was given, otherwise on
     * whichever thread delivered the binder call.
     */
    protected void onReceived(int resultCode, Bundle resultData) {
    }

    class BinderResultCallback extends ResultCallback.ResultReceiverStub {

        public void onResult(int resultCode, Bundle resultData) {
            if (handler != null) {
                handler.post(new ResultDispatch(resultCode, resultData));
            } else {
                onReceived(resultCode, resultData);
            }
        }
    }

    /**
     * Captures the code and bundle so the handler can call onReceived later on its own thread.
     */
    class ResultDispatch implements Runnable {

        final int resultCode;
        final Bundle resultData;

        ResultDispatch(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        public void run() {
            onReceived(resultCode, resultData);
        }
    }
}
