/*
 * Holds a paused flag and a tempo of 120 BPM, which setBpm can change.
 */
package app.core;

/**
 * The tempo the playback clock runs at and whether it ticks.
 */
public class Timeline {
    private boolean paused = false;
    private double tempo = 120.0;

    /**
     * isTicking returns the inverse of this flag.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isTicking() {
        return !paused;
    }

    public void setBpm(double bpm, MeasureCalculator measureCalculator) {
        this.tempo = bpm;
    }

    public double getTempo() {
        return tempo;
    }

    /**
     * The clock time at which the waterfall has scrolled by offset pixels, at fallSpeed pixels per
     * second.
     */
    public long computeNoteTime(double bpm, double ticksPerBeat, float offset, float fallSpeed,
                                MeasureCalculator measureCalculator) {
        // Pixels divided by pixels per second, in milliseconds: 300 px at 150 px/s gives 2000 ms,
        // and a zero or negative speed gives 0.
        return fallSpeed > 0 ? (long) (offset * 1000f / fallSpeed) : 0L;
    }
}
