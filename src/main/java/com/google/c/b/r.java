package com.google.c.b;

import java.util.Map;

/**
 * Values of an n, read from its entry set's iterator.
 */
final class r<K, V> extends k<V> {
    private final n<K, V> e;

    r(n<K, V> map) {
        this.e = map;
    }

    @Override
    public int size() {
        return e.size();
    }

    @Override
    public aj<V> c() {
        final aj<Map.Entry<K, V>> entries = e.f().c();
        return new aj<V>() {
            @Override
            public boolean hasNext() {
                return entries.hasNext();
            }

            @Override
            public V next() {
                return entries.next().getValue();
            }
        };
    }
}
