package app.core;

/**
 * Marker with no members, standing for {@code org.jetbrains.annotations.NotNull}.
 */
public @interface NotNull {}
