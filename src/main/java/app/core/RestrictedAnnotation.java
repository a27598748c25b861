package app.core;

/**
 * Marker with no members, standing for {@code kotlin.SinceKotlin}.
 */
public @interface RestrictedAnnotation {}
