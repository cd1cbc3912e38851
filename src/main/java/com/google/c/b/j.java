/*
 * Map with at most one entry. A null entry is the empty map, one instance shared by every key and
 * value type; otherwise the single entry answers size, get and the entry set.
 */
package com.google.c.b;

import java.util.Map;

/**
 * The empty map (entry == null) and the one-entry maps.
 */
final class j<K, V> extends n<K, V> {
    private static final j<Object, Object> EMPTY = new j<Object, Object>(null);

    private final transient o<K, V> entry;

    /**
     * The cast holds because the empty map contains no key or value of any type.
     */
    @SuppressWarnings("unchecked")
    static <K, V> n<K, V> a() {
        return (n<K, V>) EMPTY;
    }

    static <K, V> n<K, V> a(K key, V value) {
        return new j<K, V>(n.c(key, value));
    }

    private j(o<K, V> entry) {
        this.entry = entry;
    }

    @Override
    public int size() {
        return entry == null ? 0 : 1;
    }

    @Override
    public V get(Object key) {
        // Only a key equal to the entry's key finds the value; any other key gets null.
        return entry != null && entry.getKey().equals(key) ? entry.getValue() : null;
    }

    @Override
    s<Map.Entry<K, V>> g() {
        return entry == null ? s.<Map.Entry<K, V>>g() : s.fromDistinctList(m.<Map.Entry<K, V>>a(entry));
    }

    @Override
    boolean l() {
        return false;
    }
}
