/*
 * Ties together the clock, transport and piano sound for one song. The constructor builds an
 * AudioPlayer over a PianoSampleManager, starts preloading samples and subscribes to the
 * controller's playing flag. Transport commands go to the controller or player, while tempo
 * requests are only passed on to the EngineCallback. Both callbacks are optional and are checked
 * for null before each use.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Plays the loaded song: owns the playback clock (PlaybackController), its transport
 * (PlaybackStatus) and the piano sound (AudioPlayer). When the song has played to its end it
 * broadcasts com.pelmevia.piano.PLAYBACK_STOPPED.
 */
public class AudioEngine {
    public static final String ACTION_PLAYBACK_STOPPED = "com.pelmevia.piano.PLAYBACK_STOPPED";

    private final Context context;
    private final PlaybackController controller = new PlaybackController();
    /**
     * Field initialisers run before the constructor body, so controller and status exist before
     * player is created.
     */
    private final PlaybackStatus status = new PlaybackStatus(this);
    private final AudioPlayer player;
    private EngineCallback callback;
    private BooleanCallback playingListener;

    public interface EngineCallback {
        void onBpmChanged(double bpm);

        void refreshNotes();

        void onBpmNudged(double deltaBpm);

        void onStopped();
    }

    public AudioEngine(Context context) {
        this.context = context;
        player = new AudioPlayer(context, new PianoSampleManager(context), new AudioStateTracker());
        player.preload();
        // Registered last, after preloading has started, so every later change of the playing flag
        // reaches onPlayingChanged.
        controller.setPlaybackListener(this::onPlayingChanged);
    }

    private void onPlayingChanged(boolean playing) {
        // A change to not-playing broadcasts only while isFinished is also true; a change to
        // playing never broadcasts.
        if (!playing && controller.isFinished()) {
            // LocalBroadcastManager delivers only within this app's process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_PLAYBACK_STOPPED));
        }
        if (playingListener != null) {
            playingListener.onResult(playing);
        }
    }

    public void setEngineCallback(EngineCallback callback) {
        this.callback = callback;
    }

    public void setPlaybackView(PlaybackController.PlaybackView view) {
        controller.attachView(view);
    }

    public void setPlayingListener(BooleanCallback listener) {
        this.playingListener = listener;
    }

    public PlaybackStatus getStatus() {
        return status;
    }

    public PlaybackController getPlaybackController() {
        return controller;
    }

    public void pressKey(int note, int channel, int velocity) {
        player.startNote(note, channel, velocity);
    }

    /** Sounds a pressed key; a released piano key just fades out. */
    public void setKeyPressed(int note, int channel, boolean pressed) {
        if (pressed) {
            // Pressed keys always sound at velocity 100.
            player.startNote(note, channel, 100);
        }
    }

    /** Starts or resumes playback. */
    public void start() {
        // togglePlayback flips the state, so this check keeps start from pausing a song that
        // already plays.
        if (!controller.isRunning()) {
            controller.togglePlayback();
        }
    }

    /** Stops playback and returns to the start. */
    public void stop() {
        // The clock is released and reset, the sound is silenced, and only then is the callback
        // told, so onStopped comes after the position is back at the start.
        controller.release();
        controller.reset();
        player.stop();
        if (callback != null) callback.onStopped();
    }

    public void reset() {
        controller.reset();
        if (callback != null) callback.refreshNotes();
    }

    /** Silences every sounding note. */
    public void release() {
        player.stop();
    }

    public void setBpm(double bpm) {
        if (callback != null) callback.onBpmChanged(bpm);
    }

    public void applyBpm(double bpm, double sourceBpm, float fallSpeed) {
        controller.applyBpm(bpm);
    }

    public void seekTo(long millis) {
        controller.seekToTime(millis);
    }

    public void nudgeBpm(double deltaBpm) {
        if (callback != null) callback.onBpmNudged(deltaBpm);
    }
}
