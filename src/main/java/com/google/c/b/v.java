package com.google.c.b;

import java.util.Map;

/**
 * Map helpers: the value function, and equals and toString as java.util maps do them.
 */
final class v {

    private v() {
    }

    static <V> x.Function<Map.Entry<?, V>, V> a() {
        return new x.Function<Map.Entry<?, V>, V>() {
            @Override
            public V apply(Map.Entry<?, V> entry) {
                return entry.getValue();
            }
        };
    }

    static boolean a(Map<?, ?> map, Object object) {
        return map == object || object instanceof Map
                && map.entrySet().equals(((Map<?, ?>) object).entrySet());
    }

    // "{k1=v1, k2=v2}" in entry order.
    static String a(Map<?, ?> map) {
        StringBuilder result = new StringBuilder("{");
        String separator = "";
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            result.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
            separator = ", ";
        }
        return result.append('}').toString();
    }
}
