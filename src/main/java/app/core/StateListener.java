/*
 * Callback interface with start and stop notifications, restricted to the library group.
 */
package app.core;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface StateListener<S> {

    void onStart();

    void onStop();
}
