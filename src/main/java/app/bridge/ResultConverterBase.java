package app.bridge;

/**
 * Base of the ResultConverter facade.
 */
public class ResultConverterBase {
}
