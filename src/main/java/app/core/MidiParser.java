/*
 * Turns a byte array into MIDI notes plus tempo, time-signature and key-signature events. parse
 * resets all instance state, then readHeader decides the path. Input under 14 bytes or without an
 * "MThd" tag is scanned as bare channel messages. Otherwise the division is read and parseTracks
 * finds each "MTrk" chunk for parseTrack. parseTrack decodes delta times and running status, pairs
 * note-on with note-off per channel and key, and passes meta events to parseMetaEvent. Results
 * build up in instance fields that parse copies out, so one instance must not run two parses at
 * once.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MidiParser {

    private static final String TAG = "MidiEventParser";
    /**
     * Defaults that reset restores and parse reports when the data does not set them: 480 ticks
     * per quarter, 4/4 time, 120 BPM, key 0 major.
     */
    private int ticksPerQuarter = 480;
    private int numerator = 4;
    private int denominator = 4;
    private double tempo = 120.0;
    private int keySignature = 0;
    private boolean keyMinor = false;
    private final List<MidiNote> notes = new ArrayList<>();
    private final List<MidiFileParser.TempoChange> tempoEvents = new ArrayList<>();
    private final List<MidiFileParser.TimeSignature> timeSignatures = new ArrayList<>();
    private final List<KeySignatureEvent> keyChanges = new ArrayList<>();

    /**
     * Needs two data bytes; if they are missing, i comes back unchanged. Pending notes are keyed
     * by channel in the high bits and key in the low 8 bits, so channel 2 key 60 gives (2 << 8) |
     * 60 = 572. A velocity of 0 ends the note like a note-off. A repeated note-on for the same key
     * replaces the pending note without recording it. Durations are at least 1 tick and clamped to
     * Integer.MAX_VALUE.
     */
    private int handleNoteOn(byte[] data, int i, int length, byte status, long currentTick, Map<Integer, MidiNote> active) {
        if (i + 1 >= length) {
            return i;
        }
        byte note = data[i++];
        byte velocity = data[i++];
        int channel = status & 0xF;
        int key = note & 0xFF;
        int mapKey = ((status & 0xF) << 8) | key;
        if (velocity > 0) {
            MidiNote midiNote = new MidiNote(key, currentTick, 0, channel, velocity & 0xFF);
            active.put(mapKey, midiNote);
        } else {
            MidiNote on = active.remove(mapKey);
            if (on != null) {
                on.duration = (int) Math.min(Integer.MAX_VALUE, Math.max(1, currentTick - on.startTick));
                this.notes.add(on);
            }
        }
        return i;
    }

    /**
     * The velocity byte is read only to advance past it. A note-off with no pending note is
     * ignored.
     */
    private int handleNoteOff(byte[] data, int i, int length, byte status, long currentTick, Map<Integer, MidiNote> active) {
        if (i + 1 >= length) {
            return i;
        }
        byte note = data[i++];
        byte velocity = data[i++];
        int mapKey = ((status & 0xF) << 8) | (note & 0xFF);
        MidiNote midiNote = active.remove(mapKey);
        if (midiNote != null) {
            midiNote.duration = (int) Math.min(Integer.MAX_VALUE, Math.max(1, currentTick - midiNote.startTick));
            this.notes.add(midiNote);
        }
        return i;
    }

    private boolean readHeader(byte[] data) {
        // data without an "MThd" header is read as raw channel messages
        if (data.length < 14) {
            return parseShortMessages(data);
        }
        String chunkId = new String(data, 0, 4);
        if (!"MThd".equals(chunkId)) {
            return parseShortMessages(data);
        }
        // Only the division at bytes 12-13 is taken from the header.
        ticksPerQuarter = readUInt16(data);
        return true;
    }

    /**
     * Running status applies here: data bytes reuse the last status byte seen. Every note-on with
     * nonzero velocity becomes a note starting at tick 0, built with startTick + 1000 as its third
     * argument. Note-offs are never paired, and every other message is stepped over.
     */
    private boolean parseShortMessages(byte[] data) {
        int pos = 0;
        byte lastStatus = 0;
        while (pos < data.length) {
            byte b = data[pos];
            boolean statusRead = (b & 0x80) != 0;
            if (statusRead) {
                pos++;
                lastStatus = b;
            }
            if (lastStatus == 0) {
                // data bytes before any status byte are skipped
                pos++;
                continue;
            }
            int cmd = (lastStatus & 0xF0);
            if (cmd == 0x90) {
                if (pos + 1 >= data.length) {
                    break;
                }
                byte note = data[pos++];
                byte velocity = data[pos++];
                long startTick = (long) 0;
                if (velocity > 0) {
                    int key = note & 0xFF;
                    MidiNote midiNote = new MidiNote(key, startTick, startTick + 1000);
                    this.notes.add(midiNote);
                }
            } else {
                int next = skipMessage(pos, data.length, lastStatus);
                // messages without a known data length: step over the data byte so the loop advances
                pos = next == pos && !statusRead ? pos + 1 : next;
            }
        }
        return true;
    }

    /**
     * Big-endian: bytes 00 00 01 00 give 256. A set top bit yields a negative int.
     */
    private int readInt32(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 24)
                | ((data[offset + 1] & 0xFF) << 16)
                | ((data[offset + 2] & 0xFF) << 8)
                | (data[offset + 3] & 0xFF);
    }

    /**
     * Notes close into the list in the order they end, not the order they start.
     */
    private void parseTrack(byte[] data, int start, int end) {
        Map<Integer, MidiNote> activeNotes = new HashMap<>();
        long currentTick = 0;
        int i = start;
        byte running = 0;
        // Reset for each track, so a later track's first tempo event replaces the initial tempo
        // set by an earlier track.
        boolean tempoSet = false;
        while (i < end) {
            long delta = 0;
            int vlqBytes = 0;
            // The delta time is a variable-length quantity of 7 bits per byte, with the high bit
            // meaning more bytes follow; it is capped at 4 bytes. Bytes 0x81 0x00 give 128.
            do {
                byte b = data[i++];
                vlqBytes++;
                delta = (delta << 7) | (b & 0x7F);
            } while ((data[i - 1] & 0x80) != 0 && vlqBytes < 4 && i < end);
            currentTick += delta;
            // A delta that ran to the end of the track leaves no event to read.
            if (i >= end) {
                break;
            }
            byte next = data[i++];
            if ((next & 0x80) != 0) {
                running = next;
            } else {
                // A byte without the high bit is the first data byte under running status, so it
                // is put back.
                i--;
            }
            int cmd = running & 0xF0;
            if (cmd == 0x90) {
                i = handleNoteOn(data, i, end, running, currentTick, activeNotes);
            } else if (cmd == 0x80) {
                i = handleNoteOff(data, i, end, running, currentTick, activeNotes);
            } else if (running == (byte) 0xFF) {
                // The meta parser returns the new index and the updated tempo flag together in a
                // two-element array.
                int[] metaResult = parseMetaEvent(data, i, end, currentTick, tempoSet);
                i = metaResult[0];
                tempoSet = metaResult[1] == 1;
            } else if (running == (byte) 0xF0 || running == (byte) 0xF7) {
                // System exclusive: a variable-length count, then that many data bytes
                int len = 0;
                while (i < end) {
                    byte b = data[i++];
                    len = (len << 7) | (b & 0x7F);
                    if ((b & 0x80) == 0) {
                        break;
                    }
                }
                // Clamped so a sysex length that runs past the track cannot move i beyond end.
                i = Math.min(end, i + len);
            } else {
                i = skipMessage(i, end, running);
            }
        }
        // Notes still pending at track end are kept with a duration of at least 500 ticks. They
        // are added after the closed notes, in HashMap order.
        for (MidiNote note : activeNotes.values()) {
            note.duration = (int) Math.min(Integer.MAX_VALUE, Math.max(500, currentTick - note.startTick));
            this.notes.add(note);
        }
    }

    /**
     * Reads the type byte, then a variable-length body length. A length that is cut off, or a body
     * that runs past length, returns without applying the event. Unrecognised types, and known
     * types with an unexpected length, are skipped by their length.
     */
    private int[] parseMetaEvent(byte[] data, int i, int length, long currentTick, boolean tempoSet) {
        boolean tempoSetValue = tempoSet;
        if (i >= length) {
            return new int[]{i, tempoSetValue ? 1 : 0};
        }
        byte type = data[i++];
        int len = 0;
        while (i < length) {
            byte b = data[i++];
            len = (len << 7) | (b & 0x7F);
            if ((b & 0x80) == 0) {
                break;
            }
            if (i >= length) {
                return new int[]{i, tempoSetValue ? 1 : 0};
            }
        }
        if (i + len > length) {
            return new int[]{i, tempoSetValue ? 1 : 0};
        }
        if ((type & 0xFF) == 0x51 && len == 3) {
            int tempoMicro = ((data[i] & 0xFF) << 16)
                    | ((data[i + 1] & 0xFF) << 8)
                    | (data[i + 2] & 0xFF);
            // The event gives microseconds per quarter note; 500000 becomes 60000000 / 500000 =
            // 120 BPM.
            double bpm = 60000000.0 / tempoMicro;
            // only the first tempo event of a track sets the initial tempo
            if (!tempoSetValue) {
                tempo = bpm;
            }
            tempoSetValue = true;
            tempoEvents.add(new MidiFileParser.TempoChange(currentTick, bpm, ticksPerQuarter));
        } else if ((type & 0xFF) == 0x58 && len == 4) {
            numerator = data[i] & 0xFF;
            // The denominator is stored as a power of two, so byte 3 gives 2^3 = 8.
            denominator = (int) Math.pow(2, data[i + 1] & 0xFF);
            timeSignatures.add(new MidiFileParser.TimeSignature(currentTick, numerator, denominator, ticksPerQuarter));
        } else if ((type & 0xFF) == 0x59 && len == 2) {
            // Read as a signed byte, so a negative count stays negative. Byte 1 in the next
            // position marks minor.
            int key = data[i];
            boolean minor = data[i + 1] == 1;
            keyChanges.add(new KeySignatureEvent(currentTick, key, minor));
            keySignature = key;
            keyMinor = minor;
        }
        return new int[]{i + len, tempoSetValue ? 1 : 0};
    }

    /**
     * Status classes 0x80-0xB0 and 0xE0 carry two data bytes, 0xC0 and 0xD0 one, and any other
     * status none. The result never exceeds length.
     */
    private int skipMessage(int i, int length, byte status) {
        int mt = status & 0xF0;
        if (mt >= 0x80 && mt <= 0xB0 || mt == 0xE0) {
            i += 2;
        } else if (mt == 0xC0 || mt == 0xD0) {
            i += 1;
        }
        return Math.min(i, length);
    }

    public ParseResult parse(byte[] data) {
        int length = data.length;
        // State is cleared first, so one instance can be reused for later parses.
        reset();
        try {
            if (!readHeader(data)) {
                return null;
            }
            parseTracks(data);
            int count = notes.size();
            // Each list is copied, so a later parse on this instance cannot change a returned
            // result.
            return new ParseResult(
                    new ArrayList<>(notes),
                    new ArrayList<>(tempoEvents),
                    new ArrayList<>(timeSignatures),
                    new ArrayList<>(keyChanges),
                    ticksPerQuarter,
                    numerator,
                    denominator,
                    tempo,
                    keySignature,
                    keyMinor
            );
        } catch (Exception e) {
            // Any exception while parsing, such as an out-of-range index on malformed data, yields
            // null.
            return null;
        }
    }

    private int readUInt16(byte[] data) {
        // Fixed header offsets: bytes 0x01 0xE0 give 480.
        return ((data[12] & 0xFF) << 8) | (data[13] & 0xFF);
    }

    private void parseTracks(byte[] data) {
        int pos = 14;
        // Scans byte by byte for "MTrk". Other chunks and stray bytes are stepped over rather than
        // skipped by their length. A track that claims a negative length or to run past the data
        // ends the scan.
        while (pos < data.length - 8) {
            String chunkId = new String(data, pos, 4);
            if (!"MTrk".equals(chunkId)) {
                pos++;
                continue;
            }
            int trackLength = readInt32(data, pos + 4);
            int trackStart = pos + 8;
            int trackEnd = trackStart + trackLength;
            if (trackLength < 0 || trackEnd > data.length) {
                break;
            }
            parseTrack(data, trackStart, trackEnd);
            pos = trackEnd;
        }
    }

    private void reset() {
        notes.clear();
        tempoEvents.clear();
        timeSignatures.clear();
        keyChanges.clear();
        ticksPerQuarter = 480;
        numerator = 4;
        denominator = 4;
        tempo = 120.0;
        keySignature = 0;
        keyMinor = false;
    }

    /**
     * Immutable snapshot of one parse, with its lists copied by parse.
     */
    public static class ParseResult {
        public final List<MidiNote> notes;
        public final List<MidiFileParser.TempoChange> tempos;
        public final List<MidiFileParser.TimeSignature> timeSignatures;
        public final List<KeySignatureEvent> keyChanges;
        public final int ticksPerQuarter;
        public final int numerator;
        public final int denominator;
        public final double tempo;
        public final int keySignature;
        public final boolean keyMinor;
        public ParseResult(List<MidiNote> notes,
                           List<MidiFileParser.TempoChange> tempos,
                           List<MidiFileParser.TimeSignature> timeSignatures,
                           List<KeySignatureEvent> keyChanges,
                           int ticksPerQuarter,
                           int numerator,
                           int denominator,
                           double tempo,
                           int keySignature,
                           boolean keyMinor) {
            this.notes = notes;
            this.tempos = tempos;
            this.timeSignatures = timeSignatures;
            this.keyChanges = keyChanges;
            this.ticksPerQuarter = ticksPerQuarter;
            this.numerator = numerator;
            this.denominator = denominator;
            this.tempo = tempo;
            this.keySignature = keySignature;
            this.keyMinor = keyMinor;
        }
    }

    /**
     * A key-signature change at a tick, with key as the signed count from the event's first byte.
     */
    public static class KeySignatureEvent {
        public final long tick;
        public final int key;
        public final boolean minor;

        public KeySignatureEvent(long tick, int key, boolean minor) {
            this.tick = tick;
            this.key = key;
            this.minor = minor;
        }
    }
}
