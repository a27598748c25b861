package app.core;

import android.view.View;

/**
 * Each callback receives the view that was attached, detached or refreshed.
 */
public interface ViewLifecycleListener {
  void onViewAttached(View view);

  void onViewDetached(View view);

  void onViewRefreshed(View view);
}
