package app.core;

/**
 * Marker with no members, standing for {@code org.jetbrains.annotations.Nullable}.
 */
public @interface Nullable {}
