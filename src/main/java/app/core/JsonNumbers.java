/*
 * Rejects double values that JSON cannot represent.
 */
package app.core;

/**
 * Check on numbers written as JSON.
 */
final class JsonNumbers {

    private JsonNumbers() {
    }

    /**
     * JSON has no NaN or infinities, so such a value is refused.
     */
    public static void checkValidFloatingPoint(double value) {
        // For example 1.0/0 gives Infinity and 0.0/0 gives NaN, both thrown as
        // IllegalArgumentException naming the value; finite values return silently.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new IllegalArgumentException(value + " is not a valid double value as per JSON specification.");
        }
    }
}
