package com.google.c.b;

import java.util.NoSuchElementException;

/**
 * List iterator over the indexes 0..a (the size), at position b, reading each element through a(int).
 */
abstract class a_2<E> extends ak<E> {
    private final int a;
    private int b;

    protected a_2(int size, int position) {
        this.a = size;
        this.b = position;
    }

    protected abstract E a(int index);

    @Override
    public final boolean hasNext() {
        return b < a;
    }

    @Override
    public final E next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return a(b++);
    }

    @Override
    public final int nextIndex() {
        return b;
    }

    @Override
    public final boolean hasPrevious() {
        return b > 0;
    }

    @Override
    public final E previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        return a(--b);
    }

    @Override
    public final int previousIndex() {
        return b - 1;
    }
}
