package app.bridge;

import source.LegacyResultSource;

/**
 * Static facade that forwards to ResultReceiverFactory.
 */
public final class ResultConverter extends ResultConverterBase {

    /**
     * Returns whatever ResultReceiverFactory builds from the source; this class adds no logic of
     * its own.
     */
    public static ConvertedResult convert(LegacyResultSource source) {
        return ResultReceiverFactory.create(source);
    }
}
