package app.core;

/**
 * Marker for owners whose properties are read-only; it declares no methods.
 */
public interface ValProperty {
}
