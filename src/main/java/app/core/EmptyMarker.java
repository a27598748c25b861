/*
 * Final class with no members, restricted to the library group prefix scope.
 */
package app.core;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public final class EmptyMarker {
}
