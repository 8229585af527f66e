package app.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Test;

public class CollectionUtilsTest {

    @Test
    public void buildsListsOfOneNoneAndManyValues() {
        assertEquals(Arrays.asList("a"), CollectionUtils.listOf("a"));
        assertTrue(CollectionUtils.emptyList().isEmpty());
        // No values must yield the same shared empty list, not merely an equal one.
        assertSame(CollectionUtils.emptyList(), CollectionUtils.listOfVarargs());

        String[] values = {"a", "b"};
        List<String> list = CollectionUtils.listOfVarargs(values);
        assertEquals(Arrays.asList("a", "b"), list);
        values[0] = "z";
        // The list sees the change to the array, so it wraps the array rather than copying it.
        assertEquals("z", list.get(0));
        // Because the list is backed by an array, it is fixed-size and add throws.
        assertThrows(UnsupportedOperationException.class, () -> list.add("c"));
    }

    @Test
    public void elementAtReturnsTheElementInIterationOrder() {
        Iterable<String> set = new LinkedHashSet<>(Arrays.asList("x", "y", "z"));
        String element = CollectionUtils.elementAt(set, 1);
        assertEquals("y", element);
        assertThrows(IndexOutOfBoundsException.class, () -> CollectionUtils.elementAt(set, 3));
        // -1 must throw as well, since no position ever equals it.
        assertThrows(IndexOutOfBoundsException.class, () -> CollectionUtils.elementAt(set, -1));
    }

    @Test
    public void takeLastKeepsTheTailAndRefusesANegativeCount() {
        Iterable<Integer> numbers = new LinkedHashSet<>(Arrays.asList(1, 2, 3, 4));
        assertEquals(Arrays.asList(3, 4), CollectionUtils.takeLast(numbers, 2));
        // A count above the size gives every element instead of an error.
        assertEquals(Arrays.asList(1, 2, 3, 4), CollectionUtils.takeLast(numbers, 9));
        assertTrue(CollectionUtils.takeLast(numbers, 0).isEmpty());
        assertThrows(IllegalArgumentException.class, () -> CollectionUtils.takeLast(numbers, -1));
    }
}
