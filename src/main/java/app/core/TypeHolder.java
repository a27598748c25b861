/*
 * Declares an empty final class with a single type parameter E.
 */
package app.core;

public final class TypeHolder<E> {
}
