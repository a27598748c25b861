package app.core;

/**
 * Final and memberless: it cannot be subclassed and holds no state.
 */
@KeepAnnotation2
public final class MarkerFinal {}
