/*
 * Collects keyframe-style points and turns them into a CurveInterpolator. Each point is stored as
 * a position in positions and three floats in the matching row of values. build sorts the two
 * arrays together by position, keeps the first point at each distinct position, scales positions
 * by 0.01 and hands the result to CurveInterpolator.create. type records the largest type given to
 * addPoint, and evaluate uses it to pick a periodic waveform. Callers must size positions and
 * values before adding points, because addPoint never grows them.
 */
package app.core;

import java.lang.reflect.Array;
import java.text.DecimalFormat;

public abstract class Curve {
    public CurveInterpolator spline;
    public String name;
    public boolean loop;
    public long period;
    public float phase;
    public float[] weights;
    public int type;
    public int count;
    public float[][] values;
    public int[] positions;

    public static class CurvePresets {
    }

    /**
     * Writes into slot count with no bounds check, so the arrays must already have room. The
     * curve's type only ever rises: it keeps the largest i2 seen so far.
     */
    public void addPoint(float f, float f2, float f3, int i, int i2) {
        int[] iArr = this.positions;
        int i3 = this.count;
        iArr[i3] = i;
        float[] fArr = this.values[i3];
        fArr[0] = f;
        fArr[1] = f2;
        fArr[2] = f3;
        this.type = Math.max(this.type, i2);
        this.count++;
    }

    public void build(int i) {
        float[][] fArr = this.values;
        int[] iArr = this.positions;
        int i2 = this.count;
        // With no points, build prints an error and leaves spline as it was.
        if (i2 == 0) {
            System.err.println("Error no points added to " + this.name);
            return;
        }
        // iterative quicksort of the points by position, using an explicit range stack
        int[] iArr2 = new int[iArr.length + 10];
        // The stack holds (high, low) index pairs, high first; it starts with the whole range
        // 0..count-1.
        iArr2[0] = i2 - 1;
        iArr2[1] = 0;
        int i3 = 2;
        while (i3 > 0) {
            int i4 = i3 - 1;
            int i5 = iArr2[i4];
            int i6 = i3 - 2;
            int i7 = iArr2[i6];
            // Lomuto partition with the last element as pivot. Each row of values is swapped
            // alongside its position, so a point's data stays with its position.
            if (i5 < i7) {
                int i8 = iArr[i7];
                int i9 = i5;
                int i10 = i9;
                while (i9 < i7) {
                    int[] iArr3 = iArr;
                    if (iArr3[i9] <= i8) {
                        int i12 = iArr[i10];
                        iArr3[i10] = iArr3[i9];
                        iArr3[i9] = i12;
                        float[] fArr2 = fArr[i10];
                        fArr[i10] = fArr[i9];
                        fArr[i9] = fArr2;
                        i10++;
                    }
                    i9++;
                    iArr = iArr3;
                }
                int[] iArr4 = iArr;
                int i13 = iArr[i10];
                iArr4[i10] = iArr4[i7];
                iArr4[i7] = i13;
                float[] fArr3 = fArr[i10];
                fArr[i10] = fArr[i7];
                fArr[i7] = fArr3;
                // Replaces the popped pair with the left range (low, p-1) and pushes the right
                // range (p+1, high) on top.
                iArr2[i6] = i10 - 1;
                iArr2[i4] = i5;
                int i14 = i3 + 1;
                iArr2[i3] = i7;
                i3 += 2;
                iArr2[i14] = i10 + 1;
                iArr = iArr4;
            } else {
                // A range with fewer than two elements is popped with no work done.
                i3 = i6;
            }
        }
        int i15 = 0;
        // Counts where adjacent positions differ across the whole positions array, with a floor of
        // one, to size the output arrays.
        for (int i16 = 1; i16 < iArr.length; i16++) {
            if (iArr[i16] != iArr[i16 - 1]) {
                i15++;
            }
        }
        if (i15 == 0) {
            i15 = 1;
        }
        double[] dArr = new double[i15];
        double[][] dArr2 = (double[][]) Array.newInstance(double.class, dArr.length, 3);
        int i17 = 0;
        for (int i18 = 0; i18 < this.count; i18++) {
            // Only the first point of each run of equal positions is copied. Positions are scaled
            // by 0.01, so position 50 becomes 0.5.
            if (i18 <= 0 || iArr[i18] != iArr[i18 - 1]) {
                dArr[i17] = iArr[i18] * 0.01d;
                double[] dArr3 = dArr2[i17];
                float[] fArr4 = fArr[i18];
                dArr3[0] = fArr4[0];
                dArr3[1] = fArr4[1];
                dArr3[2] = fArr4[2];
                i17++;
            }
        }
        // i is passed through as the kind of interpolator to create.
        this.spline = CurveInterpolator.create(i, dArr, dArr2);
    }

    // waveform value at f for the current type
    public final float evaluate(float f) {
        float f2;
        // Each waveform has period 1 in f. For example, type 3 at f=0.25 gives (1.5 % 2) - 1 =
        // 0.5, type 4 at the same f gives 1 - 1.5 = -0.5, and type 6 at f=0 gives 1 - (1 - 2)^2 =
        // 0. Any type not listed falls back to the sine.
        switch (this.type) {
            case 1:
                return Math.signum(f * 6.2831855f);
            case 2:
                f2 = Math.abs(f);
                break;
            case 3:
                return (((f * 2.0f) + 1.0f) % 2.0f) - 1.0f;
            case 4:
                f2 = ((f * 2.0f) + 1.0f) % 2.0f;
                break;
            case 5:
                return (float) Math.cos(f * 6.2831855f);
            case 6: {
                float f3 = 1.0f - Math.abs(((f * 4.0f) % 4.0f) - 2.0f);
                f2 = f3 * f3;
                break;
            }
            default:
                return (float) Math.sin(f * 6.2831855f);
        }
        return 1.0f - f2;
    }

    @Override
    public final String toString() {
        String str = this.name;
        DecimalFormat decimalFormat = new DecimalFormat("##.##");
        for (int i = 0; i < this.count; i++) {
            // Each point adds "[position , v] ", where v is only its first value, formatted to at
            // most two decimals.
            StringBuilder sb = StringBuilderUtil.append(str, "[");
            sb.append(this.positions[i]);
            sb.append(" , ");
            sb.append(decimalFormat.format(this.values[i][0]));
            sb.append("] ");
            str = sb.toString();
        }
        return str;
    }

    public static class LinearCurve extends Curve {
    }

    public static class SplineCurve extends Curve {
    }
}
