/*
 * A HashMap subtype that adds only a fixed serialVersionUID.
 */
package app.core;

import java.util.HashMap;

/**
 * Cache table by key.
 */
class KeyedMap<K, V> extends HashMap<K, V> {
    private static final long serialVersionUID = 1L;
}
