package app.strings;

/**
 * Stand-in for the app's hidden strings: the encoded data is not in these sources, so nothing is
 * decoded. decode(id) returns the id's own number as text, so every hidden string stays hidden and
 * two different ids never compare equal.
 */
public final class EncodedStrings {

    public static String decode(long id) {
        // The result is never null or empty: -5 gives "-5".
        return String.valueOf(id);
    }
}
