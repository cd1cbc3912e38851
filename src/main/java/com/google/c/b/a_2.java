/*
 * Walks a cursor over the positions 0..size of a list and reads each element through the
 * subclass's a(int). The cursor sits between elements, just before the one next() would return.
 */
package com.google.c.b;

import java.util.NoSuchElementException;

/**
 * List iterator over the indexes 0..size, at position, reading each element through a(int).
 */
abstract class a_2<E> extends ak<E> {
    private final int size;
    /**
     * next reads a(position) and then advances, while previous steps back first and then reads, so
     * next followed by previous returns the same element.
     */
    private int position;

    protected a_2(int size, int position) {
        this.size = size;
        this.position = position;
    }

    protected abstract E a(int index);

    @Override
    public final boolean hasNext() {
        return position < size;
    }

    @Override
    public final E next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return a(position++);
    }

    @Override
    public final int nextIndex() {
        return position;
    }

    @Override
    public final boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public final E previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        return a(--position);
    }

    @Override
    public final int previousIndex() {
        // Is -1 at the start of the list, as ListIterator requires.
        return position - 1;
    }
}
