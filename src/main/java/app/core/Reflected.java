package app.core;

import kotlin.reflect.KCallable;

/**
 * A Kotlin callable seen through reflection.
 */
public interface Reflected<R> extends KCallable<R> {
}
