/*
 * Static helpers read the sign and infinity of a raw value; an instance only keeps its raw value.
 */
package app.core;

/**
 * Kotlin duration held as one raw long: the value in the upper bits, and in bit 0 its unit (0 nanoseconds, 1 milliseconds).
 */
public final class Duration {

    /** Raw value of the positive infinite duration. */
    public static final long INFINITE_RAW = Long.MAX_VALUE;

    /** Raw value of the negative infinite duration. */
    public static final long NEG_INFINITE_RAW = -Long.MAX_VALUE + 2;

    /** This duration's raw value. */
    public final long rawValue;

    public Duration(long rawValue) {
        this.rawValue = rawValue;
    }

    /**
     * -1, 0 or 1 as the duration is negative, zero or positive.
     */
    public static int sign(long raw) {
        // Shifting out the unit bit leaves the signed value: raw 7 (3 ms) gives 1, and raw -6 (-3
        // ns) gives -1.
        return Long.signum(raw >> 1);
    }

    public static boolean isInfinite(long raw) {
        // Only these two exact raw values count as infinite; no other raw value does, however
        // large.
        return raw == INFINITE_RAW || raw == NEG_INFINITE_RAW;
    }
}
