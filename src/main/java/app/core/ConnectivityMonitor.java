/*
 * Watches whether the device has network connectivity and reports changes to a listener, using one
 * of two strategies chosen by API level. From API 24, a default-network callback is registered
 * with the ConnectivityManager, and its available and lost events are posted to the main handler.
 * Older versions register a broadcast receiver whose work runs on a serial executor; it tells the
 * listener on the main thread only when the state has actually changed. Both strategies fetch the
 * ConnectivityManager through a memoised supplier, and a single shared instance is built from the
 * application context on the first getInstance call.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;

import java.util.HashSet;
import java.util.concurrent.Executor;
import androidx.annotation.RequiresApi;
import com.bumptech.glide.util.GlideSuppliers;

/**
 * Monitors the current network connectivity for the application.
 *
 * Instances should be retrieved using {@link #getInstance(Context)}.
 */
final class ConnectivityMonitor {

  public interface MonitorImpl {

    boolean register();

    void unregister();
  }

  @RequiresApi
  public static final class NetworkCallbackMonitor implements MonitorImpl {

    /**
     * Yields the ConnectivityManager typed as Object; every use casts it.
     */
    public final GlideSuppliers.GlideSupplier<Object> contextSupplier;
    public final NetworkStatus.Listener listener;

    public boolean connected;

    /**
     * Inside these methods, this is the callback itself, a ToggleTask that carries the monitor in
     * its monitor field.
     */
    public final ConnectivityManager.NetworkCallback networkCallback =
        new ToggleTask(this) {
          @Override
          public final void onAvailable(Network network) {
            Utils.getMainHandler().post(new FlagUpdateTask(this, true));
          }

          @Override
          public final void onLost(Network network) {
            Utils.getMainHandler().post(new FlagUpdateTask(this, false));
          }
        };

    public NetworkCallbackMonitor(GlideSuppliers.GlideSupplier<Object> contextSupplier, NetworkStatus.Listener listener) {
      this.contextSupplier = contextSupplier;
      this.listener = listener;
    }

    @Override
    public final boolean register() {
      // The flag is seeded from whether an active network exists before the callback is
      // registered.
      connected = ((ConnectivityManager) contextSupplier.get()).getActiveNetwork() != null;
      // A RuntimeException from registration makes register return false; connected keeps the
      // value just read.
      try {
        ((ConnectivityManager) contextSupplier.get()).registerDefaultNetworkCallback(networkCallback);
        return true;
      } catch (RuntimeException e) {
        return false;
      }
    }

    @Override
    public final void unregister() {
      ((ConnectivityManager) contextSupplier.get()).unregisterNetworkCallback(networkCallback);
    }

    /**
     * Network callback that knows the monitor whose flag it updates.
     */
    public static class ToggleTask extends ConnectivityManager.NetworkCallback {
      public final NetworkCallbackMonitor monitor;

      public ToggleTask(NetworkCallbackMonitor monitor) {
        this.monitor = monitor;
      }
    }
  }

  public static final class BroadcastMonitor implements MonitorImpl {

    /**
     * The serial executor runs tasks one at a time in the order they were queued, so registration,
     * broadcast handling and unregistration never overlap.
     */
    public static final Executor executor = AsyncTask.SERIAL_EXECUTOR;

    public final Context context;
    public final GlideSuppliers.GlideSupplier<Object> contextSupplier;
    public final NetworkStatus.Listener listener;

    public volatile boolean registered;
    /**
     * Last connectivity state seen. It is written on the executor thread and compared by
     * ReceiveTask to detect changes.
     */
    public volatile boolean pending;

    public BroadcastMonitor(
        Context context, GlideSuppliers.GlideSupplier<Object> contextSupplier, NetworkStatus.Listener listener) {
      // The application context is kept, which ties the receiver to the application's lifetime
      // rather than the caller's.
      this.context = context.getApplicationContext();
      this.contextSupplier = contextSupplier;
      this.listener = listener;
    }

    @Override
    public final boolean register() {
      // Returns true at once; the receiver is registered later, when the executor runs the task.
      executor.execute(new RegisterTask(this));
      return true;
    }

