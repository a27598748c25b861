/*
 * Declares the view-side methods the engine calls, plus default methods that map the bridge's
 * names onto them one-to-one, e.g. setCurrentIndex forwards to onPracticeStepChanged. An
 * implementer writes only the abstract methods; overriding a default changes only that alias.
 */
package app.core;

import java.util.List;

/**
 * What the playback engine asks of the waterfall view and tells it. The bridge's names for the
 * engine's calls forward to the view's own.
 */
public interface AudioListener {
    int getHeight();

    int getInitialKeyboardHeight();

    float getFallSpeed();

    List<MidiNote> getNotes();

    MeasureCalculator getMeasureCalculationManager();

    long getTotalDuration();

    double getCurrentBpm();

    void setPlaybackBpm(double bpm);

    void onPracticeStepChanged(int noteValue);

    void onSpeedChanged(double factor);

    void onNotesCleared();

    void onPlaybackReleased();

    void onNoteBufferUpdated();

    /**
     * Converts a song tick to milliseconds; toVisibleTime makes the same call.
     */
    long ticksToMillis(long tick);

    void onPlaybackReset();

    void cancelResumeTasks();

    void onResumeRequested();

    void onMidiCleared();

    boolean hasMidiNotes();

    void requestRedraw();

    void onTimelineUpdated();

    void setSnapshotEnabled(boolean enabled);

    default void setCurrentIndex(int index) {
        onPracticeStepChanged(index);
    }

    /**
     * The bpm value passes unchanged as onSpeedChanged's factor; no conversion happens here.
     */
    default void onBpmChanged(double bpm) {
        onSpeedChanged(bpm);
    }

    default void clearHighlights() {
        onNotesCleared();
    }

    default void onPlaybackStart() {
        onPlaybackReleased();
    }

    default void resetViewport() {
        onNoteBufferUpdated();
    }

    default long toVisibleTime(long tick) {
        return ticksToMillis(tick);
    }

    default void clearFrame() {
        onPlaybackReset();
    }

    default void stopAnimation() {
        cancelResumeTasks();
    }

    default void startAnimation() {
        onResumeRequested();
    }

    default void refreshNotes() {
        onMidiCleared();
    }

    default boolean isViewReady() {
        return hasMidiNotes();
    }

    default void onStopped() {
        requestRedraw();
    }

    default void flagUpdate() {
        onTimelineUpdated();
    }

    /**
     * The flag passes unchanged: paused true enables snapshots.
     */
    default void setPausedState(boolean paused) {
        setSnapshotEnabled(paused);
    }
}
