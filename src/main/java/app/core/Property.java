package app.core;

import kotlin.reflect.KProperty0;

/**
 * Kotlin property without receivers, seen through reflection.
 */
public interface Property<V> extends KProperty0<V>, Reflected<V> {
}
