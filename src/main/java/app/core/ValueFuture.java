/*
 * Future of V that adds no members of its own.
 */
package app.core;

import java.util.concurrent.Future;

public interface ValueFuture<V> extends Future<V> {
}
