/*
 * Kotlin one-argument function that checks its argument is non-null, then ignores it and returns
 * whatever the stored zero-argument function produces on each call.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Lambda;

@Metadata
final class ConstantFunction extends Lambda<Object> implements Function1<Object, Object> {
    final Function0<Object> nextFunction;

    public ConstantFunction(Function0<Object> nextFunction) {
        // Arity 1 tells the Kotlin runtime that this lambda takes one parameter.
        super(1);
        this.nextFunction = nextFunction;
    }

    @Override
    @OverrideAnnotation
    public final Object invoke(@Nullable Object it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return this.nextFunction.invoke();
    }
}
