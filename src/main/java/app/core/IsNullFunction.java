/*
 * A singleton Kotlin one-argument lambda that returns true exactly when its argument is null.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Lambda;

@Metadata
final class IsNullFunction extends Lambda<Boolean> implements Function1<Object, Boolean> {
    public static final IsNullFunction INSTANCE = new IsNullFunction();

    public IsNullFunction() {
        // super(1) declares the lambda's arity, matching Function1.
        super(1);
    }

    @Override
    @NotNull
    public final Boolean invoke(@Nullable Object obj) {
        return Boolean.valueOf(obj == null);
    }
}
