package app.core;

import kotlin.jvm.functions.Function0;

/**
 * Kotlin function of no arguments.
 */
public interface NoArgFunction<R> extends Function0<R> {
}
