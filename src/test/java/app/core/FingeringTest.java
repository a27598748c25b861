package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C7: a loaded song's fingering comes from files/fingering and files/zijun_fingering; the view draws it when on. */
@RunWith(RobolectricTestRunner.class)
public class FingeringTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Loads the bundled song, with the bundled fingering where AssetCopier puts it. */
    private MidiDataManager loadOdeToJoy(MidiDataManager data) throws Exception {
        File song = copy("midi/Classics/Ode to Joy.mid", new File(activity.getFilesDir(), "midi/Classics"));
        copy("fingering/Ode to Joy.txt", new File(activity.getFilesDir(), "fingering"));
        assertTrue(data.loadFromUri(activity, Uri.fromFile(song)));
        return data;
    }

    private File copy(String asset, File dir) throws Exception {
        dir.mkdirs();
        File target = new File(dir, new File(asset).getName());
        try (InputStream in = activity.getAssets().open(asset)) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return target;
    }

    private static Integer finger(MidiDataManager data, int index) {
        MidiNote note = data.getNotes().get(index);
        return data.getPlayer().getFingering(note.channel, note.startTick * 1000L + note.noteNumber);
    }

    /** The labels drawn at the centre of key 64 (E4), where the song's first note falls. */
    private static List<String> labelsOnE4(TestSongs song) {
        PianoKeyLayout keys = song.view.layout.pianoKeys;
        float center = keys.getKeyOffset(64) + keys.keyWidth / 2;
        List<String> labels = new ArrayList<>();
        song.view.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (Math.abs(x - center) < 0.5f) labels.add(text);
            }
        });
        return labels;
    }

    @Test
    public void bundledFingeringGivesEachNoteItsFingerAndShowsOnceTurnedOn() throws Exception {
        TestSongs song = new TestSongs(activity);
        MidiDataManager data = loadOdeToJoy(song.view.midiData);
        assertTrue(data.getPlayer().isReady());
        // E E F G G F E D C: 3 3 4 5 5 4 3 2 1
        assertEquals(Integer.valueOf(5), finger(data, 3));
        assertEquals(Integer.valueOf(1), finger(data, 8));

        assertTrue(labelsOnE4(song).isEmpty());
        song.view.setFingeringVisible(true);
        assertTrue(labelsOnE4(song).contains("3"));
    }

    @Test
    public void malformedSongLineAndStrayHintsAreSkipped() throws Exception {
        File zijun = new File(activity.getFilesDir(), "zijun_fingering");
        zijun.mkdirs();
        Files.write(new File(zijun, "pack.synthesia").toPath(), ("<Songs>\n<Song UniqueId=Ode to Joy FingerHints=t1:1 />\n"
                + "<Song UniqueId=\"Ode to Joy\" FingerHints=\"t1:5 x9 4 0 3\" />\n</Songs>").getBytes("UTF-8"));
        MidiDataManager data = loadOdeToJoy(new MidiDataManager(activity));
        // The extracted pack wins over files/fingering; "x", "9" and "0" take no note.
        assertEquals(Integer.valueOf(5), finger(data, 0));
        assertEquals(Integer.valueOf(4), finger(data, 1));
        assertEquals(Integer.valueOf(3), finger(data, 2));
        assertNull(finger(data, 3));
    }
}
