/*
 * Turns the parser's result into a sorted tempo map, measure start ticks and a song end tick, then
 * converts between ticks and milliseconds through MidiFileParser while applying the playback
 * speed. Until load, and after reset, queries describe an empty 4/4 song at 120 bpm with 480 ticks
 * per quarter; speed and fallSpeed lie outside reset and carry over between songs.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Tempo map and measures of the loaded song. Milliseconds are song time at the current speed, so a
 * speed of 2 halves every time; fallSpeed is the waterfall's fall speed in pixels per second.
 */
public class MeasureCalculator {
    /** Quarter-note beats the waterfall shows above the keyboard. */
    public static final float BEATS_SHOWN = 8f;
    /** Tempo of a MIDI file until its first tempo event. */
    private static final double DEFAULT_BPM = 120.0;

    private final List<ScoreModel.Measure> measures = new ArrayList<>();
    private List<MidiFileParser.TempoChange> tempoChanges = new ArrayList<>();
    private double firstBpm = DEFAULT_BPM;
    private int ticksPerQuarter = 480;
    private String timeSignature = "4/4";
    private float quartersPerMeasure = 4f;
    private long endTick = 0L;
    private double speed = 1.0;
    private float fallSpeed = 300f;

    public static long startTickOf(ScoreModel.Note note) {
        return note.startTick;
    }

    public static long endTickOf(ScoreModel.Note note) {
        return note.endTick;
    }

    public static long durationOf(ScoreModel.Note note) {
        return note.endTick - note.startTick;
    }

    public static long orderOf(ScoreModel.Note note) {
        return note.order;
    }

    public static long measureStartOf(ScoreModel.Measure measure) {
        return measure.startTick;
    }

    public void load(MidiFileParser.ParseResult result) {
        reset();
        tempoChanges = new ArrayList<>(result.tempoChanges);
        // The copy is sorted by tick because getTempoAt stops at the first later change; sorting a
        // copy leaves the parser's list untouched.
        tempoChanges.sort((a, b) -> Long.compare(a.tick, b.tick));
        firstBpm = result.bpm;
        ticksPerQuarter = result.ticksPerQuarter;
        MidiFileParser.TimeSignature first = result.timeSignatures.isEmpty() ? null : result.timeSignatures.get(0);
        int numerator = first != null ? first.numerator : result.numerator;
        int denominator = first != null ? first.denominator : result.denominator;
        timeSignature = numerator + "/" + denominator;
        // Quarters per measure: 3/4 gives 3, 6/8 gives 6 × 4 / 8 = 3, and 4/4 gives 4.
        quartersPerMeasure = numerator * 4f / denominator;
        for (MidiNote note : result.events) {
            // endTick starts at 0 from reset, so a song with no notes keeps a duration of 0.
            endTick = Math.max(endTick, note.getEndTick());
        }
        for (long tick : MidiFileParser.computeClockPositions(result.events, result.timeSignatures,
                result.numerator, result.denominator, ticksPerQuarter)) {
            measures.add(new ScoreModel.Measure(tick));
        }
    }

    public void reset() {
        measures.clear();
        tempoChanges = new ArrayList<>();
        firstBpm = DEFAULT_BPM;
        ticksPerQuarter = 480;
        timeSignature = "4/4";
        quartersPerMeasure = 4f;
        endTick = 0L;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setFallSpeed(float fallSpeed) {
        this.fallSpeed = fallSpeed;
    }

    public float getFallSpeed() {
        return fallSpeed;
    }

    /** Measures the waterfall shows above the keyboard. */
    public float getMeasureSpan() {
        // In 4/4 the 8 shown beats cover 2 measures; in 6/8 they cover 8 / 3 ≈ 2.67.
        return BEATS_SHOWN / quartersPerMeasure;
    }

    /** A file without tempo events plays at its own bpm; one with them at 120 until the first. */
    private double startBpm() {
        return tempoChanges.isEmpty() ? firstBpm : DEFAULT_BPM;
    }

    public long ticksToMillis(long tick) {
        // Dividing by speed scales time: a tick the file reaches at 1000 ms comes at 500 ms at
        // speed 2; millisToTicks multiplies instead to undo this.
        return Math.round(MidiFileParser.ticksToMillis(tick, tempoChanges, startBpm(), ticksPerQuarter) / speed);
    }

    public long millisToTicks(long millis) {
        return MidiFileParser.millisToTicks(Math.round(millis * speed), tempoChanges, startBpm(), ticksPerQuarter);
    }

    /** Milliseconds that durationTicks last when they start at startTick. */
    public long getMillisBetween(long startTick, long durationTicks) {
        // Taken as a difference of two absolute times so that tempo changes inside the span are
        // counted.
        return ticksToMillis(startTick + durationTicks) - ticksToMillis(startTick);
    }

    /** The file's tempo at the given time, before speed. */
    public double getTempoAt(long millis) {
        long tick = millisToTicks(millis);
        double bpm = startBpm();
        // The last change at or before the tick wins, and times before the first change keep
        // startBpm; with changes at tick 0 to 100 bpm and at tick 1920 to 140 bpm, tick 1000 gives
        // 100.
        for (MidiFileParser.TempoChange change : tempoChanges) {
            if (change.tick > tick) break;
            bpm = change.bpm;
        }
        return bpm;
    }

    public List<Long> getMeasureTicks() {
        return measures.stream().mapToLong(new LongKeyExtractor(4)).boxed().collect(Collectors.toList());
    }

    /** Start tick of the measure that is sounding at the given time. */
    public int getMeasureStartTick(long millis) {
        long tick = millisToTicks(millis);
        long start = 0L;
        for (ScoreModel.Measure measure : measures) {
            // The break assumes measures in ascending tick order; a time before every measure, or
            // no measures at all, gives 0.
            if (measure.startTick > tick) break;
            start = measure.startTick;
        }
        return (int) start;
    }

    /** Where each measure starts, as a fraction of the song's duration. */
    public List<Float> getMeasurePositions() {
        List<Float> positions = new ArrayList<>();
        long total = getDurationMillis();
        for (ScoreModel.Measure measure : measures) {
            // A measure at 2000 ms of an 8000 ms song gets 0.25; a zero duration gives 0 for every
            // measure instead of dividing by zero.
            positions.add(total > 0 ? (float) ticksToMillis(measure.startTick) / total : 0f);
        }
        return positions;
    }

    /** The first tempo, as the tempo label shows it. */
    public String getTempoText() {
        // Uses firstBpm, the parser's tempo, rounded: 119.6 shows as "120".
        return String.valueOf(Math.round(firstBpm));
    }

    /** The first time signature, such as "3/4". */
    public String getTimeSignature() {
        return timeSignature;
    }

    /** Milliseconds until the last note ends. */
    public long getDurationMillis() {
        return ticksToMillis(endTick);
    }

    /** Number of measures. */
    public int getMeasureCount() {
        return measures.size();
    }
}
