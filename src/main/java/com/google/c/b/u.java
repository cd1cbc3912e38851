package com.google.c.b;

import java.util.Iterator;
import java.util.List;

/**
 * List helpers for a list without null elements.
 */
final class u {

    private u() {
    }

    // List.equals: another list of the same size with equal elements in the same order.
    static boolean a(List<?> list, Object object) {
        if (object == list) {
            return true;
        }
        if (!(object instanceof List) || ((List<?>) object).size() != list.size()) {
            return false;
        }
        Iterator<?> other = ((List<?>) object).iterator();
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).equals(other.next())) {
                return false;
            }
        }
        return true;
    }

    // First index of element (not null), or -1.
    static int b(List<?> list, Object element) {
        for (int i = 0; i < list.size(); i++) {
            if (element.equals(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    // Last index of element (not null), or -1.
    static int c(List<?> list, Object element) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (element.equals(list.get(i))) {
                return i;
            }
        }
        return -1;
    }
}
