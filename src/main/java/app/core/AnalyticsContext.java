/*
 * Holds one EventRecorder for each payment, created with the context and never replaced.
 */
package app.core;

/**
 * Statistics of one payment: the recorder of its events and errors.
 */
public class AnalyticsContext {
    public final EventRecorder recorder = new EventRecorder();
}
