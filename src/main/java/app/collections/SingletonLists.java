package app.collections;

import java.util.Collections;
import java.util.List;

/**
 * Builds lists of exactly one element.
 */
class SingletonLists {

    /** Returns an immutable list holding only the given value, which may be null. */
    static <T> List<T> listOf(T value) {
        // Calling set or add on the result throws UnsupportedOperationException.
        return Collections.singletonList(value);
    }
}
