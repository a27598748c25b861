/*
 * Empty abstract class whose use is restricted to the library group.
 */
package app.core;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public abstract class BaseMarker {
}
