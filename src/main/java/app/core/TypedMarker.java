/*
 * Generic marker interface with a type parameter and no methods.
 */
package app.core;

public interface TypedMarker<T> {
}
