/*
 * JSON failure type that extends Gson's unchecked JsonParseException, so callers need not declare
 * it and existing JsonParseException handlers also catch it.
 */
package app.core;

import com.google.gson.JsonParseException;

/**
 * Failure to read or write JSON.
 */
public class AppException extends JsonParseException {
    private static final long serialVersionUID = 1L;

    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }

    public AppException(Throwable cause) {
        super(cause);
    }
}
