package app.core;

/**
 * Marker with no members, standing for {@code androidx.annotation.VisibleForTesting}.
 */
public @interface TestVisible {}
