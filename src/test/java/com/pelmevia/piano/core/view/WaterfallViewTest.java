/*
 * Tests WaterfallView on a song built by TestSongs inside a bare activity. It checks how far above
 * the keyboard a note sits for a given playback time, when the note lights up, and how keyboard
 * touches press and release keys. Each test seeks and then draws before reading a note's
 * highlight, because that state is read only after a draw pass.
 */
package com.pelmevia.piano.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import app.core.NoteRenderer;
import app.core.MidiNote;
import app.core.PianoKeyLayout;
import app.core.PlaybackEngine;
import app.core.TestSongs;
import app.core.WaterfallColors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** C8, C11: notes fall onto the keyboard in time and sound there; keys play by touch. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallViewTest {
    private TestSongs song;
    private WaterfallView view;
    private float keyboardTop;

    @Before
    public void setUp() throws Exception {
        song = new TestSongs(Robolectric.buildActivity(Activity.class).setup().get());
        view = song.view;
        // The keyboard strip fills the bottom of the view, so its top edge is the line a falling
        // note must reach.
        keyboardTop = view.getHeight() - view.layout.getKeyboardHeight();
    }

    private Bitmap draw() {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private float keyCenter(int note) {
        PianoKeyLayout keys = view.layout.pianoKeys;
        // Key centre is its offset plus half the key width, so touches and pixel reads land inside
        // the key rather than on a border.
        return keys.getKeyOffset(note) + keys.keyWidth / 2;
    }

    private boolean touch(int action, float x, float y) {
        return view.onTouchEvent(MotionEvent.obtain(0L, 0L, action, x, y, 0));
    }

    @Test
    public void notesFallAboveTheKeyboardAndSoundWhenTheyReachIt() {
        MidiNote last = view.getNotes().get(2);
        long reach = view.ticksToMillis(last.startTick);
        song.player.togglePlayback();
        // 500 ms before the third note starts, its offset must lie between the top of the view and
        // the keyboard, and it is not yet highlighted.
        song.player.seekTo(reach - 500);
        float above = view.timeToPixelOffset(last.startTick, view.audioControl.getLength(), view.getFallSpeed());
        assertTrue(above > 0 && above < keyboardTop);
        draw();
        assertFalse(last.isHighlighted());

        // 5 ms after its start the note's offset is at the keyboard top within 2 px, and after a
        // draw it is highlighted.
        song.player.seekTo(reach + 5);
        assertEquals(keyboardTop, view.timeToPixelOffset(last.startTick, view.audioControl.getLength(), view.getFallSpeed()), 2f);
        draw();
        assertTrue(last.isHighlighted());
        assertEquals(0, view.state.takeSnapshot().get(64));
    }

    @Test
    public void engineHandedInAfterTheSongStillSoundsTheNotes() {
        PlaybackEngine engine = view.audioControl;
        // The engine is removed, the same MIDI data is set again, and only then is the engine
        // handed back; the note must still sound at its time.
        view.setAudioControlCallback(null);
        view.setMidiDataManager(view.midiData);
        view.setAudioControlCallback(engine);
        MidiNote last = view.getNotes().get(2);
        song.player.togglePlayback();
        song.player.seekTo(view.ticksToMillis(last.startTick) + 5);
        draw();
        assertTrue(last.isHighlighted());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureShowsAFallingNoteAndAPressedKey() {
        // Seeking to half the fall time puts the first note, at tick 0, halfway down toward the
        // keyboard.
        song.bridge.getStatus().seekTo(song.fallTime() / 2);
        float noteBottom = view.timeToPixelOffset(0, view.audioControl.getLength(), view.getFallSpeed());
        touch(MotionEvent.ACTION_DOWN, keyCenter(62), view.getHeight() - 5);
        Bitmap picture = draw();
        // Three pixels above that note's bottom edge, at key 60's centre, the pixel is the note
        // colour for index 0 while it is not highlighted.
        assertEquals(NoteRenderer.noteColor(0, false), picture.getPixel((int) keyCenter(60), (int) noteBottom - 3));
        // Key 62, touched 5 px above the bottom, is drawn in the pressed colour, while untouched
        // key 65 keeps the white-key colour.
        assertEquals(0xFFFFA726, picture.getPixel((int) keyCenter(62), view.getHeight() - 5));
        assertEquals(WaterfallColors.whiteKeyColor, picture.getPixel((int) keyCenter(65), view.getHeight() - 5));
    }

    @Test
    public void touchPressesTheKeyAndReleaseFreesIt() {
        assertTrue(touch(MotionEvent.ACTION_DOWN, keyCenter(60), view.getHeight() - 5));
        // The touch records key 60 as the held key and as one pressed note; on release the index
        // goes back to -1 and the list empties.
        assertEquals(60, view.touchHandler.touchState.keyIndex);
        assertEquals(60, view.touchHandler.pressedNotes.notes.get(0).note);
        touch(MotionEvent.ACTION_UP, keyCenter(60), view.getHeight() - 5);
        assertEquals(-1, view.touchHandler.touchState.keyIndex);
        assertTrue(view.touchHandler.pressedNotes.notes.isEmpty());
    }

    @Test
    public void secondFingerOnTheHeldKeyReleasesTheFirstPress() {
        touch(MotionEvent.ACTION_DOWN, keyCenter(60), view.getHeight() - 5);
        // A second pointer on the key already held does not add a second pressed note, so a single
        // up empties the list.
        touch(MotionEvent.ACTION_POINTER_DOWN, keyCenter(60), view.getHeight() - 5);
        assertEquals(1, view.touchHandler.pressedNotes.notes.size());
        touch(MotionEvent.ACTION_UP, keyCenter(60), view.getHeight() - 5);
        assertTrue(view.touchHandler.pressedNotes.notes.isEmpty());
    }
}
