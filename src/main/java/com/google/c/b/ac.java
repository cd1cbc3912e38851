package com.google.c.b;

import java.util.HashMap;
import java.util.Map;

/**
 * Map over an entry array (entry set in array order), with a hash index from key to entry.
 */
final class ac<K, V> extends n<K, V> {
    private final transient o<K, V>[] entries;
    private final transient HashMap<Object, o<K, V>> index;

    static <K, V> n<K, V> a(int size, o<K, V>[] entries) {
        // A full array is kept (the builder copies it before reordering it); otherwise the first
        // size entries are copied.
        o<K, V>[] own = (size == entries.length) ? entries : w.b(entries, size);
        HashMap<Object, o<K, V>> index = new HashMap<Object, o<K, V>>();
        for (o<K, V> entry : own) {
            o<K, V> original = index.put(entry.getKey(), entry);
            if (original != null) {
                n.a(false, "key", entry, original);
            }
        }
        return new ac<K, V>(own, index);
    }

    private ac(o<K, V>[] entries, HashMap<Object, o<K, V>> index) {
        this.entries = entries;
        this.index = index;
    }

    @Override
    public int size() {
        return entries.length;
    }

    @Override
    public V get(Object key) {
        o<K, V> entry = index.get(key);
        return entry == null ? null : entry.getValue();
    }

    @Override
    s<Map.Entry<K, V>> g() {
        return s.fromDistinctList(m.<Map.Entry<K, V>>a(entries));
    }

    @Override
    boolean l() {
        return false;
    }
}
