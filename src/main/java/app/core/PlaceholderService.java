/*
 * Package-private PlaceholderContract implementation with no members, restricted to the library
 * group.
 */
package app.core;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class PlaceholderService implements PlaceholderContract {
    PlaceholderService() {
    }
}
