package app.core;

import androidx.collection.SimpleArrayMap;

/**
 * Memory-compact map of AndroidX collections.
 */
class g62<K, V> extends SimpleArrayMap<K, V> {
}
