package app.core;

/**
 * Marker with no members, standing for {@code androidx.annotation.RestrictTo}.
 */
public @interface vw1 {}
