/*
 * Singleton Kotlin function object that wraps Iterable.iterator() as a Function1, so code
 * expecting a one-argument function can get an iterator from any Iterable through INSTANCE.
 */
package app.core;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;

@Metadata
final class IterableIteratorFunction extends FunctionReferenceImpl implements Function1<Iterable<Object>, Iterator<Object>> {
    public static final IterableIteratorFunction INSTANCE = new IterableIteratorFunction();

    public IterableIteratorFunction() {
        super(1, Iterable.class, "iterator", "iterator()Ljava/util/Iterator;", 0);
    }

    @Override
    @NotNull
    public final Iterator<Object> invoke(@NotNull Iterable<Object> iterable) {
        return iterable.iterator();
    }
}
