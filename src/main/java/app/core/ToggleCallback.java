/*
 * Passes one connectivity change on to each of the monitor's listeners.
 */
package app.core;

import java.util.ArrayList;

/**
 * Passes a change of connectivity on to every listener registered with the monitor.
 */
class ToggleCallback implements NetworkStatus.Listener {
    public final ConnectivityMonitor monitor;

    public ToggleCallback(ConnectivityMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onStateChanged(boolean connected) {
        ArrayList<Object> toNotify;
        synchronized (monitor) {
            // Copies the list under the monitor's lock and calls the listeners outside it, so a
            // listener that adds or removes listeners neither joins this round nor breaks the
            // loop.
            toNotify = new ArrayList<Object>(monitor.listeners);
        }
        for (Object listener : toNotify) {
            ((NetworkStatus.Listener) listener).onStateChanged(connected);
        }
    }
}
