package app.core;

/**
 * Marker for providers of appear and disappear animators; it declares no methods.
 */
public interface Provider {
}
