/*
 * Loads the bundled Ode to Joy into the main screen and checks the fingering feature. Without VIP,
 * the fingering button opens the upgrade dialog and nothing is drawn. With VIP, the song's hints
 * attach to its notes, and a tap on the button toggles their labels on the waterfall. labelsOnE4
 * finds labels by drawing the WaterfallView onto a Canvas whose drawText only records strings
 * centred on key 64. A last case writes a fingering pack with one malformed song line and one
 * partly bad line, then reloads the song to see which hints land.
 */
package com.pelmevia.piano.activity;

import static app.core.TestApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.TextView;

import com.pelmevia.piano.core.view.WaterfallView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.ConfigManager;
import app.core.MidiDataManager;
import app.core.MidiNote;
import app.core.PianoKeyLayout;
import app.core.R;
import app.core.TestApp;
import app.core.TestSongs;

/** C7: the fingering button is for VIPs; the bundled fingering of a loaded song shows on its notes. */
@RunWith(RobolectricTestRunner.class)
public class FingeringDisplayTest {

    @Before
    public void setUp() {
        TestApp.fresh();
    }

    /** Opens the main screen and loads the bundled Ode to Joy as the song list hands it back. */
    private static MainActivity openWithOdeToJoy() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return TestSongs.load(activity, TestSongs.bundled(activity, "Classics/Ode to Joy.mid"));
    }

    private static Integer finger(MidiDataManager data, int index) {
        MidiNote note = data.getNotes().get(index);
        // The player keys a hint by channel and by a long made of the start tick times 1000 plus
        // the note number. For example, tick 480 and note 64 give 480064. A note with no hint
        // gives null, as the last test expects.
        return data.getPlayer().getFingering(note.channel, note.startTick * 1000L + note.noteNumber);
    }

    /** The labels drawn at the centre of key 64 (E4), where the song's first note falls. */
    private static List<String> labelsOnE4(WaterfallView view) {
        PianoKeyLayout keys = view.layout.pianoKeys;
        // Labels are matched by their x position, so the target is the key's left offset plus half
        // a key width. Any text within half a pixel of it counts.
        float center = keys.getKeyOffset(64) + keys.keyWidth / 2;
        List<String> labels = new ArrayList<>();
        // This Canvas has no bitmap behind it. Only drawText is overridden, and it collects the
        // text instead of painting it.
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (Math.abs(x - center) < 0.5f) labels.add(text);
            }
        });
        return labels;
    }

    @Test
    public void withoutVipTheButtonOffersTheUpgradeAndNothingToggles() throws Exception {
        MainActivity activity = openWithOdeToJoy();
        click(activity, R.Id.fingeringButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("指法显示", ((TextView) dialog.findViewById(R.Id.featureNameText)).getText().toString());
        assertFalse(activity.uiRefs.waterfallView.midiData.getPlayer().isEnabled());
        assertTrue(labelsOnE4(activity.uiRefs.waterfallView).isEmpty());
    }

    @Test
    public void withVipTheBundledFingeringShowsOnItsNotes() throws Exception {
        // A VIP expiry one day (86,400,000 ms) past now is stored as a string. With it, the button
        // toggles fingering instead of offering the upgrade.
        ConfigManager.instance.setConfig(String.valueOf(System.currentTimeMillis() + 86_400_000L), "VIP_EXPIRY_TIME");
        MainActivity activity = openWithOdeToJoy();
        WaterfallView view = activity.uiRefs.waterfallView;
        // E E F G G F E D C: 3 3 4 5 5 4 3 2 1, from assets/fingering as the main screen copies it.
        assertEquals(Integer.valueOf(5), finger(view.midiData, 3));
        // Indexes 3 and 8 are the first G (finger 5) and the closing C (finger 1).
        assertEquals(Integer.valueOf(1), finger(view.midiData, 8));
        // The hints are loaded but stay hidden until the button is pressed.
        assertTrue(labelsOnE4(view).isEmpty());

        click(activity, R.Id.fingeringButton);
        assertTrue(labelsOnE4(view).contains("3"));
        // While fingering is shown, the button's text takes the primary button colour.
        assertEquals(activity.getColor(R.Color2.primary_button_background),
                ((TextView) activity.findViewById(R.Id.fingeringButton)).getCurrentTextColor());
        click(activity, R.Id.fingeringButton);
        assertTrue(labelsOnE4(view).isEmpty());
    }

    @Test
    public void malformedSongLineAndStrayHintsAreSkipped() throws Exception {
        MainActivity activity = openWithOdeToJoy();
        File pack = new File(activity.getFilesDir(), "zijun_fingering/pack.synthesia");
        // The pack is written after the screen has opened, so the song is loaded again below for
        // the pack to be read. If the unquoted first line were used, its "t1:1" would give note 0
        // finger 1. The expected 5 shows that only the quoted line is read.
        Files.write(pack.toPath(), ("<Songs>\n<Song UniqueId=Ode to Joy FingerHints=t1:1 />\n"
                + "<Song UniqueId=\"Ode to Joy\" FingerHints=\"t1:5 x9 4 0 3\" />\n</Songs>").getBytes("UTF-8"));
        MidiDataManager data = activity.uiRefs.waterfallView.midiData;
        data.loadFromUri(activity, Uri.fromFile(new File(activity.getFilesDir(), "midi/Classics/Ode to Joy.mid")));
        // The extracted pack wins over files/fingering; "x", "9" and "0" take no note.
        assertEquals(Integer.valueOf(5), finger(data, 0));
        assertEquals(Integer.valueOf(4), finger(data, 1));
        assertEquals(Integer.valueOf(3), finger(data, 2));
        // The quoted line holds only three usable hints, so the fourth note has none.
        assertNull(finger(data, 3));
    }
}
