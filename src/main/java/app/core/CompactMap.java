/*
 * An ArrayMap subclass that adds a putAll taking another CompactMap.
 */
package app.core;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

/**
 * Memory-compact map of AndroidX collections.
 */
public class CompactMap<K, V> extends ArrayMap<K, V> {

    /**
     * Puts every entry of the other map into this one.
     */
    public void putAll(CompactMap<? extends K, ? extends V> map) {
        // The cast picks SimpleArrayMap's putAll overload, because a CompactMap is also a Map and
        // the call would otherwise be ambiguous.
        super.putAll((SimpleArrayMap<? extends K, ? extends V>) map);
    }
}
