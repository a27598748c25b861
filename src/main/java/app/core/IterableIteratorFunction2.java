/*
 * Exposes Sequence.iterator as a one-argument Kotlin function object.
 */
package app.core;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.sequences.Sequence;

/**
 * Function reference to Sequence.iterator. A single INSTANCE is shared because it holds no
 * state.
 */
@Metadata
final class IterableIteratorFunction2 extends FunctionReferenceImpl implements Function1<Sequence<Object>, Iterator<Object>> {
    public static final IterableIteratorFunction2 INSTANCE = new IterableIteratorFunction2();

    public IterableIteratorFunction2() {
        // Arity 1, then the declaring class, member name and JVM signature of the referenced
        // method.
        super(1, Sequence.class, "iterator", "iterator()Ljava/util/Iterator;", 0);
    }

    @Override
    @NotNull
    public final Iterator<Object> invoke(@NotNull Sequence<Object> p0) {
        // A null sequence throws here before any delegation.
        Intrinsics.checkNotNullParameter(p0, "p0");
        return p0.iterator();
    }
}
