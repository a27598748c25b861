package app.core;

/**
 * Holder of the callback marker type a.
 */
public interface bh2 {

    /**
     * Marker interface for callbacks of T; it declares no methods.
     */
    interface a<T> {
    }
}
