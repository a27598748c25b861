package app.core;

import kotlin.sequences.Sequence;

/**
 * Kotlin sequence of T.
 */
public interface IterableResource<T> extends Sequence<T> {
}
