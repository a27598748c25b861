/*
 * Empty marker interface restricted to the library group, declaring no members.
 */
package app.core;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface ConfigMarker {
}
