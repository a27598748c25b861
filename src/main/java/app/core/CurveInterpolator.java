/*
 * Abstract curve over several dimensions, with create as its one factory. create builds
 * ConstraintLayout's CurveFit for the given type and wraps it in LibraryCurve. Each LibraryCurve
 * method forwards to the fit, using dimension 0 for single-value reads and the caller's array for
 * the others.
 */
package app.core;

import androidx.constraintlayout.core.motion.utils.CurveFit;

/**
 * Curve through points in several dimensions, read for its values and slopes at a time.
 */
public abstract class CurveInterpolator {

    /**
     * A curve of the given ConstraintLayout type (0 spline, 1 constant, 2 linear) through the
     * points y at the times, built by ConstraintLayout's own curve fits.
     */
    public static CurveInterpolator create(int type, double[] time, double[][] y) {
        // y[i] is the point at time[i]; both arrays go to CurveFit.get exactly as given.
        return new LibraryCurve(CurveFit.get(type, time, y));
    }

    public abstract double[] getTimePoints();

    /** Value of the first dimension at t. */
    public abstract double interpolate(double t);

    public abstract void getValues(double t, double[] v);

    public abstract void getFloatValues(double t, float[] v);

    /** Slope of the first dimension at t. */
    public abstract double getSlope(double t);

    public abstract void getSlopeValues(double t, double[] v);

    /**
     * Rate of change of every dimension at t.
     */
    public void getVelocityValues(double t, double[] v) {
        // By default velocity equals slope, written one value per dimension into v; a subclass may
        // override this.
        getSlopeValues(t, v);
    }

    /**
     * A curve fit of ConstraintLayout.
     */
    private static final class LibraryCurve extends CurveInterpolator {
        private final CurveFit fit;

        LibraryCurve(CurveFit fit) {
            this.fit = fit;
        }

        @Override
        public double[] getTimePoints() {
            return fit.getTimePoints();
        }

        @Override
        public double interpolate(double t) {
            return fit.getPos(t, 0);
        }

        @Override
        public void getValues(double t, double[] v) {
            fit.getPos(t, v);
        }

        @Override
        public void getFloatValues(double t, float[] v) {
            // getPos also has a float-array overload, which fills v directly for callers that keep
            // float values.
            fit.getPos(t, v);
        }

        @Override
        public double getSlope(double t) {
            return fit.getSlope(t, 0);
        }

        @Override
        public void getSlopeValues(double t, double[] v) {
            fit.getSlope(t, v);
        }
    }
}
