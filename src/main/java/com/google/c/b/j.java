package com.google.c.b;

import java.util.Map;

/**
 * The empty map (e == null) and the one-entry maps.
 */
final class j<K, V> extends n<K, V> {
    private static final j<Object, Object> f = new j<Object, Object>(null);

    private final transient o<K, V> e;

    @SuppressWarnings("unchecked")
    static <K, V> n<K, V> a() {
        return (n<K, V>) f;
    }

    static <K, V> n<K, V> a(K key, V value) {
        return new j<K, V>(n.c(key, value));
    }

    private j(o<K, V> entry) {
        this.e = entry;
    }

    @Override
    public int size() {
        return e == null ? 0 : 1;
    }

    @Override
    public V get(Object key) {
        return e != null && e.getKey().equals(key) ? e.getValue() : null;
    }

    @Override
    s<Map.Entry<K, V>> g() {
        return e == null ? s.<Map.Entry<K, V>>g() : s.a(m.<Map.Entry<K, V>>a(e));
    }

    @Override
    boolean l() {
        return false;
    }
}
