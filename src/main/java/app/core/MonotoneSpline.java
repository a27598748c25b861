/*
 * Monotone cubic Hermite spline through multi-dimensional knots. The constructor derives a tangent
 * for each knot and dimension. It then adjusts the tangents segment by segment, so flat segments
 * stay flat and steep tangent pairs are scaled down. interpolate and getSlope read dimension 0
 * only, while getValues, getFloatValues and getSlopeValues fill every dimension into the caller's
 * array. Outside the knot range, values extend linearly along the end tangent.
 */
package app.core;

public class MonotoneSpline extends CurveInterpolator {
    public final double[] times;
    /**
     * Scratch array of length dim that getValues and getFloatValues fill with an end tangent
     * before they extrapolate.
     */
    public final double[] tangents;
    public final double[][] values;
    public final double[][] slopes;

    /**
     * times must be strictly increasing with at least two entries, and every values row must have
     * the same dimension. Both arrays are kept as passed, not copied.
     */
    public MonotoneSpline(double[] times, double[][] values) {
        int numTimes = times.length;
        int dim = values[0].length;
        this.tangents = new double[dim];
        double[][] dx = new double[numTimes - 1][dim];
        double[][] slopes = new double[numTimes][dim];
        for (int i = 0; i < dim; i++) {
            for (int j = 0; j < numTimes - 1; j++) {
                // Secant slope of segment j. Interior knots take the mean of the secants on both
                // sides, the first knot takes its right secant and the last knot its left one.
                // Example: values 0, 2, 2 at times 0, 1, 2 give secants 2 and 0 and tangents 2, 1,
                // 0.
                double td = times[j + 1] - times[j];
                dx[j][i] = (values[j + 1][i] - values[j][i]) / td;
                if (j == 0) {
                    slopes[j][i] = dx[j][i];
                } else {
                    slopes[j][i] = (dx[j][i] + dx[j - 1][i]) * 0.5d;
                }
            }
            slopes[numTimes - 1][i] = dx[numTimes - 2][i];
        }
        for (int i = 0; i < numTimes - 1; i++) {
            for (int j = 0; j < dim; j++) {
                // In the example above, segment 1 is flat, so knots 1 and 2 get tangent 0 and the
                // final tangents are 2, 0, 0.
                if (dx[i][j] == 0.0d) {
                    slopes[i][j] = 0.0d;
                    slopes[i + 1][j] = 0.0d;
                } else {
                    // a and b are the knot tangents relative to the secant; when hypot(a, b)
                    // exceeds 9, both are scaled so the hypot becomes 3. Example: a = 8 and b = 6
                    // give hypot 10 and scale 0.3, so the tangents become 2.4 and 1.8 times the
                    // secant. Segments run left to right, so a knot adjusted as one segment's
                    // right end is adjusted again, from that new value, as the next segment's left
                    // end.
                    double a = slopes[i][j] / dx[i][j];
                    double b = slopes[i + 1][j] / dx[i][j];
                    double h = Math.hypot(a, b);
                    if (h > 9.0d) {
                        double t = 3.0d / h;
                        slopes[i][j] = t * a * dx[i][j];
                        slopes[i + 1][j] = t * b * dx[i][j];
                    }
                }
            }
        }
        this.times = times;
        this.values = values;
        this.slopes = slopes;
    }

    @Override
    public final double[] getTimePoints() {
        return this.times;
    }

    // Derivative of the cubic Hermite segment (before dividing by the segment width h).
    public static double hermiteDerivative(double h, double t, double y1, double y2, double d1, double d2) {
        // At t = 0 this returns h * d1 and at t = 1 it returns h * d2, so after dividing by h the
        // slopes at the knots are d1 and d2.
        double t2 = t * t;
        double t6 = t * 6.0d;
        double h3 = 3.0d * h;
        // Expanded polynomial. It must stay the x-derivative of hermiteValue, because getSlope and
        // getSlopeValues divide it by h.
        return h * d1 + (h3 * d1 * t2 + (h3 * d2 * t2 + (6.0d * t2 * y1 + (t6 * y2 + -6.0d * t2 * y2) - t6 * y1))
                - 2.0d * h * d2 * t - 4.0d * h * d1 * t);
    }

    // Value of the cubic Hermite segment at the normalized position t.
    public static double hermiteValue(double h, double t, double y1, double y2, double d1, double d2) {
        // At t = 0 this returns y1 and at t = 1 it returns y2, so neighbouring segments meet at
        // the knots.
        double t2 = t * t;
        double t3 = t2 * t;
        double t2x3 = 3.0d * t2;
        double hd2 = h * d2;
        double hd1 = h * d1;
        return hd1 * t + (t3 * hd1 + (hd2 * t3 + (t3 * 2.0d * y1 + (t2x3 * y2 + -2.0d * t3 * y2) - t2x3 * y1 + y1)) - hd2 * t2
                - h * 2.0d * d1 * t2);
    }

