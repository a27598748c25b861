/*
 * Reads the content behind a Uri fully into memory, parses it, and wraps the parsed data in a
 * MidiFileParser.ParseResult. Both create overloads hand out the same method reference to read.
 */
package app.core;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Makes the reader that turns a song file into a parse result: its bytes go through MidiParser,
 * notes are ordered by start tick and the title is the file name without its extension.
 */
public final class MidiReaderFactory {

    public static class MidiReaderOptions {
    }

    public interface MidiReader {
        /** Returns null when the file holds no notes. */
        MidiFileParser.ParseResult read(Context context, Uri uri) throws IOException;
    }

    public static MidiReader create() {
        return create(new MidiReaderOptions());
    }

    public static MidiReader create(MidiReaderOptions options) {
        return MidiReaderFactory::read;
    }

    private static MidiFileParser.ParseResult read(Context context, Uri uri) throws IOException {
        byte[] data;
        // The stream is closed by try-with-resources before parsing starts, so the parser works
        // only on the copied bytes.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // If the resolver gives no stream, the caller gets null, the same answer as for a file
            // without notes.
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        }
        MidiParser.ParseResult parsed = new MidiParser().parse(data);
        // A null result from the parser and an empty note list are both reported as null.
        if (parsed == null || parsed.notes.isEmpty()) return null;
        List<MidiNote> notes = new ArrayList<>(parsed.notes);
        // Notes at the same tick are ordered by pitch, so a chord at tick 480 holding notes 64 and
        // 60 comes out as 60 then 64.
        notes.sort(Comparator.comparingLong((MidiNote n) -> n.startTick).thenComparingInt(n -> n.noteNumber));
        String name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "";
        // Because the check is dot > 0, a name like ".mid" is kept whole, and "song.v2.mid"
        // becomes "song.v2".
        int dot = name.lastIndexOf('.');
        // Reads the big-endian 16-bit format field at bytes 8 and 9 of the standard MIDI header,
        // so bytes 00 01 give format 1. Data shorter than 10 bytes gives 0.
        int format = data.length >= 10 ? ((data[8] & 0xFF) << 8) | (data[9] & 0xFF) : 0;
        MidiFileParser.ParseResult result = new MidiFileParser.ParseResult(notes, parsed.timeSignatures,
                parsed.tempos, parsed.keyChanges, dot > 0 ? name.substring(0, dot) : name,
                parsed.ticksPerQuarter, parsed.numerator, parsed.denominator, parsed.tempo, format, false);
        // The key signature is copied onto the result after construction.
        result.key = parsed.keySignature;
        return result;
    }
}
