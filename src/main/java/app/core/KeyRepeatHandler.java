/*
 * Holds key-handling state for the main screen and turns vertical D-pad presses into tempo changes
 * through its Listener.
 */
package app.core;

import com.pelmevia.piano.core.view.WaterfallView;

/**
 * Keys of the main screen: the time of the last space press (the activity lets one through per
 * 300 ms) and the D-pad up/down tempo steps, taken only while a song plays.
 */
public class KeyRepeatHandler {
    public final WaterfallView waterfallView;
    /**
     * 0 until the first press is recorded.
     */
    public long lastSpaceTime = 0L;
    public Listener listener;

    public interface Listener {
        void onTempoChanged(double delta);
    }

    public KeyRepeatHandler(WaterfallView waterfallView) {
        this.waterfallView = waterfallView;
    }

    /** Returns whether the key was used: a tempo step of delta BPM while playing. */
    public boolean onVerticalKey(double delta) {
        PlaybackEngine engine = waterfallView.audioControl;
        // Returning false without a listener, engine or playback lets the caller pass the key on
        // to its default handling.
        if (listener == null || engine == null || !engine.isPlaying()) {
            return false;
        }
        listener.onTempoChanged(delta);
        return true;
    }
}
