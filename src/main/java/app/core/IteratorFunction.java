/*
 * Wraps the call Sequence.iterator() as a one-argument Kotlin Function1 object, so code expecting
 * a function can turn a Sequence into its Iterator; the shared INSTANCE avoids allocating a new
 * object per use.
 */
package app.core;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import org.jetbrains.annotations.Nullable;
import kotlin.sequences.Sequence;

/**
 * A function-reference object for Sequence.iterator(), and INSTANCE is the shared copy.
 */
@Metadata
final class IteratorFunction extends FunctionReferenceImpl implements Function1<Sequence<Object>, Iterator<Object>> {
    public static final IteratorFunction INSTANCE = new IteratorFunction();

    @Override
    @Nullable
    public final Iterator<Object> invoke(@Nullable Sequence<Object> p0) {
        // Rejects a null sequence with Kotlin's parameter null-check exception before iterator()
        // is called.
        Intrinsics.checkNotNullParameter(p0, "p0");
        return p0.iterator();
    }

    public IteratorFunction() {
        super(1, Sequence.class, "iterator", "iterator()Ljava/util/Iterator;", 0);
    }
}
