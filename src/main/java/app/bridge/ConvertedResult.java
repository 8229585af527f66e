package app.bridge;

import android.os.Bundle;

import app.result.ParcelableResultReceiver;

import source.LegacyResultSource;

/**
 * Parcelable receiver that hands every result it receives on to a legacy result source.
 */
public class ConvertedResult extends ParcelableResultReceiver {

    private final LegacyResultSource source;

    ConvertedResult(LegacyResultSource source) {
        // The null handler makes onReceived run at once on the delivering thread, as the tests
        // check.
        super(null);
        this.source = source;
    }

    @Override
    protected void onReceived(int resultCode, Bundle resultData) {
        source.send(resultCode, resultData);
    }
}
