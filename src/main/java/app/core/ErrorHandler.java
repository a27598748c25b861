/*
 * Writes the throwable and its stack trace to the log at warn level, then returns.
 */
package app.core;

import android.util.Log;

/**
 * Logs a failure that the caller goes on from.
 */
final class ErrorHandler {

    private ErrorHandler() {
    }

    public static void handle(Throwable error) {
        Log.w("ErrorHandler", error);
    }
}
