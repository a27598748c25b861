/*
 * Keeps a playing flag in step with the audio engine and drives the engine from the screen's
 * controls. Every action ends in updateProgress, which redraws the bar. While playing,
 * updateProgress also posts itself on the main thread every 100 ms, removing any earlier post
 * first so only one stays pending. The bar is drawn only after bindViews has supplied it.
 */
package app.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.pelmevia.piano.core.view.WaterfallView;
import com.pelmevia.piano.ui.widget.MeasureProgressBar;

/**
 * Play, pause, stop and seek as the main screen's controls ask, with the progress bar following
 * the time at the keyboard while it plays.
 */
public class SheetPlayer {
    private static final long PROGRESS_MILLIS = 100L;

    private final WaterfallView waterfall;
    public final PlaybackStatus playbackStatus;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable pendingRunnable = this::updateProgress;
    public boolean playing = false;
    public boolean practiceEnabled = false;
    public int practiceStart = 0;
    public int practiceEnd = 0;
    public Listener stateListener;
    private MeasureProgressBar progressBar;

    public interface Listener {
        void onPlaybackFinished();

        void onPlaybackPaused();
    }

    public SheetPlayer(Activity activity, WaterfallView waterfall, AudioPlayerBridge bridge) {
        this.waterfall = waterfall;
        this.playbackStatus = bridge.getStatus();
        // Follows the engine, which the screen's onPause and the song's end also stop.
        bridge.setConfig(running -> playing = running);
    }

    public void bindViews(View sheetView, MeasureProgressBar progressBar) {
        this.progressBar = progressBar;
        updateProgress();
    }

    /** Plays from the current position, or pauses there; without a song it does nothing. */
    public void togglePlayback() {
        if (playing) {
            // Only a pause tells the listener; starting play notifies no one.
            playbackStatus.pause();
            playing = false;
            if (stateListener != null) stateListener.onPlaybackPaused();
        } else if (waterfall.hasMidiNotes()) {
            playbackStatus.play();
            playing = true;
        }
        updateProgress();
    }

    /** Stops and returns to the start. */
    public void stop() {
        reset();
        // reset runs first, so the listener sees playing already false.
        if (stateListener != null) stateListener.onPlaybackFinished();
    }

    /** Seeks so that millis is the next time to sound at the keyboard. */
    public void seek(long millis) {
        playbackStatus.seekToKeyboard(millis);
        updateProgress();
    }

    /** As seek: the waterfall's drag counts in the time at the keyboard too. */
    public void seekTo(long millis) {
        seek(millis);
    }

    /** Shows the position again after the tempo changed the song's duration. */
    public void refresh() {
        updateProgress();
    }

    public void reset() {
        playbackStatus.stop();
        playing = false;
        updateProgress();
    }

    private void updateProgress() {
        handler.removeCallbacks(pendingRunnable);
        if (progressBar != null) {
            progressBar.updateProgress(waterfall.getTotalDuration(), playbackStatus.getPosition());
        }
        // Without a repost the loop ends by itself after a pause, a stop or an engine stop.
        if (playing) {
            handler.postDelayed(pendingRunnable, PROGRESS_MILLIS);
        }
    }
}
