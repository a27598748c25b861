package app.core;

import kotlinx.coroutines.flow.Flow;

/**
 * Cold asynchronous stream of values of T.
 */
public interface SourceFlow<T> extends Flow<T> {
}
