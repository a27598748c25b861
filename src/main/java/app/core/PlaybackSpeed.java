/*
 * Three fixed playback rates, each with a factor on normal speed from 0.5 to 1.5.
 */
package app.core;

/**
 * 播放速度枚举
 */
public enum PlaybackSpeed {
    LOW(0.5f),
    NORMAL(1.0f),
    HIGH(1.5f);
    
    private final float multiplier;
    
    PlaybackSpeed(float multiplier) {
        this.multiplier = multiplier;
    }
    
    public float getMultiplier() {
        return multiplier;
    }
}
