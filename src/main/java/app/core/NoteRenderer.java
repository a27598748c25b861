/*
 * drawNote is called once per note per frame. It takes the note's height from its duration, calls
 * press when the lower edge reaches the keyboard and release once the upper edge has passed it,
 * then draws only the part above the keyboard. Pressed keys are recorded in state.entries by note
 * number and dropped oldest first on release. The first press after each pause or stop calls
 * firstNoteListener.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;

import com.pelmevia.piano.core.view.WaterfallPaints;

import java.util.ArrayList;
import java.util.Map;

/**
 * Draws a falling note, coloured by hand (channel 0 left, others right), and while playing sounds
 * it and lights its key when it reaches the keyboard, then lets it go when it has passed. Also
 * holds the delayed key releases queued while playback is paused.
 */
public class NoteRenderer {
    private static final int LEFT_HAND = 0xFF43A047;
    private static final int RIGHT_HAND = 0xFF1E88E5;
    private static final int LEFT_HAND_LIT = 0xFFA5D6A7;
    private static final int RIGHT_HAND_LIT = 0xFF90CAF9;

    public Map<String, Runnable> pendingResumes;
    public boolean triggered;
    public WaterfallPaints paints;
    public Handler handler;
    public WaterfallListener invalidateListener;
    public WaterfallListener resumeListener;
    public FirstNoteListener firstNoteListener;
    public PlaybackEngine audioControl;
    public MidiDataManager midiData;
    public ResourceCache state;
    private final Paint notePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface FirstNoteListener {
        void onFirstNoteTriggered();
    }

    public static int noteColor(int channel, boolean lit) {
        // Channel 0 is the left hand. Every other channel is drawn as the right hand.
        return channel == 0 ? (lit ? LEFT_HAND_LIT : LEFT_HAND) : (lit ? RIGHT_HAND_LIT : RIGHT_HAND);
    }

    /**
     * y is the note's lower edge, measured down from the top of the view; bottomY is the keyboard's
     * top. While playing, active lets the note sound when it reaches the keyboard; while not, it
     * draws the note dimmed as paused.
     */
    public void drawNote(Canvas canvas, MidiNote note, float y, float bottomY, boolean active, float fallSpeed) {
        boolean playing = audioControl != null && audioControl.isPlaying();
        // The height in px is the note's length in ms times the speed divided by 1000, with a
        // minimum of 5. For example, 500 ms at 400 px/s gives 200 px.
        float height = Math.max(5f, midiData.getMillisBetween(note.startTick, note.duration) * fallSpeed / 1000f);
        if (!playing) {
            // triggered is cleared on every frame drawn while not playing, so the first-note
            // listener fires again after playback resumes.
            triggered = false;
        } else if (active && !note.isHighlighted() && y >= bottomY) {
            press(note);
        }
        // The release happens once the note's upper edge reaches the keyboard top. isHeld guards
        // against a second release.
        if (note.isHeld() && y - height >= bottomY) {
            release(note);
        }
        // The note is clipped at the keyboard. With y 900, height 200 and bottomY 800, it is drawn
        // from 700 to 800. Once y - height reaches 800, nothing is drawn.
        float bottom = Math.min(y, bottomY);
        if (bottom <= y - height) return;
        PianoKeyLayout keys = paints.theme;
        float left = keys.getKeyOffset(note.noteNumber);
        float width = PianoKeyLayout.isBlackKey(note.noteNumber) ? keys.scaledKeyWidth : keys.keyWidth;
        notePaint.setColor(noteColor(note.channel, note.isHighlighted()));
        // Only active notes are dimmed, and only while not playing. Every other note is drawn
        // opaque.
        notePaint.setAlpha(!playing && active ? 0x99 : 0xFF);
        // A 1 px inset on each side leaves a gap between notes on neighbouring keys.
        paints.rectF.set(left + 1, y - height, left + width - 1, bottom);
        canvas.drawRoundRect(paints.rectF, 4f, 4f, notePaint);
        FingeringManager fingering = midiData.getPlayer();
        // The fingering key is startTick * 1000 + noteNumber, so tick 480 with note 60 gives
        // 480060.
        Integer finger = fingering.isEnabled() ? fingering.getFingering(note.channel, note.startTick * 1000L + note.noteNumber) : null;
        if (finger != null) {
            String label = String.valueOf(finger);
            // The label is drawn twice at the same spot, first with textPaint and then with
            // boldTextPaint, centred 4 px above the visible bottom.
            canvas.drawText(label, left + width / 2, bottom - 4f, paints.textPaint);
            canvas.drawText(label, left + width / 2, bottom - 4f, paints.boldTextPaint);
        }
    }

    private void press(MidiNote note) {
        note.setHighlighted(true);
        note.setHeld(true);
        // Each press is appended under its note number with its channel and note key. The list
        // keeps press order, so removeOldest on release drops the earliest press of that pitch.
        state.entries.computeIfAbsent((int) note.noteNumber, k -> new ArrayList<>())
                .add(new ResourceCache.KeyedEntry(note.channel, Long.toString(note.getKey())));
        audioControl.setFrame(note.noteNumber, note.channel, note.velocity);
        // Stores the time of the last press on the view held by invalidateListener.
        invalidateListener.view.lastNoteTriggerTime = System.currentTimeMillis();
        if (!triggered) {
            triggered = true;
            if (firstNoteListener != null) firstNoteListener.onFirstNoteTriggered();
        }
    }

    private void release(MidiNote note) {
        note.setHeld(false);
        state.removeOldest(note.noteNumber);
        audioControl.configure(note.noteNumber, note.channel, false);
    }
}
