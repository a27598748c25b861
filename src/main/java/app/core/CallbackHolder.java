/*
 * Holds one empty generic nested interface, Callback2; deprecated and restricted to the library
 * group.
 */
package app.core;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
@Deprecated
public class CallbackHolder {
    public interface Callback2<T> {

    }

}
