package app.core;

/**
 * Final class with no members, carrying only its annotation.
 */
@ConfigAnnotation
public final class EmptyMarker {
}
