/*
 * Paints the keyboard strip from bottomY to the view's bottom with one reused Paint: a background
 * rectangle, the white keys, then the black keys over them, each key's colour picked by colorOf.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Draws the keyboard below the waterfall: keys sounding in the song light in their hand's colour,
 * keys pressed by touch or mouse in orange.
 */
public class KeyboardBackgroundRenderer {
    /** Black keys reach this share of the keyboard's height. */
    public static final float BLACK_KEY_LENGTH = 0.62f;
    private static final int TOUCHED = 0xFFFFA726;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** lit maps each sounding key to its channel. */
    public void drawKeyboard(Canvas canvas, int width, int height, float bottomY, Map<?, ?> lit,
                             WaterfallTouchHandler touchHandler, PianoKeyLayout keys) {
        // Touched notes are gathered once per draw so each key's lookup is a set check; a null
        // touch handler means no key counts as touched.
        Set<Integer> touched = new HashSet<>();
        if (touchHandler != null) {
            for (NoteBuffer.NoteEvent event : touchHandler.pressedNotes.notes) {
                touched.add(event.note);
            }
        }
        paint.setColor(WaterfallColors.lineColor);
        // The background in line colour shows through the 1 px gap left on each side of every
        // white key, drawing the separators.
        canvas.drawRect(0, bottomY, width, height, paint);
        for (int note : PianoKeyLayout.WHITE_KEY_NOTES) {
            float x = keys.getKeyOffset(note);
            paint.setColor(colorOf(note, WaterfallColors.whiteKeyColor, lit, touched));
            canvas.drawRect(x + 1, bottomY, x + keys.keyWidth - 1, height, paint);
        }
        // With bottomY 800 and height 1000, black keys end at 800 + 200 × 0.62 = 924.
        float blackBottom = bottomY + (height - bottomY) * BLACK_KEY_LENGTH;
        for (int note : PianoKeyLayout.BLACK_KEY_NOTES) {
            float x = keys.getKeyOffset(note);
            paint.setColor(colorOf(note, WaterfallColors.blackKeyColor, lit, touched));
            canvas.drawRect(x, bottomY, x + keys.scaledKeyWidth, blackBottom, paint);
        }
    }

    private static int colorOf(int note, int color, Map<?, ?> lit, Set<Integer> touched) {
        // A touch wins over song lighting; lit is looked up with the boxed note, so its keys must
        // be Integer, and a non-Integer value leaves the base colour.
        if (touched.contains(note)) return TOUCHED;
        Object channel = lit.get(note);
        return channel instanceof Integer ? NoteRenderer.noteColor((Integer) channel, true) : color;
    }
}
