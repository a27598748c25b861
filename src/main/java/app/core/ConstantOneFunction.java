/*
 * Kotlin two-argument lambda that rejects null arguments, otherwise ignores both and always
 * returns 1. INSTANCE is a shared instance, and super(2) declares the arity.
 */
package app.core;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.jvm.internal.Lambda;

@Metadata
public final class ConstantOneFunction extends Lambda implements Function2 {
    public static final ConstantOneFunction INSTANCE = new ConstantOneFunction();

    public ConstantOneFunction() {
        super(2);
    }

    @Override
    public Integer invoke(Object obj, Object obj2) {
        Intrinsics.checkNotNullParameter(obj, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(obj2, "<anonymous parameter 1>");
        return 1;
    }
}
