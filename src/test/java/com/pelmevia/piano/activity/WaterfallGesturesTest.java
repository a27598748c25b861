/*
 * Tests touch gestures on the main screen's waterfall after a test song is written and loaded into
 * MainActivity. A double tap starts playback. A horizontal drag while paused moves playback by a
 * share of the song's length, starting from the current time and capped at the song's end, and the
 * MIDI player follows it.
 */
package com.pelmevia.piano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.pelmevia.piano.core.view.WaterfallView;
import com.pelmevia.piano.ui.widget.MeasureProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.TestApp;
import app.core.TestSongs;

/** C2, C4: on the main screen's waterfall a double tap plays and a drag while paused seeks. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallGesturesTest {
    private MainActivity activity;
    private WaterfallView waterfall;

    @Before
    public void setUp() throws Exception {
        TestApp.fresh();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waterfall = TestSongs.load(activity, TestSongs.write(activity.getFilesDir(), "song.mid")).uiRefs.waterfallView;
    }

    private void touch(int action, float x) {
        // Every event carries time 0, so a down, up, down sequence falls within any double-tap
        // timeout; y = 20 keeps the touches near the top of the view.
        waterfall.onTouchEvent(MotionEvent.obtain(0L, 0L, action, x, 20f, 0));
    }

    @Test
    public void doubleTapTogglesPlayback() {
        touch(MotionEvent.ACTION_DOWN, 100f);
        touch(MotionEvent.ACTION_UP, 100f);
        touch(MotionEvent.ACTION_DOWN, 100f);
        assertTrue(activity.uiRefs.sheetPlayer.playing);
    }

    @Test
    public void horizontalDragWhilePausedSeeksOnFromTheTimeAtTheKeyboardUpToTheSongsEnd() {
        MeasureProgressBar bar = activity.uiRefs.practiceBinder.progressBar;
        // A touch at 75% of the progress bar's width seeks the song to 2250 ms, the starting point
        // for the drag below.
        bar.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.75f, 1f, 0));
        assertEquals(2250L, waterfall.getEffectivePlaybackTime());
        touch(MotionEvent.ACTION_DOWN, 100f);
        touch(MotionEvent.ACTION_MOVE, 200f);
        // A drag of 100 px moves by 100 / width × 0.4 × total duration; for a 1000 px view and a
        // 3000 ms song that is 0.1 × 0.4 × 3000 = 120, giving 2370 ms.
        long expected = 2250L + (long) (100f / waterfall.getWidth() * 0.4f * waterfall.getTotalDuration());
        assertEquals(expected, waterfall.getEffectivePlaybackTime(), 1);
        // The MIDI player's position must match the waterfall's within 1 ms, so the drag seeks the
        // audio too.
        assertEquals(expected, activity.uiRefs.midiPlayer.getStatus().getPosition(), 1);
        // A further drag of a full view width would overshoot, so the time is clamped to exactly
        // the total duration.
        touch(MotionEvent.ACTION_MOVE, 200f + waterfall.getWidth());
        assertEquals(waterfall.getTotalDuration(), waterfall.getEffectivePlaybackTime());
    }
}
