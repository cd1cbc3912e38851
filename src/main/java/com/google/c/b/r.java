package com.google.c.b;

import java.util.Map;

/**
 * Values of an n, read from its entry set's iterator.
 */
final class r<K, V> extends k<V> {
    private final n<K, V> map;

    r(n<K, V> map) {
        this.map = map;
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public aj<V> c() {
        final aj<Map.Entry<K, V>> entries = map.f().c();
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
