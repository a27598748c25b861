/*
 * Keyframes of an oscillator. addPoint keeps the times sorted alongside their frequencies,
 * getOffset integrates the piecewise-linear frequency into a phase, and interpolate passes that
 * phase to the chosen wave shape. Each addPoint replaces integrals with zeros, so the owner must
 * fill it after the last point is added and before getOffset reads it.
 */
package app.core;

import java.util.Arrays;

/**
 * Periodic wave whose frequency varies over time, as the keyframes of a cycle give it.
 */
public class CurveFit {
    /** Frequency at each point. */
    public float[] values = new float[0];
    /** Position of each point, ascending in [0, 1]. */
    public double[] times = new double[0];
    /** Phase reached at each point: the area under the frequencies; filled by the owner. */
    public double[] integrals = new double[0];
    /** Wave shape: 0 sine, 1 square, 2 triangle, 3 sawtooth, 4 reverse sawtooth, 5 cosine, 6 bounce, 7 custom. */
    public int type;
    /** The custom wave, for type 7. */
    public CurveInterpolator spline;

    /**
     * Adds a frequency at a position, keeping the positions sorted; the integrals are cleared.
     */
    public void addPoint(double position, float value) {
        int length = times.length + 1;
        // For a missing position, binarySearch returns minus the insertion point, minus 1. For
        // example, with times {0, 1} and position 0.5 the search gives -2, so index is 1. An equal
        // position returns its own index, and the new point goes in front of it.
        int index = Arrays.binarySearch(times, position);
        if (index < 0) {
            index = -index - 1;
        }
        times = Arrays.copyOf(times, length);
        values = Arrays.copyOf(values, length);
        integrals = new double[length];
        System.arraycopy(times, index, times, index + 1, length - index - 1);
        System.arraycopy(values, index, values, index + 1, length - index - 1);
        times[index] = position;
        values[index] = value;
    }

    /**
     * Phase of the wave at time t in [0, 1]: the area under the frequencies up to t.
     */
    public double getOffset(float time) {
        double t = Math.min(Math.max(time, 0.0), 1.0);
        int index = Arrays.binarySearch(times, t);
        if (index > 0) {
            return 1.0;
        }
        if (index == 0) {
            return 0.0;
        }
        index = -index - 1;
        // Between points i-1 and i the frequency is linear, and the integral of that line from
        // times[i-1] to t is added to integrals[i-1]. For example, with times {0, 1}, values {1,
        // 3} and t 0.5: slope is 2, and the result is 0 + 1 × 0.5 + 2 × 0.25 / 2 = 0.75.
        double slope = (values[index] - values[index - 1]) / (times[index] - times[index - 1]);
        return integrals[index - 1]
                + (values[index - 1] - slope * times[index - 1]) * (t - times[index - 1])
                + slope * (t * t - times[index - 1] * times[index - 1]) / 2;
    }

    /**
     * Value of the wave, from -1 to 1, at time t with the phase shifted by the given amount.
     */
    public double interpolate(float time, double phase) {
        double p = getOffset(time) + phase;
        switch (type) {
            case 1:
                return Math.signum(0.5 - p % 1);
            case 2:
                // Triangle wave that starts at 0 and rises: p 0 gives 0, p 0.25 gives 1, and p 0.5
                // gives 0.
                return 1 - Math.abs((p * 4 + 1) % 4 - 2);
            case 3:
                return (p * 2 + 1) % 2 - 1;
            case 4:
                return 1 - (p * 2 + 1) % 2;
            case 5:
                return Math.cos(2 * Math.PI * p);
            case 6:
                // x runs -1, 0, 1 at p 0, 0.25 and 0.5, so 1 - x*x gives 0, 1, 0. That makes two
                // arches per cycle, and the value is never negative.
                double x = 1 - Math.abs((p * 4) % 4 - 2);
                return 1 - x * x;
            case 7:
                return spline.interpolate(p % 1);
            default:
                return Math.sin(2 * Math.PI * p);
        }
    }
}
