package com.google.c.b;

import java.util.ListIterator;

/**
 * List iterator whose set and add (and remove) always throw UnsupportedOperationException.
 */
public abstract class ak<E> extends aj<E> implements ListIterator<E> {

    @Deprecated
    @Override
    public final void set(E e) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public final void add(E e) {
        throw new UnsupportedOperationException();
    }
}