    @Override
    public final void unregister() {
      executor.execute(new ToggleTask(this));
    }

    public final BroadcastReceiver receiver =
        new BroadcastReceiver() {
          @Override
          public final void onReceive(Context context, Intent intent) {
            // Each broadcast only queues a ReceiveTask, so the state is re-read on the executor,
            // in order with register and unregister.
            executor.execute(new ReceiveTask(BroadcastMonitor.this));
          }
        };

    public final boolean isConnected() {
      NetworkInfo info = ((ConnectivityManager) contextSupplier.get()).getActiveNetworkInfo();
      // A null NetworkInfo counts as disconnected.
      return info != null && info.isConnected();
    }

    /**
     * Registers the receiver for connectivity broadcasts, starting from the current state.
     */
    public static final class RegisterTask implements Runnable {
      public final BroadcastMonitor monitor;

      public RegisterTask(BroadcastMonitor monitor) {
        this.monitor = monitor;
      }

      @Override
      public final void run() {
        // The state is seeded before registering, so a first broadcast that reports the same state
        // triggers no callback.
        monitor.pending = monitor.isConnected();
        monitor.context.registerReceiver(
            monitor.receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        monitor.registered = true;
      }
    }

    /**
     * Unregisters the receiver if it is registered.
     */
    public static final class ToggleTask implements Runnable {
      public final BroadcastMonitor monitor;

      public ToggleTask(BroadcastMonitor monitor) {
        this.monitor = monitor;
      }

      @Override
      public final void run() {
        // The guard makes unregister harmless when registration never ran, since
        // unregisterReceiver throws for a receiver that is not registered.
        if (monitor.registered) {
          monitor.registered = false;
          monitor.context.unregisterReceiver(monitor.receiver);
        }
      }
    }

    /**
     * Re-reads the connectivity after a broadcast and tells the listener on the main thread when
     * it changed.
     */
    public static final class ReceiveTask implements Runnable {
      public final BroadcastMonitor monitor;

      public ReceiveTask(BroadcastMonitor monitor) {
        this.monitor = monitor;
      }

      @Override
      public final void run() {
        boolean wasConnected = monitor.pending;
        boolean connected = monitor.isConnected();
        monitor.pending = connected;
        // Example: pending was true and the new reading is false, so the listener receives false
        // on the main thread and pending becomes false.
        if (wasConnected != connected) {
          Utils.getMainHandler().post(() -> monitor.listener.onStateChanged(connected));
        }
      }
    }
  }

  public boolean isRegistered;

  public final HashSet listeners = new HashSet<>();

  public final MonitorImpl impl;

  /**
   * Volatile, so the double-checked locking in getInstance never hands out a partly built
   * instance.
   */
  public static volatile ConnectivityMonitor instance;

  public ConnectivityMonitor(Context context) {
    // The memoised supplier asks the context for the service once and returns that same object
    // afterwards.
    GlideSuppliers.GlideSupplier<Object> cm = GlideSuppliers.memorize(new ConnectivityServiceSupplier(context));
    NetworkStatus.Listener toggle =
        new ToggleCallback(this);
    // The default-network callback API needs API 24; older devices fall back to connectivity
    // broadcasts.
    impl = Build.VERSION.SDK_INT >= 24
        ? new NetworkCallbackMonitor(cm, toggle)
        : new BroadcastMonitor(context, cm, toggle);
  }

  public static ConnectivityMonitor getInstance(Context context) {
    if (instance == null) {
      synchronized (ConnectivityMonitor.class) {
        if (instance == null) {
          instance = new ConnectivityMonitor(context.getApplicationContext());
        }
      }
    }
    return instance;
  }

  /**
   * Supplies the connectivity service of a context.
   */
  public static final class ConnectivityServiceSupplier implements GlideSuppliers.GlideSupplier<Object> {
    public final Context context;

    public ConnectivityServiceSupplier(Context context) {
      this.context = context;
    }

    @Override
    public final Object get() {
      return context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
  }
}
