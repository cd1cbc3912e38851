/*
 * Exercises a map type and its builder through the build helper, which feeds alternating keys and
 * values to a builder and can set a value comparator before building. The tests check that size,
 * order and lookups come out as expected, that sorting by value is stable and leaves maps already
 * built unchanged, and that a duplicate key produces a fixed message. They also check that
 * equality, hash codes, views and toString agree with a LinkedHashMap holding the same entries,
 * and that every mutator, including those reached through views and iterators, throws
 * UnsupportedOperationException.
 */
package com.google.c.b;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;

public class ImmutableMapTest {

    /**
     * Even indices must hold String keys and odd indices Integer values; an odd count fails at
     * keysAndValues[i + 1] with ArrayIndexOutOfBoundsException. A null order keeps insertion
     * order, as builderSizes shows.
     */
    private static n<String, Integer> build(Comparator<Integer> order, Object... keysAndValues) {
        n.a_2<String, Integer> builder = new n.a_2<String, Integer>();
        builder.a = order;
        for (int i = 0; i < keysAndValues.length; i += 2) {
            builder.a((String) keysAndValues[i], (Integer) keysAndValues[i + 1]);
        }
        return builder.a();
    }

    @Test
    public void builderSizes() {
        // With no pairs, the result is expected to be the very object n.e() returns, not merely an
        // equal empty map.
        assertSame(n.e(), build(null));
        assertTrue(n.e().isEmpty());
        assertSame(s.g(), n.e().keySet());
        n<String, Integer> one = build(null, "a", 1);
        assertEquals(1, one.size());
        assertEquals(Integer.valueOf(1), one.get("a"));
        n<String, Integer> many = build(null, "f", 6, "e", 5, "d", 4, "c", 3, "b", 2, "a", 1);
        assertEquals(6, many.size());
        // Keys come back in insertion order f to a, not sorted, because no comparator was given.
        assertEquals(Arrays.asList("f", "e", "d", "c", "b", "a"), m.a(many.keySet()));
        assertEquals(Arrays.asList(6, 5, 4, 3, 2, 1), m.a(many.values()));
    }

    @Test
    public void orderByValueIsStableAndLeavesBuiltMapsAlone() {
        Comparator<Integer> natural = Comparator.naturalOrder();
        // Values 3, 1, 3, 2, 3 sort ascending to y(1), w(2), then the three 3s; x, z and v keep
        // their insertion order, so the sort must be stable.
        n<String, Integer> sorted = build(natural, "x", 3, "y", 1, "z", 3, "w", 2, "v", 3);
        assertEquals(Arrays.asList("y", "w", "x", "z", "v"), m.a(sorted.keySet()));

        n.a_2<String, Integer> builder = new n.a_2<String, Integer>();
        builder.a("a", 4).a("b", 3).a("c", 2).a("d", 1);
        n<String, Integer> first = builder.a();
        builder.a = natural;
        // The same builder builds again after a comparator is set: first keeps a to d, while
        // second is sorted by value 1 to 4, giving d, c, b, a.
        n<String, Integer> second = builder.a();
        assertEquals(Arrays.asList("a", "b", "c", "d"), m.a(first.keySet()));
        assertEquals(Arrays.asList("d", "c", "b", "a"), m.a(second.keySet()));
    }

    @Test
    public void duplicateKeyRejected() {
        try {
            build(null, "a", 1, "b", 2, "a", 3);
            fail();
        } catch (IllegalArgumentException e) {
            // The later entry a=3 is named before the earlier a=1.
            assertEquals("Multiple entries with same key: a=3 and a=1", e.getMessage());
        }
    }

    @Test
    public void lookupsViewsAndObjectMethods() {
        n<String, Integer> map = build(null, "a", 1, "b", 2, "c", 3);
        LinkedHashMap<String, Integer> expected = new LinkedHashMap<String, Integer>();
        expected.put("a", 1);
        expected.put("b", 2);
        expected.put("c", 3);
        assertEquals(Integer.valueOf(2), map.get("b"));
        assertNull(map.get("z"));
        assertTrue(map.containsKey("c"));
        assertFalse(map.containsKey("z"));
        assertTrue(map.containsValue(3));
        assertFalse(map.containsValue(4));
        // A null argument yields false rather than an exception.
        assertFalse(map.containsValue(null));
        assertFalse(build(null, "a", 1).containsKey("b"));

        // Equality is asserted in both directions because only agreement from each side shows it
        // is symmetric with a standard Map.
        assertEquals(expected.entrySet(), map.entrySet());
        assertEquals(map.entrySet(), expected.entrySet());
        assertEquals(expected.keySet(), map.keySet());
        assertTrue(map.keySet().contains("a"));
        assertFalse(map.keySet().contains("z"));
        assertFalse(map.keySet().equals(new HashSet<String>(Arrays.asList("a", "b", "c", "d"))));
        // Values are compared as HashSets, since the values collection has no equals contract to
        // rely on.
        assertEquals(new HashSet<Integer>(expected.values()), new HashSet<Integer>(map.values()));
        // The entry set's hash must equal the LinkedHashMap's hash, which is the sum of its entry
        // hashes.
        assertEquals(expected.hashCode(), map.entrySet().hashCode());
        // keySet is expected to return the same cached instance on each call.
        assertSame(map.keySet(), map.keySet());

        assertTrue(map.equals(expected));
        assertTrue(expected.equals(map));
        assertEquals(expected.hashCode(), map.hashCode());
        assertEquals("{a=1, b=2, c=3}", map.toString());
        // n.b with one pair is expected to equal a single-entry map built through the builder.
        assertEquals(build(null, "a", 1), n.b("a", 1));
        expected.put("c", 4);
        // After expected's c is changed to 4, the maps differ, and a map never equals its own
        // entry set.
        assertFalse(map.equals(expected));
        assertFalse(map.equals(expected.entrySet()));
    }

    @Test
    public void mutatorsThrow() {
        final n<String, Integer> map = build(null, "a", 1, "b", 2);
        // putAll(map) must throw even though it would add nothing new, and the view and iterator
        // mutators must throw as well.
        for (Runnable mutator : Arrays.<Runnable>asList(
                () -> map.put("c", 3), () -> map.remove("a"), () -> map.putAll(map), () -> map.clear(),
                () -> map.entrySet().iterator().next().setValue(5), () -> map.keySet().remove("a"),
                () -> map.values().iterator().remove())) {
            try {
                mutator.run();
                fail();
            } catch (UnsupportedOperationException expected) {
            }
        }
        // The size is unchanged after all seven failed attempts.
        assertEquals(2, map.size());
    }
}
