/*
 * Forwards every stream call to a SourceStream delegate. For each read and skip call, it stores
 * any IOException in lastError before rethrowing, so a caller can check afterwards whether the
 * delegate failed. recycle clears both fields and offers the instance to a shared pool, and every
 * forwarding method dereferences delegate, so a new delegate must be set before the instance is
 * used again.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

/** InputStream wrapper that records the last IOException thrown by its delegate; instances are pooled. */
public final class RecycledInputStream extends InputStream {

  /**
   * Shared by all threads; ArrayDeque is not thread-safe, so recycle offers to it only while
   * holding the pool's lock.
   */
  public static final ArrayDeque<RecycledInputStream> pool;

  static {
    // Makes sure Utils is initialised before the pool.
    char[] chars = Utils.CHAR_TABLE;
    pool = new ArrayDeque<>(0);
  }

  public SourceStream delegate;

  public IOException lastError;

  public final void recycle() {
    // Clearing lastError keeps a failure from a previous use from being reported on the next one.
    lastError = null;
    delegate = null;
    synchronized (pool) {
      pool.offer(this);
    }
  }

  @Override
  public final int available() {
    return delegate.available();
  }

  @Override
  public final void close() throws IOException {
    delegate.close();
  }

  @Override
  public final int read() throws IOException {
    try {
      return delegate.read();
    } catch (IOException e) {
      lastError = e;
      throw e;
    }
  }

  @Override
  public final void mark(int readlimit) {
    delegate.mark(readlimit);
  }

  @Override
  public final boolean markSupported() {
    return delegate.markSupported();
  }

  @Override
  public final int read(byte[] b) throws IOException {
    try {
      return delegate.read(b);
    } catch (IOException e) {
      lastError = e;
      throw e;
    }
  }

  @Override
  public final int read(byte[] b, int off, int len) throws IOException {
    try {
      return delegate.read(b, off, len);
    } catch (IOException e) {
      lastError = e;
      throw e;
    }
  }

  @Override
  public final synchronized void reset() {
    delegate.reset();
  }

  @Override
  public final long skip(long n) throws IOException {
    try {
      return delegate.skip(n);
    } catch (IOException e) {
      lastError = e;
      throw e;
    }
  }
}
