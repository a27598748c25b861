package app.core;

/**
 * A future result that can be set by external threads.
 */
@ConfigAnnotation
public final class ResultFuture<V> extends SearchStateCallback<V> {

  /**
   * Only the first call from null succeeds; later calls return false and change nothing.
   */
  public final boolean trySetResult(androidx.profileinstaller.i.c result) {
    if (ATOMIC_HELPER.casValue(this, null, result)) {
      complete(this);
      return true;
    }
    return false;
  }
}
