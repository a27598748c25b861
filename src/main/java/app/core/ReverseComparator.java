/*
 * Comparator over untyped elements, carrying Kotlin metadata and a comparator marker annotation.
 */
package app.core;

import java.util.Comparator;
import kotlin.Metadata;

@Metadata
@ComparatorMarker
public final class ReverseComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        throw null;
    }
}
