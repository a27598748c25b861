/*
 * Drives the three-note song from TestSongs through the waterfall view, the sheet player and the
 * audio bridge. Timing is read from two clocks: the bridge status position is the song time, and
 * the view's audioControl length leads it by the note fall time. Several tests sleep in real time,
 * since the clock moves with wall time, and drain the main looper where work is posted to it.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelmevia.piano.ui.widget.MeasureProgressBar;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C1-C5, C11, A8: a loaded song plays, pauses, stops, seeks, changes tempo and ends. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private Activity activity;
    private TestSongs song;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        song = new TestSongs(activity);
    }

    @Test
    public void loadedSongFollowsItsTempoMap() {
        // Start ticks 0, 960 and 1920 map at 500 ms a quarter (120 BPM, 480 ticks) to 0, 1000 and
        // 2000 ms; the last note then lasts 480 ticks at 60 BPM, which gives the 3000 ms end.
        List<Long> starts = song.view.getNotes().stream().map(n -> song.view.ticksToMillis(n.startTick)).collect(Collectors.toList());
        assertEquals(Arrays.asList(0L, 1000L, 2000L), starts);
        assertEquals(1, song.view.getNotes().get(1).channel);
        assertEquals(3000L, song.view.getTotalDuration());
        assertEquals(2, song.view.getTotalMeasures());
        // The second measure starts at tick 1920, which is 2000 of the 3000 ms.
        assertEquals(Arrays.asList(0f, 2000f / 3000f), song.view.getMeasurePositions());
        assertEquals("120", song.view.getTempoString());
        assertEquals("4/4", song.view.getTimeSignatureString());
        // 2500 ms is past the tempo change, so the current BPM reads 60 while the tempo string
        // keeps the first tempo.
        song.player.seek(2500);
        assertEquals(60.0, song.view.getCurrentPlaybackBpm(), 0.001);
    }

    @Test
    public void systemExclusiveEventLeavesTheNotesOnTheirTicks() throws Exception {
        File song = new File(activity.getFilesDir(), "sysex.mid");
        // One track that opens with a system-exclusive event; if the parser misread that event's
        // length, the note after it would not start at tick 480.
        Files.write(song.toPath(), new byte[]{'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0x01, (byte) 0xE0,
                'M', 'T', 'r', 'k', 0, 0, 0, 22, 0, (byte) 0xF0, 5, 0x7E, 0x7F, 0x09, 0x01, (byte) 0xF7,
                (byte) 0x83, 0x60, (byte) 0x90, 60, 100, (byte) 0x83, 0x60, (byte) 0x80, 60, 0, 0, (byte) 0xFF, 0x2F, 0});
        this.song.view.midiData.loadFromUri(activity, Uri.fromFile(song));
        assertEquals(480L, this.song.view.getNotes().get(0).startTick);
    }

    @Test
    public void brokenFileReachesTheError() throws Exception {
        File broken = new File(activity.getFilesDir(), "broken.mid");
        Files.write(broken.toPath(), "not a song".getBytes());
        String[] error = {null};
        song.view.midiData.loadFromUriAsync(activity, Uri.fromFile(broken), new MidiDataManager.ParseCallback() {
            @Override
            public void onParsed(String title, int noteCount) {
            }

            @Override
            public void onError(String message) {
                error[0] = message;
            }
        });
        // Parsing reports back through the main looper, so the loop sleeps and drains it for up to
        // 100 rounds of 20 ms.
        for (int i = 0; i < 100 && error[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("MIDI文件解析失败", error[0]);
    }

    @Test
    public void playAdvancesPauseHoldsAndStopReturns() throws Exception {
        song.player.togglePlayback();
        assertTrue(song.bridge.getStatus().isPlaying());
        // 60 ms of real play must give at least 50 ms on the clock, which leaves slack for thread
        // scheduling.
        Thread.sleep(60);
        song.player.togglePlayback();
        long held = song.view.audioControl.getLength();
        assertTrue(held >= 50);
        Thread.sleep(30);
        assertEquals(held, song.view.audioControl.getLength());
        song.player.stop();
        assertEquals(0L, song.view.audioControl.getLength());
    }

    @Test
    public void seekLandsOnTheAskedTimeAtTheKeyboardAndTheProgressBarFollows() {
        MeasureProgressBar bar = new MeasureProgressBar(activity);
        song.player.bindViews(null, bar);
        song.player.seek(1500);
        assertEquals(1500L, song.bridge.getStatus().getPosition());
        // Allows 1 ms because fallTime truncates to whole milliseconds.
        assertEquals(1500L + song.fallTime(), song.view.audioControl.getLength(), 1);
        assertEquals(0.5f, bar.progress, 0.001f);
    }

    @Test
    public void rateTwoHalvesTheTimeToANote() {
        long before = song.view.ticksToMillis(1920) + song.fallTime();
        // Rate and BPM are set together, as a tempo change sets them; 240 is twice the first tempo
        // of 120, so the time to reach a note, fall included, must halve.
        song.bridge.getStatus().setPlaybackRate(2.0);
        song.view.setPlaybackBpm(240.0);
        assertEquals(before / 2.0, song.view.ticksToMillis(1920) + song.fallTime(), 2.0);
        assertEquals(240.0, song.view.getCurrentPlaybackBpm(), 0.001);
    }

    @Test
    public void songEndSendsPlaybackStopped() {
        boolean[] stopped = {false};
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stopped[0] = true;
            }
        }, new IntentFilter("com.pelmevia.piano.PLAYBACK_STOPPED"));
        song.player.togglePlayback();
        // Seeking to the end while playing and drawing one frame lets the view notice the end; the
        // idle then delivers any broadcast queued on the main looper.
        song.player.seekTo(song.view.getTotalDuration());
        song.view.draw(new Canvas(Bitmap.createBitmap(1040, 600, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(stopped[0]);
        assertFalse(song.bridge.getStatus().isPlaying());
    }
}
