package app.core;

/**
 * Marker with no members, standing for {@code androidx.annotation.NonNull}.
 */
public @interface NonNullMarker {}
