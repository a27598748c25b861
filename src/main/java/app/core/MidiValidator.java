/*
 * Checks MIDI notes, tempo changes and time signatures against the inclusive ranges in a
 * ValidationConfig, and can repair notes by clamping their fields or drop them. The range and
 * clamp helpers all read the current config at call time. repairNotes and the enabled path of
 * filterSequence reset and refill one ValidationStats that the validator keeps for its lifetime.
 * The results returned by repairSequence and filterSequence hold that same object, so a later call
 * overwrites the counts seen through an earlier result.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MidiValidator {

    private static final String TAG = "MidiValidationManager";

    /**
     * Never null: both constructors and setConfig fall back to the default config.
     */
    private ValidationConfig config;
    /**
     * One instance per validator, reset at the start of each repairNotes run and each enabled
     * filterSequence run, and handed out by reference in results.
     */
    private ValidationStats stats;

    // ======================== 构造函数 ========================

    public MidiValidator() {
        this.config = ValidationConfig.createDefault();
        this.stats = new ValidationStats();
    }

    public MidiValidator(ValidationConfig config) {
        this.config = config != null ? config : ValidationConfig.createDefault();
        this.stats = new ValidationStats();
    }

    // ======================== 通道 ========================

    private int clampChannel(int channel) {
        // Pulls the channel to the nearest bound; with the default range of 0 to 15, 20 becomes 15
        // and -1 becomes 0.
        if (channel < config.channelMin) return config.channelMin;
        if (channel > config.channelMax) return config.channelMax;
        return channel;
    }

    // ======================== 时间 ========================

    private long clampTime(long time) {
        // With the defaults, a duration of 5 becomes 10 and 2,000,000 becomes 1,000,000.
        if (time < config.timeMin) return config.timeMin;
        if (time > config.timeMax) return config.timeMax;
        return time;
    }

    // ======================== 音符编号 ========================

    private int fixNoteNumber(int noteNumber) {
        // Only a number below noteMin is recorded in warnings, whether or not logMessages is set;
        // a number above noteMax is clamped without a message.
        if (noteNumber < config.noteMin) {
            stats.warnings.add("无效音符编号: " + noteNumber);
            return config.noteMin;
        }
        if (noteNumber > config.noteMax) return config.noteMax;
        return noteNumber;
    }

    // ======================== 力度 ========================

    private int clampVelocity(int velocity) {
        // The default range is 1 to 127, so velocity 0 becomes 1 and 200 becomes 127.
        if (velocity < config.velocityMin) return config.velocityMin;
        if (velocity > config.velocityMax) return config.velocityMax;
        return velocity;
    }

    private boolean isPowerOfTwo(int value) {
        // Subtracting 1 flips the lowest set bit and every bit below it, so the AND is zero only
        // when one bit is set: 8 & 7 is 0, but 6 & 5 is 4.
        return value > 0 && (value & (value - 1)) == 0;
    }

    // ======================== 速度 ========================

    private boolean isTempoInRange(double tempo) {
        return tempo >= config.tempoMin && tempo <= config.tempoMax;
    }

    // ======================== 验证方法集合 ========================

    private boolean isChannelValid(int channel) {
        // These checks use the same inclusive bounds as the clamps above, so a clamped value
        // passes its check whenever min is not above max.
        return channel >= config.channelMin && channel <= config.channelMax;
    }

    private boolean isTimeValid(long time) {
        return time >= config.timeMin && time <= config.timeMax;
    }

    private boolean isNoteNumberValid(int noteNumber) {
        return noteNumber >= config.noteMin && noteNumber <= config.noteMax;
    }

    private boolean isVelocityValid(int velocity) {
        return velocity >= config.velocityMin && velocity <= config.velocityMax;
    }


    public ValidationConfig getConfig() { return config; }
    public ValidationStats getStats() { return stats; }

    /**
     * Clears the shared stats, including the stats object inside results that were already
     * returned.
     */
    public void resetStats() { stats.reset(); }

    public void setConfig(ValidationConfig newConfig) {
        // Changing the config leaves stats untouched.
        this.config = newConfig != null ? newConfig : ValidationConfig.createDefault();
    }

    // ======================== 核心验证方法 ========================

    public boolean isTempoValid(double tempo) {
        return isTempoInRange(tempo);
    }

    public boolean isValidNote(MidiNote note) {
        // Checks number, duration, velocity and channel in that order and stops at the first
        // failure; the duration is tested against the time range, so with the defaults a note
        // lasting 5 fails.
        boolean noteNumberValid = isNoteNumberValid(note.noteNumber);
        if (!noteNumberValid) return false;
        boolean timeValid = isTimeValid(note.duration);
        if (!timeValid) return false;
        boolean velocityValid = isVelocityValid(note.velocity);
        if (!velocityValid) return false;
        boolean channelValid = isChannelValid(note.channel);
        return channelValid;
    }

    public boolean isValidTrackDivision(int numerator, int denominator) {
        // The numerator must be 1 to 32 and the denominator a power of two from 1 to 64: 6/8
        // passes, 3/12 fails the power-of-two test and 4/128 fails the range test.
        if (numerator <= 0 || numerator > 32) return false;
        if (!isPowerOfTwo(denominator)) return false;
        if (denominator < 1 || denominator > 64) return false;
        return true;
    }

    public boolean allNotesValid(List<MidiNote> notes) {
        // A disabled config accepts everything, and an empty list also yields true; this method
        // never touches stats.
        if (!config.enabled) return true;
        Iterator<MidiNote> it = notes.iterator();
        while (it.hasNext()) {
            MidiNote note = it.next();
            if (!isValidNote(note)) return false;
        }
        return true;
    }

    // ======================== 修复方法 ========================

    public List<MidiNote> repairNotes(List<MidiNote> notes) {
        // With validation disabled, the caller's own list is returned and stats keep their earlier
        // values.
        if (!config.enabled) return notes;

        stats.reset();
        int totalBefore = notes.size();
        // Kept notes go into a new list, but a fixed note is the same object as the input and is
        // changed in place.
        List<MidiNote> result = new ArrayList<>();

        Iterator<MidiNote> it = notes.iterator();
        while (it.hasNext()) {
            MidiNote note = it.next();
            stats.total++;

            // 修复音符编号
            if (!isNoteNumberValid(note.noteNumber & 0xff)) {
                if (config.fixInvalid) {
                    note.noteNumber = (byte) fixNoteNumber(note.noteNumber & 0xff);
                    stats.fixed++;
                    if (config.logMessages) {
                        stats.warnings.add("修复了无效音符编号: " + (note.noteNumber & 0xff));
                    }
                } else if (config.removeInvalid) {
                    stats.removed++;
                    if (config.logMessages) {
                        stats.errors.add("移除了无效音符编号: " + (note.noteNumber & 0xff));
                    }
                    // continue skips the remaining checks and the valid count, so a removed note
                    // adds only to removed.
                    continue;
                }
            }

            // 修复时间
            if (!isTimeValid(note.duration)) {
                if (config.fixInvalid) {
                    // Math.min keeps the int cast in range if timeMax is set above
                    // Integer.MAX_VALUE.
                    note.duration = (int) Math.min(Integer.MAX_VALUE, clampTime(note.duration));
                    // fixed counts repaired fields, not notes: a note with a bad duration and a
                    // bad velocity adds 2.
                    stats.fixed++;
                } else if (config.removeInvalid) {
                    stats.removed++;
                    continue;
                }
            }

            // 修复力度
            if (!isVelocityValid(note.velocity & 0xff)) {
                if (config.fixInvalid) {
                    // A velocity read as 200 is stored as 127 under the defaults.
                    note.velocity = (byte) clampVelocity(note.velocity & 0xff);
                    stats.fixed++;
                } else if (config.removeInvalid) {
                    stats.removed++;
                    continue;
                }
            }

            // 修复通道
            if (!isChannelValid(note.channel & 0xff)) {
                if (config.fixInvalid) {
                    note.channel = (byte) clampChannel(note.channel & 0xff);
                    stats.fixed++;
                } else if (config.removeInvalid) {
                    stats.removed++;
                    continue;
                }
            }

            // Valid, repaired and unhandled notes all reach this line, so total always equals
            // valid plus removed.
            stats.valid++;
            result.add(note);
        }

        if (config.logMessages) {
            stats.toString();
        }

        return result;
    }

    // ======================== 高层接口 ========================

    public ValidationResult repairSequence(
            List<MidiNote> notes,
            List<MidiFileParser.TempoChange> tempoEvents,
            List<MidiFileParser.TimeSignature> controlEvents) {

        // Repairs the notes under the current config; this also resets stats.
        List<MidiNote> repairedNotes = repairNotes(notes);

        List<MidiFileParser.TempoChange> repairedTempos = new ArrayList<>();
        // Tempo changes are never repaired, only kept or dropped by bpm: with the defaults, 0 and
        // 1200 are dropped and 120 is kept. This filter and the time-signature filter below run
        // even when the config is disabled.
        for (MidiFileParser.TempoChange tc : tempoEvents) {
            if (isTempoValid(tc.bpm)) {
                repairedTempos.add(tc);
            }
        }

        List<MidiFileParser.TimeSignature> repairedControls = new ArrayList<>();
        for (MidiFileParser.TimeSignature ce : controlEvents) {
            if (isValidTrackDivision(ce.numerator, ce.denominator)) {
                repairedControls.add(ce);
            }
        }

        // The stats given here is the validator's own object, not a copy.
        return new ValidationResult(repairedNotes, repairedTempos, repairedControls, stats);
    }

    public ValidationResult filterSequence(
            List<MidiNote> notes,
            List<MidiFileParser.TempoChange> tempoEvents,
            List<MidiFileParser.TimeSignature> controlEvents) {

        // When disabled, the inputs come back unchanged with a fresh stats object that counts
        // every note as valid, leaving the validator's own stats alone.
        if (!config.enabled) {
            ValidationStats emptyStats = new ValidationStats();
            emptyStats.total = notes.size();
            emptyStats.valid = notes.size();
            return new ValidationResult(notes, tempoEvents, controlEvents, emptyStats);
        }

        stats.reset();

        List<MidiNote> result = new ArrayList<>();

        Iterator<MidiNote> it = notes.iterator();
        while (it.hasNext()) {
            MidiNote note = it.next();
            stats.total++;
            // Invalid notes are dropped rather than repaired and no note is modified; the tempo
            // and time-signature lists pass through unfiltered.
            if (isValidNote(note)) {
                stats.valid++;
                result.add(note);
            } else {
                stats.removed++;
            }
        }

        return new ValidationResult(result, tempoEvents, controlEvents, stats);
    }

    // ======================== 内部类：验证配置 ========================

    public static class ValidationConfig {
        /**
         * All bounds are inclusive. The defaults accept notes 0 to 127, durations 10 to 1,000,000,
         * velocities 1 to 127, channels 0 to 15 and tempos 1 to 1000.
         */
        public int noteMin = 0;
        public int noteMax = 127;
        public long timeMin = 10;
        public long timeMax = 1000000;
        public int velocityMin = 1;
        public int velocityMax = 127;
        public int channelMin = 0;
        public int channelMax = 15;
        public double tempoMin = 1;
        public double tempoMax = 1000;
        public boolean enabled = true;
        /**
         * If both flags are set, fixing wins, because repairNotes tests fixInvalid first.
         */
        public boolean fixInvalid = true;
        public boolean removeInvalid = false;
        public boolean logMessages = true;

        public static ValidationConfig createDefault() {
            return new ValidationConfig();
        }

        public static ValidationConfig createStrict() {
            // Removes notes instead of fixing them and raises the floors, so repairNotes drops a
            // note lasting 40 or one with velocity 5.
            ValidationConfig config = new ValidationConfig();
            config.removeInvalid = true;
            config.fixInvalid = false;
            config.timeMin = 50;
            config.velocityMin = 10;
            return config;
        }

        public static ValidationConfig createFixing() {
            // Fixes without logging and lowers the duration floor to 1; velocityMin stays at its
            // default of 1.
            ValidationConfig config = new ValidationConfig();
            config.removeInvalid = false;
            config.fixInvalid = true;
            config.logMessages = false;
            config.timeMin = 1;
            config.velocityMin = 1;
            return config;
        }
    }

    // ======================== 内部类：验证统计 ========================

    public static class ValidationStats {
        /**
         * fixed counts repaired fields and can exceed total.
         */
        public int total = 0;
        public int valid = 0;
        public int fixed = 0;
        public int removed = 0;

        public ValidationStats() {
        }
        public List<String> warnings = new ArrayList<>();
        public List<String> errors = new ArrayList<>();

        /**
         * The lists are cleared in place, so a list given to the constructor, or one read earlier
         * through a result, is emptied too.
         */
        public void reset() {
            total = 0;
            valid = 0;
            fixed = 0;
            removed = 0;
            warnings.clear();
            errors.clear();
        }

        /**
         * The given warnings list is stored, not copied, and errors always starts empty.
         */
        public ValidationStats(int total, int valid, int fixed, int removed, List<String> warnings) {
            this.total = total;
            this.valid = valid;
            this.fixed = fixed;
            this.removed = removed;
            this.warnings = warnings != null ? warnings : new ArrayList<>();
            this.errors = new ArrayList<>();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Only the sizes of warnings and errors are shown, not their text.
            sb.append(String.format("ValidationStats{total=%d, valid=%d, fixed=%d, removed=%d, ", total, valid, fixed, removed));
            sb.append("warnings=").append(warnings.size()).append(", errors=").append(errors.size()).append("}");
            return sb.toString();
        }
    }

    // ======================== 内部类：验证结果 ========================

    public static class ValidationResult {
        /**
         * Stores the given references as they are; a disabled filterSequence therefore returns the
         * caller's own lists.
         */
        public final List<MidiNote> notes;
        public final List<MidiFileParser.TempoChange> tempoEvents;
        public final List<MidiFileParser.TimeSignature> controlEvents;
        public final ValidationStats stats;

        public ValidationResult(List<MidiNote> notes, List<MidiFileParser.TempoChange> tempoEvents,
                                List<MidiFileParser.TimeSignature> controlEvents, ValidationStats stats) {
            this.notes = notes;
            this.tempoEvents = tempoEvents;
            this.controlEvents = controlEvents;
            this.stats = stats;
        }
    }
}
