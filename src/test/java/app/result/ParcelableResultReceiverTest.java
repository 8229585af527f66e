package app.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import app.bridge.ResultConverter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelableResultReceiverTest {

    private final List<Object[]> received = new ArrayList<>();

    /** Writes the receiver into a parcel and reads it back, as another component would get it. */
    private static ParcelableResultReceiver unparcel(ParcelableResultReceiver receiver) {
        // The copy reaches the original only through its binder, which is what another component
        // would hold.
        Parcel parcel = Parcel.obtain();
        try {
            receiver.writeToParcel(parcel, 0);
            // Rewinds to the start, or createFromParcel would read from past the written data.
            parcel.setDataPosition(0);
            return ParcelableResultReceiver.CREATOR.createFromParcel(parcel);
        } finally {
            // The parcel must not be used after recycle. The receiver built from it was already
            // created.
            parcel.recycle();
        }
    }

    @Test
    public void convertedResultHandsEachResultToTheLegacySourceDirectly() throws RemoteException {
        ParcelableResultReceiver converted = ResultConverter.convert((code, data) -> received.add(new Object[] {code, data}));
        Bundle data = new Bundle();
        data.putString("tip", "over 2.5");

        // No looper is idled, so the result must arrive during this call for the checks below to
        // pass.
        unparcel(converted).receiver.onResult(7, data);

        assertEquals(1, received.size());
        assertEquals(7, received.get(0)[0]);
        assertEquals("over 2.5", ((Bundle) received.get(0)[1]).getString("tip"));
    }

    @Test
    public void handlerReceiverRunsOnReceivedOnlyWhenItsHandlerRuns() throws RemoteException {
        ParcelableResultReceiver receiver = new ParcelableResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceived(int resultCode, Bundle resultData) {
                received.add(new Object[] {resultCode, resultData});
            }
        };

        // With a handler, onResult only posts. Nothing runs until the main looper is idled.
        unparcel(receiver).receiver.onResult(2, null);
        assertTrue(received.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(2, received.get(0)[0]);
    }

    @Test
    public void proxyCarriesTheResultAcrossBindersKeepingNullApartFromEmpty() throws RemoteException {
        ParcelableResultReceiver converted = ResultConverter.convert((code, data) -> received.add(new Object[] {code, data}));
        Parcel parcel = Parcel.obtain();
        converted.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Within one process readStrongBinder gives back the local Binder itself, which this cast
        // relies on.
        final Binder local = (Binder) parcel.readStrongBinder();
        parcel.recycle();
        // A binder of "another process": it has no local interface and forwards every transaction.
        Binder remote = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                // Returning null makes asInterface build a proxy that marshals each call, instead
                // of handing back the local object.
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };

        ResultCallback proxy = ResultCallback.ResultReceiverStub.asInterface(remote);
        proxy.onResult(1, null);
        // Null and an empty bundle must both survive marshalling and stay distinct.
        proxy.onResult(2, new Bundle());

        // The proxy keeps the binder it was given, so asBinder returns remote.
        assertEquals(remote, proxy.asBinder());
        assertEquals(2, received.size());
        assertEquals(1, received.get(0)[0]);
        assertNull(received.get(0)[1]);
        assertEquals(2, received.get(1)[0]);
        assertNotNull(received.get(1)[1]);
        assertTrue(((Bundle) received.get(1)[1]).isEmpty());
    }
}
