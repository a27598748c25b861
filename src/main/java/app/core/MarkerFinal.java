/*
 * Empty final class restricted to the library group prefix.
 */
package app.core;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public final class MarkerFinal {}
