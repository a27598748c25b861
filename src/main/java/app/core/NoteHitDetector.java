/*
 * The view supplies the geometry, the notes and the measure table. Each position call records its
 * clock in elapsedTime, and isFinished, getCurrentIndex and the practice loop all read that stored
 * value, so positions must be computed each frame before those are asked. bindView must come
 * first, because most methods use the view without a null check.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Places notes and measure lines on the waterfall for the playback clock, keeps the practice range
 * (1-based measures, both included) and decides when the song or a practice loop has ended.
 * The clock is the song time at the top edge of the view, so a note reaches the keyboard one fall
 * time after the clock passes it.
 */
public class NoteHitDetector {
    private PlaybackController.PlaybackView view;
    private boolean filterEnabled = false;
    private int firstMeasure = 1;
    private int lastMeasure = 1;
    /** The clock at the last placed frame. */
    private long elapsedTime = 0L;

    public static class HitResult {
        public final float y;
        public final boolean inRange;

        public HitResult(float y, boolean inRange) {
            this.y = y;
            this.inRange = inRange;
        }
    }

    public void bindView(PlaybackController.PlaybackView view) {
        this.view = view;
    }

    public void setNoteFilter(boolean filterEnabled, int firstMeasure, int lastMeasure) {
        // The filter only turns on for a valid range. For example, (true, 3, 2) leaves it off,
        // although both bounds are still stored.
        this.filterEnabled = filterEnabled && firstMeasure > 0 && lastMeasure >= firstMeasure;
        this.firstMeasure = firstMeasure;
        this.lastMeasure = lastMeasure;
    }

    /** First measure played: the practice start, else 1. */
    public int getFirstMeasure() {
        return filterEnabled ? firstMeasure : 1;
    }

    /** Last measure played: the practice end, else the song's last. */
    public int getLastMeasure() {
        MeasureCalculator measures = view != null ? view.getMeasureCalculationManager() : null;
        // With the filter off and no measure table, this returns 0, so computeVisibleNotes marks
        // every note as out of range.
        return filterEnabled ? lastMeasure : measures != null ? measures.getMeasureCount() : 0;
    }

    /** Time a note takes to fall from the top edge to the keyboard. */
    private long fallTime() {
        float speed = view.getFallSpeed();
        // Fall time is the pixel distance from the top edge to the keyboard, divided by the speed
        // in px/s. For a height of 1200, a keyboard of 200 and a speed of 500, that is 1000 * 1000
        // / 500 = 2000 ms. A speed of zero or less gives 0.
        return speed > 0 ? (long) ((view.getHeight() - view.getInitialKeyboardHeight()) * 1000f / speed) : 0L;
    }

    private float yOf(long tick, float fallSpeed, long currentTime) {
        // A side effect that every position query relies on: the clock is recorded here.
        elapsedTime = currentTime;
        // y grows as the clock passes the note's visible time. A clock of 3000, a note at 2000 and
        // a speed of 500 put the note 500 px down. A note still in the future gets a negative y,
        // above the view.
        return (currentTime - view.toVisibleTime(tick)) * fallSpeed / 1000f;
    }

    /** Where the measure line at tick crosses the waterfall above bottom, if it does. */
    public List<Float> computeNotePositions(long tick, float fallSpeed, float bottom, long currentTime) {
        float y = yOf(tick, fallSpeed, currentTime);
        // Lines above the top edge or below bottom give an empty list.
        return y >= 0 && y <= bottom ? Collections.singletonList(y) : Collections.emptyList();
    }

    /** The lower edge of the note starting at tick, and whether it lies in the practice range. */
    public List<HitResult> computeVisibleNotes(long tick, float fallSpeed, float bottom, float keyboardTop,
                                               long currentTime) {
        List<HitResult> hits = new ArrayList<>();
        int measure = measureOf(tick);
        // A note whose lower edge is still above the view is placed at the top edge, at 0.
        hits.add(new HitResult(Math.max(0f, yOf(tick, fallSpeed, currentTime)),
                measure >= getFirstMeasure() && measure <= getLastMeasure()));
        return hits;
    }

    private int measureOf(long tick) {
        MeasureCalculator measures = view.getMeasureCalculationManager();
        List<Long> starts = measures != null ? measures.getMeasureTicks() : Collections.emptyList();
        int measure = 1;
        // The result is the 1-based number of the last measure that starts at or before tick. With
        // starts [0, 1920, 3840], tick 2000 gives 2. An empty table, or a tick before the first
        // start, gives 1.
        for (int i = 0; i < starts.size() && starts.get(i) <= tick; i++) {
            measure = i + 1;
        }
        return measure;
    }

    /** End of what is played, as a keyboard time: the practice range's end or the song's. */
    private long endTime() {
        MeasureCalculator measures = view.getMeasureCalculationManager();
        if (filterEnabled && measures != null && lastMeasure < measures.getMeasureCount()) {
            // Index lastMeasure holds the start of the next measure, which is where the range
            // ends. For lastMeasure 4, that is the start of measure 5. When the range reaches the
            // song's last measure, the song's total duration is used instead.
            return measures.ticksToMillis(measures.getMeasureTicks().get(lastMeasure));
        }
        return view.getTotalDuration();
    }

    public boolean isFinished() {
        // Compares the clock stored by the last placed frame, not the live time.
        return view != null && view.isViewReady() && elapsedTime >= getTotalTime();
    }

    /**
     * At the end of a practice range playback loops back to its first measure with every note
     * playable again; at the song's end it stops.
     */
    public void triggerNotes(PlaybackController controller) {
        if (filterEnabled) {
            // The clock is reset first, so isFinished goes false again before the jump.
            elapsedTime = 0L;
            // Converts the 1-based measure to the 0-based index, as in the measure start list.
            controller.jumpToMeasure(firstMeasure - 1);
            view.refreshNotes();
            view.setCurrentIndex(firstMeasure);
        } else {
            controller.stop();
        }
    }

    /** Notes that have reached the keyboard. */
    public int getCurrentIndex() {
        // The song time now at the keyboard. A clock of 5000 with a fall time of 2000 counts the
        // notes whose visible time is 3000 or less. Every note is checked, so the order of the
        // list does not matter.
        long keyboardTime = elapsedTime - fallTime();
        int index = 0;
        for (MidiNote note : view.getNotes()) {
            if (view.toVisibleTime(note.startTick) <= keyboardTime) index++;
        }
        return index;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public int getNoteCount() {
        return view.getNotes() != null ? view.getNotes().size() : 0;
    }

    /** Clock time at which the last played note has passed the keyboard. */
    public long getTotalTime() {
        // A range ending at 60000 ms with a fall time of 2000 finishes at a clock of 62000.
        return endTime() + fallTime();
    }

    public void clearState() {
        // Only the clock is reset. The practice range and the view stay as they are.
        elapsedTime = 0L;
    }
}
