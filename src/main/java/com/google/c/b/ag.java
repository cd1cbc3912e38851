package com.google.c.b;

/**
 * One-element list.
 */
final class ag<E> extends m<E> {
    private final transient E a;

    ag(E element) {
        this.a = element;
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public E get(int index) {
        com.google.c.a.h.a(index, 1);
        return a;
    }
}
