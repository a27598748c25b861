/*
 * Only declares the listener interface that reports connectivity changes.
 */
package app.core;

/**
 * Holder of the connectivity listener type.
 */
public interface NetworkStatus {

    /**
     * Told when the device gains or loses its network connection.
     */
    interface Listener {
        void onStateChanged(boolean connected);
    }
}
