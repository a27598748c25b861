/*
 * List in which every overridden operation throws instead of working, so any use fails on the
 * first call. Most methods use throw null, which raises a NullPointerException with no message.
 * Inherited AbstractList methods that are not overridden, such as iterator or add(E), call size
 * and throw the same way.
 */
package app.core;

import java.util.AbstractList;
import java.util.Collection;
import java.util.RandomAccess;

public class ThrowingList<E> extends AbstractList<E> implements RandomAccess {

    @Override
    public final void add(int i, Object obj) {
        // A non-null element ends in a NullPointerException without a message; only a null element
        // gets the message below.
        if (obj != null) {
            throw null;
        }
        throw new NullPointerException("Element must be non-null");
    }

    @Override
    public final void clear() {
        throw null;
    }

    @Override
    public final boolean contains(Object obj) {
        throw null;
    }

    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }

    @Override
    public final int indexOf(Object obj) {
        throw null;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        throw null;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        throw null;
    }

    @Override
    public final boolean retainAll(Collection collection) {
        throw null;
    }

    @Override
    public final Object set(int i, Object obj) {
        if (obj != null) {
            throw null;
        }
        throw new NullPointerException("Element must be non-null");
    }

    @Override
    public final int size() {
        throw null;
    }

    @Override
    public final Object[] toArray() {
        throw null;
    }

    @Override
    public final Object[] toArray(Object[] objArr) {
        throw null;
    }

    @Override
    public final E get(int index) {
        throw null;
    }

    @Override
    public final E remove(int index) {
        throw null;
    }

    @Override
    public final boolean remove(Object o) {
        throw null;
    }
}
