/*
 * Holds the screen's sizing state and recomputes the fall speed from the view height and the
 * tempo.
 */
package app.core;

import android.content.Context;

/**
 * Sizes the waterfall: the keyboard's height, and the fall speed at which
 * MeasureCalculator.BEATS_SHOWN beats of the current tempo fill the space above the keyboard.
 */
public class KeyboardLayout {

    public float fallSpeed;
    public Context context;
    public PianoKeyLayout pianoKeys;
    public int initialKeyboardHeight;
    public MidiDataManager midiData;

    public static class LayoutResult {
        /** Fall speed in pixels per second. */
        public final float fallSpeed;

        public LayoutResult(float fallSpeed) {
            this.fallSpeed = fallSpeed;
        }
    }

    /** Keeps the last fall speed while the view has no room above the keyboard or no tempo. */
    public LayoutResult computeLayout(int width, int height, double bpm) {
        int area = height - getKeyboardHeight();
        if (area > 0 && bpm > 0) {
            // With 960 px above the keyboard at 120 bpm, 8 beats last 4 s, so the fall speed is
            // 960 × 120 / 480 = 240 px/s; until the first such call fallSpeed stays 0.
            fallSpeed = (float) (area * bpm / (60.0 * MeasureCalculator.BEATS_SHOWN));
        }
        return new LayoutResult(fallSpeed);
    }

    public int getKeyboardHeight() {
        // The height stays at its initial value; nothing here recomputes it.
        return initialKeyboardHeight;
    }
}
