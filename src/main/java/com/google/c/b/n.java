/*
 * Base for a read-only map: put, remove, putAll and clear are final and always throw
 * UnsupportedOperationException. The entry set, key set and values views are built on first
 * request by g(), i() and k() and cached in transient fields for later calls. Equality, hashing
 * and toString are delegated to v, ae and the entry set. The nested builder a_2 collects entries
 * in a growable array and, on build, picks a result by entry count, optionally sorting the entries
 * by value first.
 */
package com.google.c.b;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;

public abstract class n<K, V> implements Serializable, Map<K, V> {
    static final Map.Entry<?, ?>[] a = new Map.Entry<?, ?>[0];
    public static <K, V> n<K, V> e() {
        return j.a();
    }

    public static <K, V> n<K, V> b(K k1, V v1) {
        return j.a(k1, v1);
    }

    // Collects entries (b, with c in use) and builds a map; a optionally orders them by value.
    public static class a_2<K, V> {
        o<K, V>[] b;
        int c;
        /**
         * Set on build to whether the count c equals the array length; while it is true, a later
         * growth or sort first replaces b through w.b.
         */
        boolean d;

        Comparator<? super V> a;

        public a_2() {
            this(4);
        }

        a_2(int initCapacity) {
            this.b = new o[initCapacity];
            this.c = 0;
            this.d = false;
        }

        private void a(int minCapacity) {
            // Grows only when the needed count exceeds the current length: with the default
            // capacity of 4, the fifth call to a(key, value) asks for 5 and the new length comes
            // from k.a_2.a(4, 5).
            if (minCapacity > this.b.length) {
                this.b = w.b(this.b,
                        k.a_2.a(this.b.length, minCapacity));
                this.d = false;
            }
        }

      public a_2<K, V> a(K key, V value) {
            // Capacity is ensured before the write so the post-increment store stays in bounds;
            // keys are not checked for duplicates here.
            a(this.c + 1);
            o<K, V> entry = n.c(key, value);
            this.b[this.c++] = entry;

            return this;
        }
        public n<K, V> a() {
            switch (this.c) {
                case 0:
                    return n.e();
                case 1:
                    return n.b(b[0].getKey(), b[0].getValue());
                default:
                    // When a comparator is set, only the first c entries are sorted; Arrays.sort
                    // on objects is stable, so entries with equal values keep their insertion
                    // order.
                    if (a != null) {
                        if (d) {
                            // With d true, b is replaced by the array from w.b before sorting, so
                            // the sort runs on that replacement and not on the array passed to the
                            // previous ac.a call.
                            b = w.b(b, c);
                        }
                        Arrays.sort(b, 0, c,
                                x.a(a).a(v.a()));
                    }
                    d = (c == b.length);
                    return ac.a(c, b);
            }
        }
    }

    static <K, V> o<K, V> c(K key, V value) {
        return new o<K, V>(key, value);
    }

    /**
     * Throws only when dupsAllowed is false.
     */
    static void a(boolean dupsAllowed,
                                             String duplicateKey, Map.Entry<?, ?> duplicate, Map.Entry<?, ?> originalEntry) {
        if (!dupsAllowed) {
            // The message joins duplicateKey with the toString forms of both the duplicate and the
            // original entry.
            throw new IllegalArgumentException("Multiple entries with same " + duplicateKey + ": "
                    + duplicate + " and " + originalEntry);
        }
    }

    n() {
    }

    @Deprecated
    @Override
    public final V put(K k, V v) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public final V remove(Object o) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public final void putAll(Map<? extends K, ? extends V> map) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public boolean containsKey(Object key) {
        // A key is reported present only when get returns a non-null value for it.
        return get(key) != null;
    }

    @Override
    public boolean containsValue(Object value) {
        return d().contains(value);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return f();
    }

    public s<Map.Entry<K, V>> f() {
        s<Map.Entry<K, V>> result = entrySet;
        // Created on the first call and the same instance is returned afterwards; keySet and
        // values follow the same pattern.
        if (result == null) {
            entrySet = result = g();
        }
        return result;
    }

    @Override
    public Set<K> keySet() {
        return h();
    }

    public s<K> h() {
        s<K> result = keySet;
        if (result == null) {
            keySet = result = i();
        }
        return result;
    }

    s<K> i() {
        // An empty map gets s.g() instead of a q over this map.
        return isEmpty() ? s.<K>g()
                : new q<K, V>(this);
    }

    // Iterates over the keys of the entry set.
    aj<K> j() {
        // Keys come from the cached entry set's iterator, in the same order, by taking getKey of
        // each entry.
        final aj<Map.Entry<K, V>> iterator = f().c();
        return new aj<K>() {
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public K next() {
                return iterator.next().getKey();
            }
        };
    }

    @Override
    public Collection<V> values() {
        return d();
    }

    public k<V> d() {
        k<V> result = values;
        if (result == null) {
            values = result = k();
        }
        return result;
    }

    k<V> k() {
        return new r<K, V>(this);
    }

    @Override
    public boolean equals(Object object) {
        return v.a(this, object);
    }

    @Override
    public int hashCode() {
        return ae.a(f());
    }

    @Override
    public String toString() {
        return v.a(this);
    }

    abstract s<Map.Entry<K, V>> g();

    // Lazily created views: entry set, key set and values.
    private transient s<Map.Entry<K, V>> entrySet;
    private transient s<K> keySet;
    private transient k<V> values;

    @Override
    public abstract V get(Object key);

    abstract boolean l();
    boolean m() {
        return false;
    }


}
