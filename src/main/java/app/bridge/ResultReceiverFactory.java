package app.bridge;

import source.LegacyResultSource;

/**
 * Builds the receiver that ResultConverter returns.
 */
final class ResultReceiverFactory {

    /** Wraps the source so that results reach it directly on the thread that delivers them. */
    static ConvertedResult create(LegacyResultSource source) {
        // The ConvertedResult constructor is package-private, so other packages get one only
        // through here.
        return new ConvertedResult(source);
    }
}
