package app.core;

/**
 * Declares no members.
 */
@KeepAnnotation2
public final class EmptyMarker5 {
}
