/*
 * Empty package-private marker interface restricted to its library group.
 */
package app.core;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
interface MarkerInterface {
}
