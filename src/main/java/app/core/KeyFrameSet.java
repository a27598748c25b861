/*
 * Turns a list of keyframes into a periodic curve and evaluates its value and rate of change at a
 * progress f between 0 and 1. setup sorts the keyframes by position and builds two things: a
 * multi-channel spline over their y, z and x values, and a CurveFit over their time values that
 * has been normalized and integrated. It can also add a periodic spline parsed from customValues.
 * getPosition and getVelocity read this state and write into shared scratch arrays in SplineData,
 * and setup must run before either of them.
 */
package app.core;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public abstract class KeyFrameSet {
    /**
     * Raw list whose elements are cast to Keyframe in setup and toString; setup sorts it in place.
     */
    public ArrayList keyframes;
    public String label;
    public int mode;
    /**
     * Copied into CurveFit.type by setup, where it picks the slope formula in getVelocity; type 7
     * reads the spline built from customValues.
     */
    public int curveType;
    /**
     * Optional text such as "(0, 0.5, 1)": numbers separated by commas, from the first '(' to the
     * next ')'.
     */
    public String customValues;
    /**
     * Null until setup runs; getPosition and getVelocity dereference it without a check.
     */
    public SplineData spline;

    public static class CycleSet extends KeyFrameSet {
    }

    public static class AttributeSet2 extends KeyFrameSet {
    }

    public static class KeyPositionSet {
    }

    public static class KeyTimeSet {
    }

    /**
     * Per-keyframe channels in position order: values holds x, yValues holds y, zValues holds z,
     * times holds the keyframe time, and positions holds the position divided by 100.
     */
    public static class SplineData {
        public float[] values;
        public float[] times;
        public double[] positions;
        public float[] yValues;
        public float[] zValues;
        public CurveFit curve;
        public CurveInterpolator spline;
        /**
         * Scratch buffers of length values.length + 2 that the spline fills; only indices 0 to 2
         * are read, as y, z and x.
         */
        public double[] outputs;
        public double[] velocityOutputs;
    }

    public void applyTo(android.view.View aVar) {
    }

    /**
     * Returns outputs[0] + outputs[2] * curve.interpolate(f, outputs[1]). With a single keyframe
     * there is no spline, so that keyframe's raw y, z and x are used. Example: y 1, z 0 and x 2,
     * with interpolate returning 0.5, give 2.0.
     */
    public final float getPosition(float f) {
        SplineData splineData = this.spline;
        CurveInterpolator curveInterpolator = splineData.spline;
        if (curveInterpolator != null) {
            curveInterpolator.getValues(f, splineData.outputs);
        } else {
            double[] dArr2 = splineData.outputs;
            dArr2[0] = splineData.yValues[0];
            dArr2[1] = splineData.zValues[0];
            dArr2[2] = splineData.values[0];
        }
        double[] dArr3 = splineData.outputs;
        return (float) ((splineData.curve.interpolate(f, dArr3[1]) * dArr3[2]) + dArr3[0]);
    }

    /**
     * Differentiates getPosition's expression by the product rule. The wave's rate d9 combines the
     * curve value at f with the z channel's rate, then takes the slope that fits curveFit.type.
     */
    public final float getVelocity(float f) {
        double d;
        SplineData splineData = this.spline;
        CurveFit curveFit = splineData.curve;
        CurveInterpolator curveInterpolator = splineData.spline;
        if (curveInterpolator != null) {
            double d2 = f;
            curveInterpolator.getVelocityValues(d2, splineData.velocityOutputs);
            splineData.spline.getValues(d2, splineData.outputs);
        } else {
            // Without a spline every channel is constant, so all velocities are zero; outputs is
            // not refreshed here and keeps what the last getPosition call wrote, or zeros if there
            // was none.
            double[] dArr2 = splineData.velocityOutputs;
            dArr2[0] = 0.0d;
            dArr2[1] = 0.0d;
            dArr2[2] = 0.0d;
        }
        double interpolate = curveFit.interpolate(f, splineData.outputs[1]);
        double d3 = splineData.outputs[1];
        double d4 = splineData.velocityOutputs[1];
        double offset = curveFit.getOffset(f) + d3;
        // Clamps f into [1e-5, 0.999999], so 0 becomes 1e-5 and 1.2 becomes 0.999999, keeping the
        // search inside the 0-to-1 span that setup gives the curve.
        double d5 = 1.0E-5d;
        if (f > 0.0d) {
            d5 = f >= 1.0d ? 0.999999d : f;
        }
        // A miss returns minus the insertion point minus 1, so i2 is the insertion point and i3
        // the entry before it, and d lies on the straight line through those two points at d5.
        // Example: times {0, 1}, values {4, 4} and f 0.5 give -2, then i2 1, i3 0, slope 0 and d
        // 4.
        int binarySearch = Arrays.binarySearch(curveFit.times, d5);
        if (binarySearch > 0) {
            d = 0.0d;
        } else if (binarySearch == 0) {
            d = 0.0d;
        } else {
            int i = -binarySearch;
            int i2 = i - 1;
            float[] fArr = curveFit.values;
            float f2 = fArr[i2];
            int i3 = i - 2;
            float f3 = fArr[i3];
            double[] dArr3 = curveFit.times;
            double d6 = dArr3[i2];
            double d7 = dArr3[i3];
            double d8 = (f2 - f3) / (d6 - d7);
            d = (d5 * d8) + (f3 - (d8 * d7));
        }
        // d4 is the rate of the z channel, which getPosition passes as interpolate's second
        // argument.
        double d9 = d + d4;
        // Each case turns the rate into the wave's slope at offset. The default multiplies by
        // 2π·cos(2π·offset), the derivative of sin(2π·offset), and case 5 uses -2π·sin, the
        // derivative of cos. Case 1 gives 0, and cases 3 and 4 scale by 2 and -2. Case 7 replaces
        // the rate with the slope of the customValues spline at offset mod 1.
        switch (curveFit.type) {
            case 1:
                d9 = 0.0d;
                break;
            case 2:
                d9 *= 4.0d;
                d9 *= Math.signum(((offset * 4.0d) + 3.0d) % 4.0d - 2.0d);
                break;
            case 3:
                d9 *= 2.0d;
                break;
            case 4:
                d9 = (-d9) * 2.0d;
                break;
            case 5:
                d9 = (-6.283185307179586d * d9) * Math.sin(offset * 6.283185307179586d);
                break;
            case 6:
                d9 *= ((((offset * 4.0d) + 2.0d) % 4.0d) - 2.0d) * 4.0d;
                break;
            case 7:
                d9 = curveFit.spline.getSlope(offset % 1.0d);
                break;
            default:
                d9 *= 6.283185307179586d;
                d9 *= Math.cos(offset * 6.283185307179586d);
                break;
        }
        // Product rule: x times the wave slope, plus the wave value times x's rate, plus y's rate.
        double[] dArr4 = splineData.velocityOutputs;
        return (float) ((d9 * splineData.outputs[2]) + ((interpolate * dArr4[2]) + dArr4[0]));
    }

    public final void setup() {
        int size = this.keyframes.size();
        // With no keyframes setup returns early and leaves spline as it was.
        if (size == 0) {
            return;
        }
        // Sorting first makes every per-keyframe array built below follow ascending position.
        Collections.sort(this.keyframes, new KeyframeComparator());
        double[] dArr2 = new double[size];
        double[][] dArr3 = (double[][]) Array.newInstance(Double.TYPE, new int[]{size, 3});
        int curveType2 = this.curveType;
        String str = this.customValues;
        SplineData splineData = new SplineData();
        CurveFit curveFit = new CurveFit();
        curveFit.values = new float[0];
        curveFit.times = new double[0];
        splineData.curve = curveFit;
        curveFit.type = curveType2;
        if (str != null) {
            // Parses the comma-separated numbers between the parentheses and builds a periodic spline from them.
            double[] dArr4 = new double[(str.length() / 2)];
            // Reading starts just after the first '(' and takes each number that ends at a comma;
            // the last one ends at the next ')'. The buffer of length/2 entries is cut down to the
            // count actually read.
            int indexOf = str.indexOf('(') + 1;
            int indexOf2 = str.indexOf(',', indexOf);
            int i = 0;
            while (true) {
                if (indexOf2 == -1) {
                    break;
                }
                dArr4[i] = Double.parseDouble(str.substring(indexOf, indexOf2).trim());
                int i2 = indexOf2 + 1;
                indexOf2 = str.indexOf(',', i2);
                i++;
                indexOf = i2;
            }
            dArr4[i] = Double.parseDouble(str.substring(indexOf, str.indexOf(')', indexOf)).trim());
            double[] copyOf = Arrays.copyOf(dArr4, i + 1);
            // Lays out 3n-2 points for n parsed values. The originals sit at indices n-1 to 2n-2,
            // at times 0 to 1 in steps of 1/(n-1). Copies shifted up by 1 follow them, and
            // shifted-down copies come before them; the first value gets no copies. Example for
            // "(0, 0.5, 1)": n is 3, giving 7 points at times -1, -0.5, 0, 0.5, 1, 1.5 and 2.
            int length = (copyOf.length * 3) - 2;
            int length2 = copyOf.length - 1;
            double d = 1.0d / ((double) length2);
            double[][] dArr5 = (double[][]) Array.newInstance(Double.TYPE, new int[]{length, 1});
            double[] dArr6 = new double[length];
            for (int i3 = 0; i3 < copyOf.length; i3++) {
                double d2 = copyOf[i3];
                int i4 = i3 + length2;
                dArr5[i4][0] = d2;
                double d3 = ((double) i3) * d;
                dArr6[i4] = d3;
                if (i3 > 0) {
                    int i5 = i3 + (length2 * 2);
                    dArr5[i5][0] = d2 + 1.0d;
                    dArr6[i5] = d3 + 1.0d;
                    int i6 = i3 - 1;
                    dArr5[i6][0] = (d2 - 1.0d) - d;
                    dArr6[i6] = (d3 - 1.0d) - d;
                }
            }
            curveFit.spline = new MonotoneSpline(dArr6, dArr5);
        }
        splineData.positions = new double[size];
        splineData.values = new float[size];
        splineData.times = new float[size];
        splineData.yValues = new float[size];
        splineData.zValues = new float[size];
        float[] fArr = new float[size];
        this.spline = splineData;
        int i7 = 0;
        for (Object obj : this.keyframes) {
            Keyframe keyframe = (Keyframe) obj;
            float f = keyframe.time;
            dArr2[i7] = ((double) f) * 0.01d;
            double[] dArr7 = dArr3[i7];
            float f2 = keyframe.x;
            dArr7[0] = (double) f2;
            float f3 = keyframe.y;
            dArr7[1] = (double) f3;
            float f4 = keyframe.z;
            dArr7[2] = (double) f4;
            // Position 50 becomes 0.5, so positions 0 to 100 span the curve's 0-to-1 range.
            splineData.positions[i7] = ((double) keyframe.position) / 100.0d;
            splineData.times[i7] = f;
            splineData.yValues[i7] = f3;
            splineData.zValues[i7] = f4;
            splineData.values[i7] = f2;
            i7++;
        }
        float[] fArr2 = splineData.times;
        CurveFit curveFit2 = splineData.curve;
        double[] dArr8 = splineData.positions;
        double[][] dArr9 = (double[][]) Array.newInstance(Double.TYPE, new int[]{dArr8.length, 3});
        float[] fArr3 = splineData.values;
        splineData.outputs = new double[(fArr3.length + 2)];
        splineData.velocityOutputs = new double[(fArr3.length + 2)];
        // When the keyframes don't reach 0 or 1, endpoints there are added with the first or last
        // keyframe's time value, so the curve spans the range that getVelocity clamps to.
        if (dArr8[0] > 0.0d) {
            curveFit2.addPoint(0.0d, fArr2[0]);
        }
        double[] dArr10 = splineData.positions;
        int length3 = dArr10.length - 1;
        if (dArr10[length3] < 1.0d) {
            curveFit2.addPoint(1.0d, fArr2[length3]);
        }
        // Spline rows are [y, z, x], the order that getPosition and getVelocity read from outputs.
        for (int i8 = 0; i8 < dArr9.length; i8++) {
            double[] dArr11 = dArr9[i8];
            dArr11[0] = (double) splineData.yValues[i8];
            dArr11[1] = (double) splineData.zValues[i8];
            dArr11[2] = (double) fArr3[i8];
            curveFit2.addPoint(dArr8[i8], fArr2[i8]);
        }
        // Normalizes the curve values so that their sum equals the area under the curve, then accumulates the integrals.
        double d5 = 0.0d;
        for (int i9 = 0; ; i9++) {
            float[] fArr4 = curveFit2.values;
            if (i9 >= fArr4.length) {
                break;
            }
            d5 += (double) fArr4[i9];
        }
        double d6 = 0.0d;
        for (int i10 = 1; i10 < curveFit2.values.length; i10++) {
            float[] fArr5 = curveFit2.values;
            double[] dArr = curveFit2.times;
            d6 += ((double) ((fArr5[i10 - 1] + fArr5[i10]) / 2.0f)) * (dArr[i10] - dArr[i10 - 1]);
        }
        // Example: times {0, 1} and values {2, 2} give a sum of 4 and a trapezoid area of 2, so
        // the scale is 2, the values become {4, 4} and the integrals become {0, 4}.
        for (int i11 = 0; i11 < curveFit2.values.length; i11++) {
            float[] fArr6 = curveFit2.values;
            fArr6[i11] = (float) (((double) fArr6[i11]) * (d5 / d6));
        }
        // integrals[i] is the cumulative trapezoid area from the first point up to point i.
        curveFit2.integrals[0] = 0.0d;
        int i12 = 1;
        while (true) {
            float[] fArr7 = curveFit2.values;
            if (i12 >= fArr7.length) {
                break;
            }
            double d7 = ((double) ((fArr7[i12 - 1] + fArr7[i12]) / 2.0f)) * (curveFit2.times[i12] - curveFit2.times[i12 - 1]);
            double[] dArr12 = curveFit2.integrals;
            dArr12[i12] = d7 + dArr12[i12 - 1];
            i12++;
        }
        // A spline needs at least two positions; with only one, getPosition and getVelocity fall
        // back to that keyframe's constants.
        if (splineData.positions.length > 1) {
            splineData.spline = CurveInterpolator.create(0, splineData.positions, dArr9);
        } else {
            splineData.spline = null;
        }
        CurveInterpolator.create(0, dArr2, dArr3);
    }

    /**
     * Example: label "a" and one keyframe at position 50 with x 1.234 give "a[50 , 1.23] "; a null
     * label prints as "null".
     */
    public final String toString() {
        String str = this.label;
        NumberFormat decimalFormat = new DecimalFormat("##.##");
        Iterator it = this.keyframes.iterator();
        while (it.hasNext()) {
            Keyframe keyframe = (Keyframe) it.next();
            str = str + "[" + keyframe.position + " , " + decimalFormat.format((double) keyframe.x) + "] ";
        }
        return str;
    }

    public static class Keyframe {
        public final float time;
        public final float x;
        public final float y;
        public final float z;
        public final int position;

        /**
         * The arguments come in the order position, time, y, z, x, so position is first and x is
         * last.
         */
        public Keyframe(int type, float time2, float y2, float z2, float x2) {
            this.position = type;
            this.x = x2;
            this.y = y2;
            this.time = time2;
            this.z = z2;
        }
    }

    /**
     * Orders keyframes by position.
     */
    public static class KeyframeComparator implements Comparator<Keyframe> {
        @Override
        public final int compare(Keyframe a, Keyframe b) {
            // Integer.compare avoids the overflow that subtracting two positions could cause.
            return Integer.compare(a.position, b.position);
        }
    }
}
