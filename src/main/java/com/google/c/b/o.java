package com.google.c.b;

import java.util.AbstractMap;

/**
 * Map entry whose setValue throws; equals, hashCode and toString ("key=value") as Map.Entry.
 */
class o<K, V> extends AbstractMap.SimpleImmutableEntry<K, V> {

    o(K key, V value) {
        super(key, value);
    }
}
