package app.core;

/**
 * Marker for the context of a JSON read; it declares no methods.
 */
public interface ReadBinding {
}
