/*
 * A LinkedHashMap that keeps member order. Its inner iterator base walks the live entry set and
 * hands out each entry as an immutable Node pair.
 */
package app.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map of JSON members that keeps their insertion order.
 */
public class NodeMap<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = 1L;

    /**
     * One entry of the map as an iterator hands it out.
     */
    public static final class Node<K, V> {
        public final K key;
        public final V value;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Walks the entries in insertion order; subclasses pick what each step returns.
     */
    public abstract class NodeIterator<T> implements Iterator<T> {
        /**
         * The entry iterator is created together with the NodeIterator. Changing the map
         * afterwards by any route other than remove() makes the next step fail fast with
         * ConcurrentModificationException.
         */
        private final Iterator<Map.Entry<K, V>> entries = NodeMap.this.entrySet().iterator();

        @Override
        public final boolean hasNext() {
            return entries.hasNext();
        }

        /**
         * Subclasses build next() on this method. The Node captures the key and value at the
         * moment the entry is read.
         */
        public final Node<K, V> nextNode() {
            Map.Entry<K, V> entry = entries.next();
            return new Node<>(entry.getKey(), entry.getValue());
        }

        @Override
        public final void remove() {
            // Deletes from the map itself the entry returned most recently.
            entries.remove();
        }
    }
}
