package com.google.c.b;

/**
 * List over an array that no one else writes; a is the empty list.
 */
class ab<E> extends m<E> {
    static final m<Object> a = new ab<Object>(new Object[0]);

    private final transient Object[] array;

    ab(Object[] array) {
        this.array = array;
    }

    @Override
    public int size() {
        return array.length;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) array[index];
    }
}
