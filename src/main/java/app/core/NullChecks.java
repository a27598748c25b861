package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin null checks.
 */
final class NullChecks {

    private NullChecks() {
    }

    public static void checkNotNull(Object value, String expression) {
        Intrinsics.checkNotNull(value, expression);
    }
}
