/*
 * Wraps native fingering routines behind static methods that work whether or not the native side
 * is usable. The static block tries to load the library, and init() must then succeed before
 * isAvailable() turns true. Until that happens, or whenever a native call throws an Exception,
 * each *Safe method returns a Java-computed result or a fixed default. Callers therefore always
 * get a value instead of a failure.
 */
package com.pelmevia.piano.security;

public class NativeFingeringCore {
    private static final String tag = "NativeFingeringCore";
    private static boolean libraryLoaded = false;
    private static boolean nativeReady = false;

    private static native boolean cacheFingeringData(
            String str,
            long[] trackTicks,
            int[] trackNoteCounts,
            long[] allTicks,
            int[] allNoteCounts
    );

    private static native void clearCache();

    private static native long generateUniqueKey(long midiTicks, int trackIndex);

    private static native int getFingeringNumber(String keyType, int groupIndex, long positionTick);

    private static native boolean initialize();

    private static native int[] parseFingeringString(String str);

    private static native boolean verifyFingeringAccess(String keyType, long totalMidiTicks, int licenseLevel);

    static {
        try {
            System.loadLibrary("pianowaterfall_security_v2");
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            libraryLoaded = false;
        }
    }

    /**
     * Must be called once before the native path is used; until it returns true, isAvailable()
     * stays false even when the library loaded.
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
     * Uses the native parser when available; otherwise, or when it throws, uses the local digit
     * filter.
     */
    public static int[] parseFingeringStringSafe(String str) {
        if (!isAvailable()) {
            return parseFingeringDigits(str);
        }
        try {
            return parseFingeringString(str);
        } catch (Exception e) {
            return parseFingeringDigits(str);
        }
    }

    /**
     * Keeps only the characters 0 through 5 in order, so "1-3 x5 9" gives [1, 3, 5]. The 9 and all
     * other characters are dropped, and null or empty input gives an empty array.
     */
    private static int[] parseFingeringDigits(String str) {
        if (str == null || str.isEmpty()) {
            return new int[0];
        }
        StringBuilder result = new StringBuilder();
        for (char c : str.toCharArray()) {
            if (c >= '0' && c <= '5') {
                result.append(c);
            }
        }
        int[] fingers = new int[result.length()];
        for (int i = 0; i < result.length(); i++) {
            fingers[i] = result.charAt(i) - '0';
        }
        return fingers;
    }

    /**
     * Without the native check, access depends only on licenseLevel: 0 is denied, and 1 or more is
     * granted.
     */
    public static boolean verifyFingeringAccessSafe(String keyType, long totalMidiTicks, int licenseLevel) {
        if (!isAvailable()) {
            return licenseLevel >= 1;
        }
        try {
            return verifyFingeringAccess(keyType, totalMidiTicks, licenseLevel);
        } catch (Exception e) {
            return licenseLevel >= 1;
        }
    }

    /**
     * Returns false both when unavailable and when the native call rejects, so a caller cannot
     * tell these cases apart.
     */
    public static boolean cacheFingeringDataSafe(String trackName, long[] trackTicks, int[] trackNoteCounts, long[] allTicks, int[] allNoteCounts) {
        if (!isAvailable()) {
            return false;
        }
        try {
            return cacheFingeringData(trackName, trackTicks, trackNoteCounts, allTicks, allNoteCounts);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns 0 whenever the native side cannot answer.
     */
    public static int getFingeringNumberSafe(String keyType, int groupIndex, long positionTick) {
        if (!isAvailable()) {
            return 0;
        }
        try {
            return getFingeringNumber(keyType, groupIndex, positionTick);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void clearCacheSafe() {
        if (isAvailable()) {
            try {
                clearCache();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The native key is used when available. Otherwise the fallback is midiTicks * 1000 +
     * trackIndex, for example 480 and 3 give 480003. Keys stay distinct only while trackIndex is
     * between 0 and 999.
     */
    public static long generateUniqueKeySafe(long midiTicks, int trackIndex) {
        if (isAvailable()) {
            try {
                return generateUniqueKey(midiTicks, trackIndex);
            } catch (Exception ignored) {
            }
        }
        return midiTicks * 1000L + (long) trackIndex;
    }
}
