/*
 * Main-thread task that writes a new connected flag onto the owner's monitor. It notifies the
 * monitor's listener only when the flag actually changes.
 */
package app.core;

import com.bumptech.glide.util.Util;

class FlagUpdateTask implements Runnable {
    public final boolean enabled;
    public final ConnectivityMonitor.NetworkCallbackMonitor.ToggleTask owner;

    public FlagUpdateTask(ConnectivityMonitor.NetworkCallbackMonitor.ToggleTask owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Util.assertMainThread fails on any other thread, so callers must post this task to the
        // main thread.
        Util.assertMainThread();
        ConnectivityMonitor.NetworkCallbackMonitor delegate = this.owner.monitor;
        boolean wasConnected = delegate.connected;
        delegate.connected = this.enabled;
        // For example, going from false to true fires onStateChanged(true), while setting true
        // again fires nothing. The listener must be a ToggleCallback or the cast throws.
        if (wasConnected != this.enabled) {
            ((ToggleCallback) delegate.listener).onStateChanged(this.enabled);
        }
    }
}
