package app.core;

import java.security.SecureRandom;

public class SecureRandomHolder {
  /**
   * sImplementation holder - Lazy load on Class
   */
  public static volatile SecureRandom sImplementation = null;

  static {
    "0123456789ABCDEF".toCharArray();
  }

  /**
   * Singleton double lock implementation
   *
   * @return the internal SecureRandom
   */
  public static SecureRandom getInstance() {
    // The fast path skips locking. volatile ensures a thread that sees the reference also sees a
    // fully built instance.
    if (sImplementation != null) {
      return sImplementation;
    }
    // The second check under the lock ensures concurrent first callers create only one
    // SecureRandom.
    synchronized (SecureRandomHolder.class) {
      if (sImplementation == null) {
        sImplementation = new SecureRandom();
      }
    }
    return sImplementation;
  }

  /**
   * The shared instance, for callers that read it as a field.
   */
  public static final SecureRandom random = getInstance();
}
