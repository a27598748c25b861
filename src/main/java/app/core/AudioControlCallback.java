/*
 * Adapts the engine to the PlaybackEngine interface. Each command wraps its arguments in its own
 * ShapeValue subtype and passes that to bridge.onEvent; queries read player directly, except the
 * speed, which comes from the bridge's status. Both bridge and player must be set before any call,
 * or it throws NullPointerException.
 */
package app.core;

import java.util.List;

/**
 * The playback engine as the waterfall view sees it: commands go as events through the bridge to
 * the AudioEngine, questions go to the engine's PlaybackController. The position is the song time
 * at the keyboard, what sounds now; the length is the playback clock, the song time at the top
 * edge of the view, which the view draws with.
 */
public class AudioControlCallback implements PlaybackEngine {
    /**
     * Commands reach the engine only through this bridge, each one identified by the ShapeValue
     * subtype it sends.
     */
    public AudioPlayerBridge bridge;
    public PlaybackController player;

    @Override
    public boolean isPlaying() {
        return player.isRunning();
    }

    @Override
    public boolean isPaused() {
        return player.isPaused();
    }

    /** Stopped at the start, neither playing nor paused. */
    @Override
    public boolean isReady() {
        // Both flags false means stopped; e.g. running false with paused true counts as paused,
        // not ready.
        return !player.isRunning() && !player.isPaused();
    }

    @Override
    public void start() {
        bridge.onEvent(new ShapeValue.UnitValue());
    }

    @Override
    public void stop() {
        bridge.onEvent(new ShapeValue.VoidValue());
    }

    @Override
    public void seek(long location) {
        bridge.onEvent(new ShapeValue.LongValue(location));
    }

    @Override
    public void setVolume(double volume) {
        bridge.onEvent(new ShapeValue.ScalarValue(volume));
    }

    @Override
    public double getSpeedValue() {
        // Reads the rate from the bridge's status, not from player as the other queries do.
        return bridge.getStatus().getRate();
    }

    /** Nudges the tempo by factor BPM. */
    @Override
    public void setSpeed(double factor) {
        bridge.onEvent(new ShapeValue.DoubleValue(factor));
    }

    @Override
    public void release() {
        bridge.onEvent(new ShapeValue.NullValue());
    }

    /** Tells the engine the tempo start BPM now plays at, end being the song's own. */
    @Override
    public void setRegion(double start, double end, float fadeTime) {
        bridge.onEvent(new ShapeValue.BoundsValue(start, end, fadeTime));
    }

    @Override
    public List noteHits(long tick, float fallSpeed, float bottom, float keyboardTop) {
        // Returns the player's raw List as it stands; its element type is not checked here.
        return player.getVisibleNotes(tick, fallSpeed, bottom, keyboardTop);
    }

    @Override
    public List measureLineYPositions(long tick, float fallSpeed, float bottom) {
        return player.getNotePositions(tick, fallSpeed, bottom);
    }

    @Override
    public long getPosition() {
        return player.getStartTime();
    }

    @Override
    public long getLength() {
        return player.getCurrentTime();
    }

    /** Plays a note: start is the key, end the channel and x the velocity. */
    @Override
    public void setFrame(int start, int end, int x) {
        bridge.onEvent(new ShapeValue.TripleIntValue(start, end, x));
    }

    @Override
    public void configure(int value, int id, boolean active) {
        // value, id and active travel together in one FlagsValue event.
        bridge.onEvent(new ShapeValue.FlagsValue(value, id, active));
    }

    /** Last measure played, 1-based. */
    @Override
    public int getState() {
        return player.getNoteScheduler().getLastMeasure();
    }

    /** First measure played, 1-based. */
    @Override
    public int getCount() {
        return player.getNoteScheduler().getFirstMeasure();
    }
}
