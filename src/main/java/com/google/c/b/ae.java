package com.google.c.b;

import java.util.Set;

/**
 * Set helper.
 */
final class ae {

    private ae() {
    }

    // Set.hashCode: the sum of the elements' hash codes, null counting 0.
    static int a(Set<?> set) {
        int hash = 0;
        for (Object element : set) {
            hash += element == null ? 0 : element.hashCode();
        }
        return hash;
    }
}
