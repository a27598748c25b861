/*
 * Collects entries in one buffer as comma-separated fields, each ended by a semicolon. Every
 * instance method synchronizes on the recorder, so entries from several threads never interleave,
 * and buildRecord reads and clears the buffer in one step.
 */
package app.core;

import android.util.Log;

/**
 * Notes the events and errors of a payment, for its statistics record.
 */
public class EventRecorder {
    private final StringBuilder events = new StringBuilder();

    public synchronized void addEvent(String type, String value) {
        // For example, addEvent("pay", "ok") followed by addError("k", "init", "x") leaves
        // pay,ok;error,k,init,x; and with event id e1, buildRecord returns
        // e1|pay,ok;error,k,init,x;.
        events.append(type).append(',').append(value).append(';');
    }

    public synchronized void addError(String key, String step, String message) {
        events.append("error,").append(key).append(',').append(step).append(',').append(message).append(';');
    }

    /**
     * The record of everything noted so far, headed by the event id; the recorder starts afresh.
     */
    public synchronized String buildRecord(String eventId) {
        String record = eventId + "|" + events;
        events.setLength(0);
        return record;
    }

    /**
     * The throwable with its stack trace, as one string.
     */
    public static String describeThrowable(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
