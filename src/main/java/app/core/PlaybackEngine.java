/*
 * Contract for a playback engine with start, stop, seek, volume, speed and a region with a fade
 * time. It also reports its position and length, and answers layout queries for items falling
 * toward a bottom edge at a given speed.
 */
package app.core;

import java.util.List;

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

    List noteHits(long tick, float fallSpeed, float bottom, float keyboardTop);

    /** Heights at which the measure line starting at tick crosses the waterfall above bottom. */
    List measureLineYPositions(long tick, float fallSpeed, float bottom);

    long getPosition();

    long getLength();

    void setFrame(int start, int end, int x);

    void configure(int value, int id, boolean active);
    int getState();
    int getCount();
}
