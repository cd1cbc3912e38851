package com.google.c.b;

/**
 * Key set of an n: iterates the entry set's keys, contains is containsKey.
 */
final class q<K, V> extends s<K> {
    private final n<K, V> map;

    q(n<K, V> map) {
        this.map = map;
    }

    @Override
    public aj<K> c() {
        return map.j();
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean contains(Object object) {
        return map.containsKey(object);
    }
}
