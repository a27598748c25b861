/*
 * Wraps native practice-session routines (session start, validation and end, measure bounds,
 * progress, loop recording, access check) behind static *Safe methods. It follows the same pattern
 * as NativeFingeringCore: it loads the same library name in its own static block and keeps its own
 * flags. Its own init() must therefore succeed before isAvailable() is true. When unavailable or
 * when a native call throws an Exception, each method returns a fallback. Those fallbacks are not
 * uniform: validation grants true, measure bounds give -1, progress and session end give 0, and
 * the measure count is computed in Java.
 */
package com.pelmevia.piano.security;

public class NativePracticeCore {
    private static final String tag = "NativePracticeCore";
    private static boolean libraryLoaded = false;
    private static boolean nativeReady = false;

    private static native int calculateMeasures(String sessionId, long[] ticks, int ticksPerQuarter, int beatsPerMeasure);

    private static native double calculateProgress(String sessionId, long midiTick);

    private static native void clearAllCache();

    private static native int endPracticeSession(String sessionId);

    private static native long getMeasureEndTick(String sessionId, int measureNumber);

    private static native long getMeasureStartTick(String sessionId, int measureNumber);

    private static native boolean initialize();

    private static native void recordLoop(String sessionId);

    private static native boolean startPracticeSession(String sessionId, int ticksPerQuarter, int beatsPerMeasure, double initialSpeed, boolean restoreFromCache);

    private static native boolean validateSession(String sessionId);

    private static native boolean verifyPracticeAccess(String sessionId, long totalMidiTicks, int licenseLevel);

    static {
        try {
            System.loadLibrary("pianowaterfall_security_v2");
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            libraryLoaded = false;
        }
    }

    /**
     * Must be called on this class as well as on NativeFingeringCore; readiness is not shared
     * between them.
     */
    public static boolean init() {
        if (!libraryLoaded) {
            return false;
        }
        try {
            nativeReady = initialize();
            return nativeReady;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAvailable() {
        return libraryLoaded && nativeReady;
    }

    /**
     * The fallback grants access only at licenseLevel 2 or higher, a stricter bar than the
     * fingering check's 1.
     */
    public static boolean verifyPracticeAccessSafe(String sessionId, long totalMidiTicks, int licenseLevel) {
        if (!isAvailable()) {
            return licenseLevel >= 2;
        }
        try {
            return verifyPracticeAccess(sessionId, totalMidiTicks, licenseLevel);
        } catch (Exception e) {
            return licenseLevel >= 2;
        }
    }

    /**
     * Falls back to the Java estimate both when the native side is unavailable and when it throws.
     */
    public static int calculateMeasuresSafe(String sessionId, long[] midiData, int ticksPerQuarter, int beatsPerMeasure) {
        if (!isAvailable()) {
            return computeFallbackMeasures(midiData, ticksPerQuarter, beatsPerMeasure);
        }
        try {
            return calculateMeasures(sessionId, midiData, ticksPerQuarter, beatsPerMeasure);
        } catch (Exception e) {
            return computeFallbackMeasures(midiData, ticksPerQuarter, beatsPerMeasure);
        }
    }

    /**
     * Counts measures up to the largest tick. Ticks {0, 960, 3839} with 480 per quarter and 4
     * beats give 1920 ticks per measure, so 3839 / 1920 = 1, plus 1, makes 2. A tick of exactly
     * 3840 gives 3. Null or empty data and non-positive sizes give 0.
     */
    private static int computeFallbackMeasures(long[] midiData, int ticksPerQuarter, int beatsPerMeasure) {
        if (midiData == null || midiData.length == 0 || ticksPerQuarter <= 0 || beatsPerMeasure <= 0) {
            return 0;
        }

        // Starting at 0 means all-negative ticks still count as one measure.
        long maxTick = 0;
        for (long tick : midiData) {
            if (tick > maxTick) {
                maxTick = tick;
            }
        }

        // Widened to long before multiplying so large ticksPerQuarter and beatsPerMeasure values
        // do not overflow int.
        long ticksPerMeasure = (long) ticksPerQuarter * beatsPerMeasure;
        return (int) (maxTick / ticksPerMeasure) + 1;
    }

    /**
     * Treats a session as valid whenever the native check cannot run.
     */
    public static boolean validateSessionSafe(String sessionId) {
        if (!isAvailable()) {
            return true;
        }
        try {
            return validateSession(sessionId);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Reports success when unavailable, but failure when the native call throws.
     */
    public static boolean startPracticeSessionSafe(String sessionId, int ticksPerQuarter, int beatsPerMeasure, double initialSpeed, boolean restoreFromCache) {
        if (!isAvailable()) {
            return true;
        }
        try {
            return startPracticeSession(sessionId, ticksPerQuarter, beatsPerMeasure, initialSpeed, restoreFromCache);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * -1 means no start tick could be found, and callers must check for it before using the value
     * as a tick.
     */
    public static long getMeasureStartTickSafe(String sessionId, int measureNumber) {
        if (!isAvailable()) {
            return -1;
        }
        try {
            return getMeasureStartTick(sessionId, measureNumber);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Uses the same -1 convention as getMeasureStartTickSafe.
     */
    public static long getMeasureEndTickSafe(String sessionId, int measureNumber) {
        if (!isAvailable()) {
            return -1;
        }
        try {
            return getMeasureEndTick(sessionId, measureNumber);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Progress reads as 0 when the native side cannot answer.
     */
    public static double calculateProgressSafe(String sessionId, long currentTick) {
        if (!isAvailable()) {
            return 0;
        }
        try {
            return calculateProgress(sessionId, currentTick);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The loop is silently not recorded when unavailable or when the native call fails.
     */
    public static void recordLoopSafe(String sessionId) {
        if (isAvailable()) {
            try {
                recordLoop(sessionId);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns 0 whenever the native side cannot answer.
     */
    public static int endPracticeSessionSafe(String sessionId) {
        if (!isAvailable()) {
            return 0;
        }
        try {
            return endPracticeSession(sessionId);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void clearAllCacheSafe() {
        if (isAvailable()) {
            try {
                clearAllCache();
            } catch (Exception ignored) {
            }
        }
    }
}
