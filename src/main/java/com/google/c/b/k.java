package com.google.c.b;

import java.util.AbstractCollection;
import java.util.Iterator;

/**
 * Immutable collection base: iterates through c() and copies into arrays through a(Object[], int).
 */
public abstract class k<E> extends AbstractCollection<E> {

    k() {
    }

    @Override
    public Iterator<E> iterator() {
        return c();
    }

    public abstract aj<E> c();

    @Override
    public Object[] toArray() {
        Object[] result = new Object[size()];
        a(result, 0);
        return result;
    }

    // Copies the elements into dst starting at offset; returns the index after the last one written.
    int a(Object[] dst, int offset) {
        for (E element : this) {
            dst[offset++] = element;
        }
        return offset;
    }

    // The same elements as a list, in iteration order.
    public m<E> d() {
        return m.a(toArray());
    }

    // True only for a range view over a larger list.
    boolean b() {
        return false;
    }

    abstract static class a_2 {
        // Grows by half plus one, or straight to minCapacity when that is more.
        static int a(int oldCapacity, int minCapacity) {
            int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
            return newCapacity < minCapacity ? minCapacity : newCapacity;
        }
    }
}
