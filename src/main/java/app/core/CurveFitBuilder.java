/*
 * Collects curve points with addPoint into parallel growable arrays: times and values, with count
 * in use. computeCurve sorts those arrays in place by time, keeps one point per distinct time,
 * scales the times by 0.01 and builds interpolator from the result. getValue reads interpolator,
 * so computeCurve must run first. times and values must already hold non-empty arrays before the
 * first addPoint.
 */
package app.core;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;

public abstract class CurveFitBuilder {
    public CurveInterpolator interpolator;
    public int[] times;
    public int count;
    public float[] values;
    public String label;

    public final float getValue(float position) {
        return (float) interpolator.interpolate(position);
    }

    public void addPoint(float pos, int time) {
        int[] iArr = times;
        // Both arrays grow together by doubling, so each time stays paired with its value. For
        // example, length 4 with count 4 grows to 8.
        if (iArr.length < count + 1) {
            times = Arrays.copyOf(iArr, iArr.length * 2);
            float[] fArr = values;
            values = Arrays.copyOf(fArr, fArr.length * 2);
        }
        int[] iArr2 = times;
        int i = count;
        iArr2[i] = time;
        values[i] = pos;
        count = i + 1;
    }

    public void computeCurve(int curveType) {
        int i = count;
        // With no points there is nothing to fit, and interpolator is left as it was.
        if (i == 0) {
            return;
        }
        int[] tempX = times;
        float[] tempY = values;
        // 以数组模拟栈的非递归快速排序，按时间排序点
        int[] iArr = new int[tempX.length + 10];
        iArr[0] = i - 1;
        iArr[1] = 0;
        int top = 2;
        while (top > 0) {
            int top2p = top - 1;
            int left = iArr[top2p];
            int right = iArr[top - 2];
            if (left < right) {
                // Lomuto partition around the last element's time. Every swap of a time also swaps
                // its value, so the pairs stay aligned.
                int partitionValue = tempX[right];
                int p = left;
                for (int q = left; q < right; q++) {
                    if (tempX[q] <= partitionValue) {
                        int tempIntX = tempX[p];
                        tempX[p] = tempX[q];
                        tempX[q] = tempIntX;
                        float tempFloatY = tempY[p];
                        tempY[p] = tempY[q];
                        tempY[q] = tempFloatY;
                        p++;
                    }
                }
                int m = tempX[p];
                tempX[p] = tempX[right];
                tempX[right] = m;
                float n2 = tempY[p];
                tempY[p] = tempY[right];
                tempY[right] = n2;
                // Replaces the popped frame with the left range left..p-1 and pushes the right
                // range p+1..right.
                iArr[top2p - 1] = p - 1;
                iArr[top2p] = left;
                int nextLeft = top + 1;
                iArr[top] = right;
                top = nextLeft + 1;
                iArr[nextLeft] = p + 1;
            } else {
                top -= 2;
            }
        }
        // Counts distinct times in the sorted array. For example, times 0, 50, 50, 100 give 3.
        int totalPoints = 1;
        for (int i2 = 1; i2 < count; i2++) {
            if (tempX[i2 - 1] != tempX[i2]) {
                totalPoints++;
            }
        }
        double[] time = new double[totalPoints];
        double[][] y = new double[totalPoints][1];
        int filled = 0;
        // Keeps the first point of each run of equal times. Times are scaled by 0.01, so 50
        // becomes 0.5.
        for (int i3 = 0; i3 < count; i3++) {
            if (i3 <= 0 || tempX[i3] != tempX[i3 - 1]) {
                time[filled] = times[i3] * 0.01d;
                y[filled][0] = values[i3];
                filled++;
            }
        }
        interpolator = CurveInterpolator.create(curveType, time, y);
    }

    public static class CurvePoint {
    }

    /**
     * Rejects addPoint with a RuntimeException, and its computeCurve raises a NullPointerException
     * through throw null.
     */
    public static class CustomPointCurve extends CurveFitBuilder {


        @Override
        public final void addPoint(float pos, int time) {
            throw new RuntimeException("don't call for custom attribute call setPoint(pos, ConstraintAttribute)");
        }

        @Override
        public final void computeCurve(int curveType) {
            throw null;
        }

    }

    /**
     * Behaves like CustomPointCurve: addPoint throws, and computeCurve throws null.
     */
    public static class CustomAttributeCurve extends CurveFitBuilder {


        @Override
        public final void addPoint(float pos, int time) {
            throw new RuntimeException("don't call for custom attribute call setPoint(pos, ConstraintAttribute)");
        }

        @Override
        public final void computeCurve(int curveType) {
            throw null;
        }

    }

    /**
     * Uses the base point collection and curve fitting unchanged.
     */
    public static class SimpleCurve extends CurveFitBuilder {

    }

    @Override // java.lang.Object
    public final String toString() {
        // Appends each point to label as "[time , value] ", with the value formatted to at most
        // two decimals. For example, time 50 and value 0.5 print "[50 , 0.5] ".
        String msg = label;
        NumberFormat nf = new DecimalFormat("##.##");
        for (int i = 0; i < count; i++) {
            msg = StringBuilderUtil.append(msg, "[")
                    .append(times[i])
                    .append(" , ")
                    .append(nf.format(values[i]))
                    .append("] ")
                    .toString();
        }
        return msg;
    }
}
