/*
 * Empty interface with no members, restricted to the library group prefix.
 */
package app.core;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
interface MarkerAnnotation2 {
}
