package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C1/C11: a written MIDI file reads into notes whose times follow its tempo map, and its measures. */
@RunWith(RobolectricTestRunner.class)
public class MeasureCalculatorTest {

    @Test
    public void songTimesFollowTheTempoMap() throws Exception {
        File song = TestSongs.write(RuntimeEnvironment.getApplication().getFilesDir(), "two tempos.mid");
        MidiFileParser.ParseResult result = new MidiFileParser().parseFile(RuntimeEnvironment.getApplication(), Uri.fromFile(song));
        assertEquals("two tempos", result.title);
        assertEquals(3, result.events.size());
        MeasureCalculator measures = new MeasureCalculator();
        measures.load(result);

        long[] starts = result.events.stream().mapToLong(n -> measures.ticksToMillis(n.startTick)).toArray();
        assertEquals("[0, 1000, 2000]", Arrays.toString(starts));
        assertEquals(1, result.events.get(1).channel);
        assertEquals(1000L, measures.getTicksBetween(1920, 480));
        assertEquals(3000L, measures.getDurationMicros());
        assertEquals(Arrays.asList(0L, 1920L), measures.getMeasureTicks());
        assertEquals(Arrays.asList(0f, 2000f / 3000f), measures.getVolumeCurve());
        assertEquals(60.0, measures.getBeatAt(2500), 0.001);
        assertEquals(1920, measures.getMeasureAt(2500));
        assertEquals("120", measures.getTrackName());
        assertEquals("4/4", measures.getInstrumentName());
        assertEquals(1440L, measures.millisToTicks(1500));

        measures.setSpeed(2.0);
        assertEquals(1000L, measures.ticksToMillis(1920));
    }

    @Test
    public void brokenFileIsNotASong() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.mid");
        Files.write(broken.toPath(), "not a song".getBytes());
        assertNull(new MidiFileParser().parseFile(RuntimeEnvironment.getApplication(), Uri.fromFile(broken)));
    }
}
