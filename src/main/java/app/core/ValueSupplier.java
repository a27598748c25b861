package app.core;

/**
 * Marker interface for suppliers of T; it declares no methods.
 */
public interface ValueSupplier<T> {
}
