package app.core;

/**
 * Empty final class; only its annotation matters.
 */
@KeepAnnotation2
public final class EmptyMarker3 {
}
