/*
 * Checks the immutable list m: its factories and copies, sublist views and their bounds, the list
 * iterator, equality and hash code, and that every mutator throws UnsupportedOperationException
 * and leaves the list unchanged.
 */
package com.google.c.b;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import org.junit.Test;

public class ImmutableListTest {

    private static final m<Integer> LIST = m.a(Arrays.asList(0, 1, 2, 3, 4, 5));

    @Test
    public void factoriesAndCopies() {
        // Copying an empty list returns the shared empty instance.
        assertSame(m.e(), m.a(Collections.emptyList()));
        assertEquals(Collections.singletonList("a"), m.a("a"));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), LIST);
        // Copying an m that is not a view returns the same object.
        assertSame(LIST, m.a(LIST));
        List<Integer> view = LIST.subList(1, 4);
        // Copying a view makes a new list that is not itself a view.
        m<Integer> copy = m.a(view);
        assertNotSame(view, copy);
        assertFalse(copy.b());
        assertEquals(Arrays.asList(1, 2, 3), copy);
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(view.toArray()));
        try {
            // A null element makes the copy throw NullPointerException.
            m.a(Arrays.asList("a", null));
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void getIndexOfAndContains() {
        m<String> list = m.a(Arrays.asList("a", "b", "a"));
        assertEquals("b", list.get(1));
        assertEquals(0, list.indexOf("a"));
        assertEquals(2, list.lastIndexOf("a"));
        assertEquals(-1, list.indexOf("z"));
        // Searching for null returns -1 instead of throwing.
        assertEquals(-1, list.indexOf(null));
        assertEquals(-1, list.lastIndexOf(null));
        assertTrue(list.contains("b"));
        assertFalse(list.contains(null));
        assertFalse(m.a("a").contains(null));
        // On the view, get(-1) would map to backing index 0, which exists, so the view has to
        // check against its own size.
        for (final List<String> l : Arrays.<List<String>>asList(list, m.a("a"), list.subList(1, 3))) {
            assertThrows(IndexOutOfBoundsException.class, () -> l.get(-1));
            assertThrows(IndexOutOfBoundsException.class, () -> l.get(l.size()));
        }
    }

    @Test
    public void subListViewsAndIterators() {
        List<Integer> view = LIST.subList(1, 5);
        assertEquals(Arrays.asList(1, 2, 3, 4), view);
        assertEquals(Arrays.asList(2, 3), view.subList(1, 3));
        // Offsets add up through nested views: 2+1 to 2+4 covers backing indexes 3 to 5.
        assertEquals(Arrays.asList(3, 4, 5), LIST.subList(2, 6).subList(1, 4));
        // A full-range sublist returns the list itself.
        assertSame(LIST, LIST.subList(0, 6));
        // Empty and one-element ranges return the shared empty list or an ag instead of a view.
        assertSame(m.e(), view.subList(2, 2));
        assertTrue(view.subList(1, 2) instanceof ag);
        // Bounds are checked against the view's size, 4, not the backing size, 6.
        assertThrows(IndexOutOfBoundsException.class, () -> view.subList(0, 5));
        assertThrows(IndexOutOfBoundsException.class, () -> LIST.subList(3, 2));

        // The iterator starts at view index 3, which holds 4. After next the cursor is at 4, so
        // previousIndex is 3, and two calls to previous give 4 and then 3, leaving nextIndex at 2.
        ListIterator<Integer> it = view.listIterator(3);
        assertEquals(Integer.valueOf(4), it.next());
        assertFalse(it.hasNext());
        assertThrows(NoSuchElementException.class, it::next);
        assertEquals(3, it.previousIndex());
        assertEquals(Integer.valueOf(4), it.previous());
        assertEquals(Integer.valueOf(3), it.previous());
        assertEquals(2, it.nextIndex());
        assertEquals(Arrays.asList(1, 2, 3, 4), new ArrayList<Integer>(view));
    }

    @Test
    public void equalsAndHashCode() {
        List<Integer> expected = Arrays.asList(2, 3);
        m<Integer> list = m.a(expected);
        // List hash of [2, 3]: 31*(31*1+2)+3 = 31*33+3 = 1026.
        assertEquals(1026, list.hashCode());
        assertTrue(list.equals(new ArrayList<Integer>(expected)));
        assertTrue(expected.equals(list));
        assertEquals(expected, LIST.subList(2, 4));
        assertEquals(expected.hashCode(), LIST.subList(2, 4).hashCode());
        assertEquals(Arrays.asList("x").hashCode(), m.a("x").hashCode());
        assertFalse(list.equals(Arrays.asList(3, 2)));
        assertFalse(list.equals(Arrays.asList(2, 3, 4)));
        // A set with the same elements is not equal, because only a List can equal a list.
        assertFalse(list.equals(new HashSet<Integer>(expected)));
    }

    @Test
    public void mutatorsThrow() {
        // The iterator is advanced once so that remove and set have a current element, and they
        // still throw.
        final ListIterator<Integer> it = LIST.listIterator();
        it.next();
        for (Runnable mutator : Arrays.<Runnable>asList(
                () -> LIST.add(9), () -> LIST.add(0, 9), () -> LIST.set(0, 9), () -> LIST.remove(0),
                () -> LIST.addAll(0, Arrays.asList(9)), () -> LIST.subList(1, 3).set(0, 9),
                () -> it.remove(), () -> it.set(9), () -> it.add(9))) {
            try {
                mutator.run();
                fail();
            } catch (UnsupportedOperationException expected) {
            }
        }
        // After all the attempts, the list still holds its original elements.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), LIST);
    }
}
