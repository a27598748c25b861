package app.core;

import java.util.Iterator;
import kotlin.Metadata;
import org.jetbrains.annotations.Nullable;

@Metadata
final class ArrayIteratorProvider extends LambdaBase<Iterator<Object>> implements NoArgFunction<Iterator<Object>> {

    final Object[] $this_withIndex;

    /**
     * Holds the array itself, not a copy, so later changes to it are visible through invoke.
     */
    public ArrayIteratorProvider(Object[] array) {
        super(0);
        this.$this_withIndex = array;
    }

    @Override
    @Nullable
    public final Iterator<Object> invoke() {
        return ArrayIterators.iterator(this.$this_withIndex);
    }
}
