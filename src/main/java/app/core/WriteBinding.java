package app.core;

/**
 * Marker for the context of a JSON write; it declares no methods.
 */
public interface WriteBinding {
}
