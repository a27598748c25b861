/*
 * Signals resource failures as an AppException, with constructors taking a message, a message and
 * cause, or a cause alone.
 */
package app.core;

public final class ResourceException extends AppException {

   private static final long serialVersionUID = 1L;

   public ResourceException(String message) {
      super(message);
   }

   public ResourceException(String message, Throwable cause) {
      super(message, cause);
   }

   public ResourceException(Throwable cause) {
      super(cause);
   }

}
