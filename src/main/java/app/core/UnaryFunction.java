package app.core;

import kotlin.jvm.functions.Function1;

/**
 * Kotlin function of one argument.
 */
public interface UnaryFunction<P1, R> extends Function1<P1, R> {
}
