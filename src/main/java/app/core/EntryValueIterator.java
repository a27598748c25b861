/*
 * Walks a NodeMap's nodes through the inner NodeIterator and returns each node's value.
 */
package app.core;

class EntryValueIterator extends NodeMap<Object, Object>.NodeIterator<Object> {
    public EntryValueIterator(NodeMap map) {
        map.super();
    }

    @Override
    public final Object next() {
        return this.nextNode().value;
    }
}
