/*
 * Deprecated callback interface joining BaseCallbacks and BaseListener with start and stop
 * notifications.
 */
package app.core;

@Deprecated
public interface LegacyCallbacks extends BaseCallbacks, BaseListener {
    void onStart();

    void onStop();
}
