package app.core;

/**
 * Marker with no members, standing for {@code androidx.annotation.DoNotInline}.
 */
public @interface k10 {}
