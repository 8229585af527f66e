package app.collections;

import java.util.Collections;
import java.util.List;

/**
 * Builds lists from zero or more values.
 */
class ListBuilders {

    /** Returns the shared immutable empty list. */
    static <T> List<T> emptyList() {
        return Collections.emptyList();
    }

    /** Returns the values as a fixed-size list backed by the array, or the empty list for none. */
    @SafeVarargs
    static <T> List<T> listOfVarargs(T... values) {
        // Array writes show through the list and add throws, as the tests check. No values gives
        // the shared empty list.
        return values.length > 0 ? ArrayListFactory.asList(values) : ListBuilders.<T>emptyList();
    }
}
