package app.collections;

/**
 * Positional access over any iterable.
 */
class IterableHelpers {

    /**
     * Returns the element at index in iteration order. An index outside the iterable throws
     * IndexOutOfBoundsException.
     */
    static <T> T elementAt(Iterable<? extends T> receiver, int index) {
        int position = 0;
        for (T element : receiver) {
            // Positions start at 0 and only grow, so a negative index never matches and falls
            // through to the throw.
            if (position++ == index) {
                return element;
            }
        }
        throw new IndexOutOfBoundsException("Collection doesn't contain element at index " + index + ".");
    }
}
