/*
 * List that holds exactly one element, so get accepts only index 0.
 */
package com.google.c.b;

/**
 * One-element list.
 */
final class ag<E> extends m<E> {
    private final transient E element;

    ag(E element) {
        this.element = element;
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public E get(int index) {
        // Any index other than 0 throws IndexOutOfBoundsException.
        com.google.c.a.h.a(index, 1);
        return element;
    }
}
