/*
 * Declares an empty final class restricted to the library group.
 */
package app.core;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public final class EmptyMarker5 {
}
