/*
 * Forwards each transport call to AudioEngine or its playback controller. The only state kept here
 * is the practice bounds and the rate. Seeks come in three forms: raw time, time at the keyboard
 * and measure index.
 */
package app.core;

/**
 * Transport of the playback engine as the main screen drives it: play, pause, stop, seek, the
 * practice loop (1-based measures) and the rate the song plays at against its own tempo.
 */
public class PlaybackStatus {
    private final AudioEngine engine;
    /**
     * setPlaybackRate and setSpeed both write it; in this class it is only stored and returned by
     * getRate.
     */
    private double rate = 1.0;
    /**
     * The bounds are kept so setPracticeActive can switch the filter on or off without the caller
     * sending them again. Both are 0 until setPracticeLoop runs.
     */
    private int practiceStart = 0;
    private int practiceEnd = 0;

    public PlaybackStatus(AudioEngine engine) {
        this.engine = engine;
    }

    public boolean isPlaying() {
        return engine.getPlaybackController().isRunning();
    }

    public void play() {
        engine.start();
    }

    public void pause() {
        // Guarded, so pausing while already stopped sends nothing to the controller.
        if (isPlaying()) {
            engine.getPlaybackController().stop();
        }
    }

    /** Stops and returns to the start. */
    public void stop() {
        engine.stop();
    }

    /** The song time at the keyboard: what sounds now. */
    public long getPosition() {
        return engine.getPlaybackController().getStartTime();
    }

    /** Moves so that millis is the next time to sound at the keyboard. */
    public void seekToKeyboard(long millis) {
        // Adds the controller's fall time. For a keyboard time of 5000 ms and a fall time of 2000
        // ms, the engine seeks to 7000.
        seekTo(millis + engine.getPlaybackController().getFallTime());
    }

    public void seekTo(long millis) {
        engine.seekTo(millis);
    }

    /** Moves to the 0-based measure and leaves playback paused there. */
    public void seekToMeasure(int index) {
        engine.getPlaybackController().previewMeasure(index);
    }

    public void setPracticeLoop(boolean active, int start, int end) {
        practiceStart = start;
        practiceEnd = end;
        // The bounds are stored first so the filter is set with the new range.
        setPracticeActive(active);
    }

    public void setPracticeActive(boolean active) {
        engine.getPlaybackController().setNoteFilter(active, practiceStart, practiceEnd);
    }

    public void setPlaybackRate(double rate) {
        this.rate = rate;
    }

    public void setSpeed(double speed) {
        setPlaybackRate(speed);
    }

    public double getRate() {
        return rate;
    }
}
