package app.collections;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the collection facade; holds the operations that copy from an iterable.
 */
public class CollectionBase {

    /**
     * Returns a new list of the last count elements in iteration order, or all of them when there
     * are fewer. A negative count is refused.
     */
    public static <T> List<T> takeLast(Iterable<? extends T> receiver, int count) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested element count " + count + " is less than zero.");
        }
        // The iterable is copied whole first, because its size is known only after iterating it.
        List<T> all = new ArrayList<T>();
        for (T element : receiver) {
            all.add(element);
        }
        // Four elements with count 2 give subList(2, 4), the elements 3 and 4. Count 9 clamps the
        // start to 0 and returns all.
        return new ArrayList<T>(all.subList(Math.max(0, all.size() - count), all.size()));
    }
}
