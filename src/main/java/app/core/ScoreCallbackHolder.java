/*
 * Sends the seek position on to the binder's listener and drops the progress fraction.
 */
package app.core;

import com.pelmevia.piano.ui.widget.MeasureProgressBar;

/**
 * The progress bar's seek callback: a seek goes to the listener of the event binder it holds.
 */
public class ScoreCallbackHolder implements MeasureProgressBar.ProgressSeekListener {
    public ScoreEventBinder callback;

    public ScoreCallbackHolder(ScoreEventBinder callback) {
        this.callback = callback;
    }

    @Override
    public void onSeek(long positionMs, float progress) {
        // Read once, so the null checks and the call use the same binder even if the field
        // changes.
        ScoreEventBinder binder = callback;
        if (binder != null && binder.listener != null) {
            binder.listener.onSeek(positionMs);
        }
    }
}
