/*
 * Kotlin zero-argument function object that captures an array and, on each invoke, returns a fresh
 * iterator over it from the Kotlin runtime's ArrayIteratorKt.
 */
package app.core;

import java.util.Iterator;
import kotlin.Metadata;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.ArrayIteratorKt;

@Metadata
final class ArrayIteratorProvider extends Lambda<Iterator<Object>> implements Function0<Iterator<Object>> {

    final Object[] $this_withIndex;

    public ArrayIteratorProvider(Object[] array) {
        super(0);
        this.$this_withIndex = array;
    }

    @Override
    @Nullable
    public final Iterator<Object> invoke() {
        return ArrayIteratorKt.iterator(this.$this_withIndex);
    }
}
