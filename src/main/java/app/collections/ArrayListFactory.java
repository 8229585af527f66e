package app.collections;

import java.util.Arrays;
import java.util.List;

/**
 * Wraps arrays as lists.
 */
class ArrayListFactory {

    /**
     * Returns a fixed-size list backed by the given array.
     */
    static <T> List<T> asList(T[] array) {
        // The list writes through to the array, and add or remove throw
        // UnsupportedOperationException.
        return Arrays.asList(array);
    }
}
