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

    <F> x<F> a(final Function<? super F, ? extends T> function) {
        return new x<F>() {
            @Override
            public int compare(F left, F right) {
                return x.this.compare(function.apply(left), function.apply(right));
            }
        };
    }

    // A function from F to T.
    interface Function<F, T> {
        T apply(F input);
    }
}
