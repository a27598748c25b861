package app.core;

import java.util.Iterator;
import kotlin.jvm.internal.ArrayIteratorKt;

/**
 * Iterators over arrays, as Kotlin makes them.
 */
final class ArrayIterators {

    private ArrayIterators() {
    }

    public static <T> Iterator<T> iterator(T[] array) {
        return ArrayIteratorKt.iterator(array);
    }
}
