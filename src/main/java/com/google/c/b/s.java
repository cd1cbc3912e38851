package com.google.c.b;

import java.util.Set;

/**
 * Immutable set base, with Set's equals and hashCode.
 */
public abstract class s<E> extends k<E> implements Set<E> {
    private static final s<Object> EMPTY = fromDistinctList(m.e());

    @SuppressWarnings("unchecked")
    public static <E> s<E> g() {
        return (s<E>) EMPTY;
    }

    // Set over a list whose elements are distinct.
    static <E> s<E> fromDistinctList(final m<E> list) {
        return new s<E>() {
            @Override
            public aj<E> c() {
                return list.c();
            }

            @Override
            public int size() {
                return list.size();
            }

            @Override
            public boolean contains(Object object) {
                return list.contains(object);
            }
        };
    }

    s() {
    }

    @Override
    public boolean equals(Object object) {
        // Sizes match, so the other set holding every element here makes them equal.
        return object == this || object instanceof Set && ((Set<?>) object).size() == size()
                && ((Set<?>) object).containsAll(this);
    }

    @Override
    public int hashCode() {
        return ae.a(this);
    }
}
