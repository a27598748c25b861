/*
 * Writes the throwable at warn level and returns without rethrowing.
 */
package app.core;

import android.util.Log;

/**
 * Logs a failure of the statistics records.
 */
final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void log(Throwable error) {
        Log.w("ErrorLogger", error);
    }
}
