/*
 * Joins the Future contract and ResultHolder under one type for asynchronous results.
 */
package app.core;

import java.util.concurrent.Future;

public interface AsyncResult<R> extends Future<R>, ResultHolder<R> {
}
