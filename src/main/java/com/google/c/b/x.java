package com.google.c.b;

import java.util.Comparator;

/**
 * Ordering: made from a comparator, then a(function) orders inputs by this ordering of the
 * function's results.
 */
abstract class x<T> implements Comparator<T> {

    static <T> x<T> a(final Comparator<T> comparator) {
        return new x<T>() {
            @Override
            public int compare(T left, T right) {
                return comparator.compare(left, right);
            }
        };
    }

    <F> x<F> a(final a_2<? super F, ? extends T> function) {
        return new x<F>() {
            @Override
            public int compare(F left, F right) {
                return x.this.compare(function.a(left), function.a(right));
            }
        };
    }

    // A function from F to T.
    interface a_2<F, T> {
        T a(F input);
    }
}
