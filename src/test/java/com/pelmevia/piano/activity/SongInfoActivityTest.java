/*
 * Tests the song-info screen, opened with a MIDI file path and a starting tempo. It checks the
 * title and composer shown, and how the tempo buttons step the BPM, clamp it to 30..300 and return
 * it as the activity result.
 */
package com.pelmevia.piano.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SongInfoActivityTest {
    /**
     * Builds the activity with the two extras it reads; currentBpm is put as a double, so the
     * caller passes 120.0 rather than 120.
     */
    SongInfoActivity open(double bpm) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongInfoActivity.class)
                .putExtra("fileName", "songs/moonlight_sonata.mid").putExtra("currentBpm", bpm);
        return Robolectric.buildActivity(SongInfoActivity.class, intent).setup().get();
    }

    @Test
    public void appliesTheChangedBpmAsResult() {
        SongInfoActivity activity = open(120.0);
        assertEquals("Moonlight Sonata", activity.songTitleText.getText().toString());
        assertEquals("贝多芬 (Beethoven)", activity.composerText.getText().toString());
        activity.findViewById(R.Id.increaseBpmButton).performClick();
        activity.findViewById(R.Id.increaseBpmButton).performLongClick();
        activity.findViewById(R.Id.decreaseBpmButton).performClick();
        // The single increase and single decrease cancel out, so the long click alone added 10:
        // 120 + 10 = 130.
        assertEquals("bpm=130", activity.customBpmText.getText().toString());
        activity.findViewById(R.Id.applySettingsButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The chosen tempo comes back under the same currentBpm key it was sent in with.
        assertEquals(130.0, shadowOf(activity).getResultIntent().getDoubleExtra("currentBpm", 0), 0);
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void bpmStaysWithin30To300() {
        SongInfoActivity activity = open(295.0);
        // 295 plus the long click's 10 would be 305, so it stops at 300, and the next click cannot
        // raise it further.
        activity.findViewById(R.Id.increaseBpmButton).performLongClick();
        activity.findViewById(R.Id.increaseBpmButton).performClick();
        assertEquals(300.0, activity.currentBpm, 0);
        // Set directly to 31 so that two decreases would go below the floor; the value must stop
        // at 30.
        activity.currentBpm = 31.0;
        activity.findViewById(R.Id.decreaseBpmButton).performClick();
        activity.findViewById(R.Id.decreaseBpmButton).performClick();
        assertEquals(30.0, activity.currentBpm, 0);
    }
}
