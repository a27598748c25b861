package app.core;

/**
 * Marker for factories of {@link SourceAdapter}s.
 */
public interface Source<R> {
}
