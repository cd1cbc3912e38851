package com.google.c.b;

import java.util.Arrays;

/**
 * Array helpers.
 */
final class w {

    private w() {
    }

    // Throws NullPointerException if an element is null; returns the same array.
    static Object[] a(Object... array) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
        return array;
    }

    // A copy of original of newLength, of the same array type.
    static <T> T[] b(T[] original, int newLength) {
        return Arrays.copyOf(original, newLength);
    }
}