    @Override
    public final double interpolate(double t) {
        int numTimes = this.times.length;
        // Before the first knot or after the last, the value follows the end tangent in a straight
        // line. Example: first time 0, first value 5 and end slope 2 give 3 at t = -1.
        if (t <= this.times[0]) {
            return this.values[0][0] + ((t - this.times[0]) * getSlope(this.times[0]));
        }
        if (t >= this.times[numTimes - 1]) {
            return this.values[numTimes - 1][0] + ((t - this.times[numTimes - 1]) * getSlope(this.times[numTimes - 1]));
        }
        // The final 0.0 is reached only when every comparison fails, as happens for a NaN t.
        for (int i = 0; i < numTimes - 1; i++) {
            if (t == this.times[i]) {
                return this.values[i][0];
            }
            if (t < this.times[i + 1]) {
                double h = this.times[i + 1] - this.times[i];
                double x = (t - this.times[i]) / h;
                return hermiteValue(h, x, this.values[i][0], this.values[i + 1][0], this.slopes[i][0], this.slopes[i + 1][0]);
            }
        }
        return 0.0d;
    }

    @Override
    public final void getValues(double t, double[] v) {
        int numTimes = this.times.length;
        int dim = this.values[0].length;
        if (t <= this.times[0]) {
            getSlopeValues(this.times[0], this.tangents);
            for (int j = 0; j < dim; j++) {
                v[j] = this.values[0][j] + ((t - this.times[0]) * this.tangents[j]);
            }
            return;
        }
        if (t >= this.times[numTimes - 1]) {
            getSlopeValues(this.times[numTimes - 1], this.tangents);
            for (int j2 = 0; j2 < dim; j2++) {
                v[j2] = this.values[numTimes - 1][j2] + ((t - this.times[numTimes - 1]) * this.tangents[j2]);
            }
            return;
        }
        for (int i = 0; i < numTimes - 1; i++) {
            // The copied knot values are replaced in the same pass by the Hermite value at x = 0,
            // which equals that same knot value.
            if (t == this.times[i]) {
                for (int j3 = 0; j3 < dim; j3++) {
                    v[j3] = this.values[i][j3];
                }
            }
            if (t < this.times[i + 1]) {
                double h = this.times[i + 1] - this.times[i];
                double x = (t - this.times[i]) / h;
                for (int j4 = 0; j4 < dim; j4++) {
                    v[j4] = hermiteValue(h, x, this.values[i][j4], this.values[i + 1][j4], this.slopes[i][j4], this.slopes[i + 1][j4]);
                }
                return;
            }
        }
    }

    /**
     * Same lookup as getValues, with each result narrowed to float.
     */
    @Override
    public final void getFloatValues(double t, float[] v) {
        int numTimes = this.times.length;
        int dim = this.values[0].length;
        if (t <= this.times[0]) {
            getSlopeValues(this.times[0], this.tangents);
            for (int j = 0; j < dim; j++) {
                v[j] = (float) (this.values[0][j] + ((t - this.times[0]) * this.tangents[j]));
            }
            return;
        }
        if (t >= this.times[numTimes - 1]) {
            getSlopeValues(this.times[numTimes - 1], this.tangents);
            for (int j2 = 0; j2 < dim; j2++) {
                v[j2] = (float) (this.values[numTimes - 1][j2] + ((t - this.times[numTimes - 1]) * this.tangents[j2]));
            }
            return;
        }
        for (int i = 0; i < numTimes - 1; i++) {
            if (t == this.times[i]) {
                for (int j3 = 0; j3 < dim; j3++) {
                    v[j3] = (float) this.values[i][j3];
                }
            }
            if (t < this.times[i + 1]) {
                double h = this.times[i + 1] - this.times[i];
                double x = (t - this.times[i]) / h;
                for (int j4 = 0; j4 < dim; j4++) {
                    v[j4] = (float) hermiteValue(h, x, this.values[i][j4], this.values[i + 1][j4], this.slopes[i][j4], this.slopes[i + 1][j4]);
                }
                return;
            }
        }
    }

    @Override
    public final double getSlope(double t) {
        int numTimes = this.times.length;
        // t is clamped to the knot range, so beyond either end the end tangent is returned. The <=
        // test picks the left segment at an interior knot: at times[i + 1], x is 1 and the result
        // is slopes[i + 1][0].
        if (t < this.times[0]) {
            t = this.times[0];
        } else if (t >= this.times[numTimes - 1]) {
            t = this.times[numTimes - 1];
        }
        for (int i = 0; i < numTimes - 1; i++) {
            if (t <= this.times[i + 1]) {
                double h = this.times[i + 1] - this.times[i];
                double x = (t - this.times[i]) / h;
                return hermiteDerivative(h, x, this.values[i][0], this.values[i + 1][0], this.slopes[i][0], this.slopes[i + 1][0]) / h;
            }
        }
        return 0.0d;
    }

    @Override
    public final void getSlopeValues(double t, double[] v) {
        int numTimes = this.times.length;
        int dim = this.values[0].length;
        if (t < this.times[0]) {
            t = this.times[0];
        } else if (t >= this.times[numTimes - 1]) {
            t = this.times[numTimes - 1];
        }
        for (int i = 0; i < numTimes - 1; i++) {
            if (t <= this.times[i + 1]) {
                double h = this.times[i + 1] - this.times[i];
                double x = (t - this.times[i]) / h;
                for (int j = 0; j < dim; j++) {
                    v[j] = hermiteDerivative(h, x, this.values[i][j], this.values[i + 1][j], this.slopes[i][j], this.slopes[i + 1][j]) / h;
                }
                return;
            }
        }
    }
}
