/*
 * Empty marker class with no members, restricted to its library group.
 */
package app.core;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public final class EmptyMarker3 {
}
