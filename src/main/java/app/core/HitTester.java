/*
 * Maps a point to a MIDI note using the key offsets of the view's PianoKeyLayout and the handler's
 * keyboard height.
 */
package app.core;

/**
 * Finds the key under a point of the keyboard drawn at the bottom of the waterfall: black keys
 * first, over their length, then white keys.
 */
public final class HitTester {
    public final WaterfallTouchHandler handler;

    public HitTester(WaterfallTouchHandler handler) {
        this.handler = handler;
    }

    /** The MIDI note of the key at x, y, with the keyboard ending at bottom; -1 for none. */
    public int findKey(float x, float y, float bottom) {
        PianoKeyLayout keys = handler.waterfallView.layout.pianoKeys;
        float top = bottom - handler.keyboardHeight;
        // Black keys overlap the white ones and end BLACK_KEY_LENGTH down the keyboard, so they
        // are tested first and only above that edge; with a 200 px keyboard ending at 1000, y
        // below 924 tests black keys. y is never compared with top, so a point above the keyboard
        // still matches by x.
        if (y < top + handler.keyboardHeight * KeyboardBackgroundRenderer.BLACK_KEY_LENGTH) {
            for (int note : PianoKeyLayout.BLACK_KEY_NOTES) {
                float left = keys.getKeyOffset(note);
                // The range is half-open, so a point on a shared edge belongs to one key only.
                if (x >= left && x < left + keys.scaledKeyWidth) return note;
            }
        }
        for (int note : PianoKeyLayout.WHITE_KEY_NOTES) {
            float left = keys.getKeyOffset(note);
            if (x >= left && x < left + keys.keyWidth) return note;
        }
        return -1;
    }
}
