package com.google.c.a;

/**
 * Index checks that throw IndexOutOfBoundsException.
 */
public final class h {

    private h() {
    }

    // An element index: 0 <= index < size.
    public static int a(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return index;
    }

    // A range: 0 <= start <= end <= size.
    public static void a(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("range " + start + ".." + end + ", size " + size);
        }
    }
}
