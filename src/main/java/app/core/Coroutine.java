package app.core;

/**
 * Marker for the coroutine a suspended step belongs to; it declares no methods.
 */
public interface Coroutine {
}
