/*
 * Sums an IntStream, consuming it; an empty stream totals 0.
 */
package app.core;

import java.util.stream.IntStream;

/**
 * Totals of counts, such as the entries a cache holds.
 */
public final class Metrics {
    private Metrics() {
    }

    public static int record(IntStream counts) {
        return counts.sum();
    }
}
