/*
 * Base for a read-only, random-access list whose positional mutators are final and always throw
 * UnsupportedOperationException. Static factories choose the concrete list by element count: zero
 * gives e(), one wraps the element in ag, and more go to ab over an array cut down to size.
 * Iterators are index-based and read through get, and sub-ranges come back as inner a_2 views that
 * add an offset to each index of the enclosing list. equals, indexOf and lastIndexOf delegate to
 * u, while hashCode is computed here from get.
 */
package com.google.c.b;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class m<E> extends k<E>
        implements List<E>, RandomAccess {

    @Override
    public Iterator<E> iterator() {
        return c();
    }

    @Override
    public ListIterator<E> listIterator() {
        return f();
    }

    @Override
    public ListIterator<E> listIterator(int index) {
        return a(index);
    }

    @Override
    public List<E> subList(int fromIndex, int toIndex) {
        return a(fromIndex, toIndex);
    }

    @SuppressWarnings("unchecked")
    public static <E> m<E> e() {
        // Returns the single shared ab.a instance, cast to whatever element type the caller asks
        // for.
        return (m<E>) ab.a;
    }

    public static <E> m<E> a(E element) {
        return new ag<E>(element);
    }

    public static <E> m<E> a(Collection<? extends E> elements) {
        if (elements instanceof k) {
            @SuppressWarnings("unchecked")
                    k<E> collection = (k<E>) elements;
            m<E> list = collection.d();
            // A k whose d() list reports b() as true (an inner a_2 view) is copied through toArray
            // into a new list backed by its own array; any other m is returned as is.
            return list.b() ? a(list.toArray())
                    : list;
        }
        return b(elements.toArray());
    }

    private static <E> m<E> b(Object... contents) {
        return a(w.a(contents));
    }

    static <E> m<E> a(Object[] contents) {
        return b(contents, contents.length);
    }

    @SuppressWarnings("unchecked")
    static <E> m<E> b(Object[] contents, int size) {
        switch (size) {
            case 0:
                return e();
            case 1:
                return new ag<E>((E) contents[0]);
            default:
                // Example: contents of length 8 with size 5 passes through w.b(contents, 5); when
                // size equals the length the same array is handed to ab.
                Object[] newArray = (size < contents.length)
                        ? w.b(contents, size)
                        : contents;
                return new ab<E>(newArray);
        }
    }

    m() {
    }

    @Override
    public aj<E> c() {
        return f();
    }

    public ak<E> f() {
        return a(0);
    }

    public ak<E> a(int start) {
        // The iterator is given size() as read at this moment plus the start index, and each
        // element it returns is fetched with get on this list.
        return new com.google.c.b.a_2<E>(size(), start) {
            @Override
            protected E a(int index) {
                return m.this.get(index);
            }
        };
    }

    @Override
    public int indexOf(Object object) {
        // null is never searched for, so these lists report -1 for it and contains(null) is false.
        return (object == null) ? -1 : u.b(this, object);
    }

    @Override
    public int lastIndexOf(Object object) {
        return (object == null) ? -1 : u.c(this, object);
    }

    @Override
    public boolean contains(Object object) {
        return indexOf(object) >= 0;
    }

    public m<E> a(int fromIndex, int toIndex) {
        com.google.c.a.h.a(fromIndex, toIndex, size());
        // Example with size 10: a(0, 10) returns this, a(4, 4) returns e(), a(2, 3) returns a
        // one-element list of get(2), and a(2, 7) returns a view built by b.
        if (toIndex - fromIndex == size()) {
            return this;
        }
        switch (toIndex - fromIndex) {
            case 0:
                return e();
            case 1:
                return a(get(fromIndex));
            default:
                return b(fromIndex, toIndex);
        }
    }

    m<E> b(int fromIndex, int toIndex) {
        // The inner view takes the start and the length, so b(2, 7) creates a_2(2, 5).
        return new a_2(fromIndex, toIndex - fromIndex);
    }

    @Deprecated
    @Override
    public final boolean addAll(int index, Collection<? extends E> newElements) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public final E set(int index, E element) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public final void add(int index, E element) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public final E remove(int index) {
        throw new UnsupportedOperationException();
    }

    // Copies the elements into dst starting at offset; returns the index after the last one written.
    @Override
    int a(Object[] dst, int offset) {

        // Precondition: dst must have room for offset + size() slots, or the write throws
        // ArrayIndexOutOfBoundsException.
        int size = size();
        for (int i = 0; i < size; i++) {
            dst[offset + i] = this.get(i);
        }

        return offset + size;
    }



    @Override
    public boolean equals(Object object) {
        return u.a(this, object);
    }

    @Override
    public int hashCode() {
       

        int size = size();

        int hashCode = 1;
        for (int i = 0; i < size; i++) {
            // Same formula java.util.List specifies, so hashes agree with other lists of equal
            // elements; for [x, y] it gives 31 * (31 + x.hashCode()) + y.hashCode(). A null
            // element would throw NullPointerException here.
            hashCode = 31 * hashCode + get(i).hashCode();
        }
        return hashCode;
    }

    @Override
    public final m<E> d() {
        return this;
    }

    // View over a range of the enclosing list: a is the start offset, b the length.
    class a_2 extends m<E> {
        final transient int a;
        final transient int b;

        @Override
        public List<E> subList(int fromIndex, int toIndex) {
            return a(fromIndex, toIndex);
        }

        a_2(int offset, int length) {
            this.a = offset;
            this.b = length;
        }

        @Override
        public int size() {
            return b;
        }

        @Override
        public E get(int index) {
            com.google.c.a.h.a(index, b);
            // The index is checked against the view length b before the offset a shifts it, so a
            // view at offset 2 of length 5 maps get(0) to the outer get(2).
            return m.this.get(index + a);
        }

        @Override
        public m<E> a(int fromIndex, int toIndex) {
            com.google.c.a.h.a(fromIndex, toIndex, b);
            // Bounds are checked against the view, then translated, so a view of a view is built
            // over the outer list directly: at offset 2, a(1, 3) becomes m.this.a(3, 5).
            return m.this.a(fromIndex + a,
                    toIndex + a);
        }

        @Override
        boolean b() {
            return true;
        }

    }



}
