/*
 * Kotlin one-argument function that returns each element unchanged and throws
 * IllegalArgumentException, naming the held sequence, when an element is null.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.Metadata;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.Sequence;

/**
 * Returns each element unchanged and throws when an element is null.
 */
@Metadata
final class NonNullCheck extends Lambda<Object> implements Function1<Object, Object> {

    /**
     * super(1) declares arity one for Function1; the sequence is kept only for the error message.
     */
    public NonNullCheck(Sequence<Object> iterable) {
        super(1);
        this.iterable = iterable;
    }

    @Override
    @NotNull
    public final Object invoke(@Nullable Object element) {
        if (element == null) {
            throw new IllegalArgumentException("null element found in " + iterable + ".");
        }
        return element;
    }

    final Sequence<Object> iterable;
}
