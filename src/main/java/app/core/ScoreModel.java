/*
 * Plain holders whose final fields are set once by their constructors, in MIDI ticks.
 */
package app.core;

/**
 * A note and a measure as MeasureCalculator orders them by tick.
 */
public final class ScoreModel {

    public static final class Note {
        public final long startTick;
        public final long endTick;
        public final int order;

        public Note(long startTick, long endTick, int order) {
            this.startTick = startTick;
            this.endTick = endTick;
            this.order = order;
        }
    }

    public static final class Measure {
        public final long startTick;

        public Measure(long startTick) {
            this.startTick = startTick;
        }
    }
}
