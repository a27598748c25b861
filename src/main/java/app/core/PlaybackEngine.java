package app.core;

import java.util.List;

/**
 * Contract for a playback backend. The units of positions, lengths, regions and speed factors are
 * set by each implementation.
 */
public interface PlaybackEngine {

    boolean isPlaying();

    boolean isPaused();

    boolean isReady();

    void start();

    void stop();

    void seek(long location);

    void setVolume(double volume);

    double getSpeedValue();

    void setSpeed(double factor);

    void release();

    void setRegion(double start, double end, float fadeTime);

    List collectSamples(long size, float skip, float amplify, float offset);

    List collectWindow(long count, float amplify, float window);

    /** Heights at which the measure line starting at tick crosses the waterfall above bottom. */
    default List measureLineYPositions(long tick, float fallSpeed, float bottom) {
        return collectWindow(tick, fallSpeed, bottom);
    }

    long getPosition();

    long getLength();

    void setFrame(int start, int end, int x);

    void configure(int value, int id, boolean active);
    int getState();
    int getCount();
}
