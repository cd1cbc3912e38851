package com.google.c.b;

/**
 * Key set of an n: iterates the entry set's keys, contains is containsKey.
 */
final class q<K, V> extends s<K> {
    private final n<K, V> e;

    q(n<K, V> map) {
        this.e = map;
    }

    @Override
    public aj<K> c() {
        return e.j();
    }

    @Override
    public int size() {
        return e.size();
    }

    @Override
    public boolean contains(Object object) {
        return e.containsKey(object);
    }
}
