package source;

import android.os.Bundle;

/**
 * An older result consumer that takes each result code and bundle through send.
 */
public interface LegacyResultSource {

    /**
     * resultData may be null. ConvertedResult passes on whatever it receives, null included.
     */
    void send(int resultCode, Bundle resultData);
}
