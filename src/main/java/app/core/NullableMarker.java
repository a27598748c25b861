package app.core;

/**
 * Marker with no members, standing for {@code androidx.annotation.Nullable}.
 */
public @interface NullableMarker {}
