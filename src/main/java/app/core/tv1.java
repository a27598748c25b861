package app.core;

/**
 * Marker with no members, standing for {@code androidx.annotation.RequiresApi}.
 */
public @interface tv1 {}
