/*
 * Static entry points that each forward straight to a helper, so callers use one class while the
 * work is done in SingletonLists, ListBuilders, IterableHelpers and the CollectionBase superclass.
 */
package app.collections;

import java.util.List;

/**
 * Static collection facade that forwards to the helper classes of this package.
 */
public final class CollectionUtils extends CollectionBase {

    public static <T> List<T> listOf(T value) {
        return SingletonLists.listOf(value);
    }

    public static <T> List<T> emptyList() {
        return ListBuilders.emptyList();
    }

    @SafeVarargs
    public static <T> List<T> listOfVarargs(T... values) {
        return ListBuilders.listOfVarargs(values);
    }

    public static <T> T elementAt(Iterable<? extends T> receiver, int index) {
        return IterableHelpers.elementAt(receiver, index);
    }

    public static <T> List<T> takeLast(Iterable<? extends T> receiver, int count) {
        // Calls the superclass method by name; the count and receiver are passed through
        // unchanged.
        return CollectionBase.takeLast(receiver, count);
    }
}
