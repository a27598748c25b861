/*
 * Unchecked exception with the three usual constructor forms (message only, cause only, or both),
 * each passed straight to RuntimeException.
 */
package app.core;

@ApiMarker
public final class AppRuntimeException extends RuntimeException{

    public AppRuntimeException(@ParamHint String message) {
        super(message);
    }

    public AppRuntimeException(@ParamHint Throwable cause) {
        super(cause);
    }

    public AppRuntimeException(@ParamHint String message, @ParamHint Throwable cause) {
        super(message, cause);
    }
}
