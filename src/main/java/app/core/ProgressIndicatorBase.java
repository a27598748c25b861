package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.core.h91;
import app.core.kg2;
import app.core.ma1;
import app.core.rs1;

/**
 * Reads the BaseProgressIndicator attributes once, in the constructor. The fields are not
 * refreshed afterwards.
 */
public abstract class ProgressIndicatorBase {

    public int trackCornerRadius;
    public int trackThickness;

    public int hideAnimationBehavior;
    public int showAnimationBehavior;
    public int[] indicatorColors = new int[0];
    public int trackColor;

    public ProgressIndicatorBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int defaultTrackThickness = context.getResources().getDimensionPixelSize(rs1.f.mtrl_progress_track_thickness);
        int[] attributes = rs1.o_2.BaseProgressIndicator;
        kg2.a(context, attrs, defStyleAttr, defStyleRes);

        kg2.b(
                context,
                attrs,
                attributes,
                defStyleAttr,
                defStyleRes,
                new int[0]);

        TypedArray a = context.obtainStyledAttributes(attrs, attributes, defStyleAttr, defStyleRes);
        trackThickness =
                ma1.c(
                        context,
                        a,
                        rs1.o_2.BaseProgressIndicator_trackThickness,
                        defaultTrackThickness);

        // trackThickness must be read first, because the radius is capped at half of it. For
        // example, thickness 4 with radius 8 gives 2.
        trackCornerRadius =
                Math.min(
                        ma1.c(
                                context, a, rs1.o_2.BaseProgressIndicator_trackCornerRadius, 0),
                        trackThickness / 2);

        showAnimationBehavior = a.getInt(rs1.o_2.BaseProgressIndicator_showAnimationBehavior, 0);
        hideAnimationBehavior = a.getInt(rs1.o_2.BaseProgressIndicator_hideAnimationBehavior, 0);

        // Every branch leaves indicatorColors non-empty, which the trackColor fallback relies on
        // when it reads index 0.
        if (!a.hasValue(rs1.o_2.BaseProgressIndicator_indicatorColor)) {
            // If indicatorColors hasn't been set via XML then fallback to default theme color.
            indicatorColors = new int[]{h91.c(context, rs1.c.colorPrimary, -1)};
        } else if (a.peekValue(rs1.o_2.BaseProgressIndicator_indicatorColor).type
                != TypedValue.TYPE_REFERENCE) {
            // If indicatorColor is not a reference (likely a literal color), handle similar to
            // indicatorColors array.
            indicatorColors = new int[]{a.getColor(rs1.o_2.BaseProgressIndicator_indicatorColor, -1)};
        } else {
            indicatorColors =
                    context
                            .getResources()
                            .getIntArray(a.getResourceId(rs1.o_2.BaseProgressIndicator_indicatorColor, -1));

            // In a case where indicatorColors are passed in with an empty array, throw an
            // exception as empty arrays are not supported when indicatorColor is not used.
            if (indicatorColors.length == 0) {
                throw new IllegalArgumentException(
                        "indicatorColors cannot be empty when indicatorColor is not used.");
            }
        }

        if (a.hasValue(rs1.o_2.BaseProgressIndicator_trackColor)) {
            trackColor = a.getColor(rs1.o_2.BaseProgressIndicator_trackColor, -1);
        } else {
            trackColor = indicatorColors[0];

            // Apply disabled alpha.
            TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] {
                    android.R.attr.disabledAlpha
            });
            // The default 0.2 gives an alpha of (int)(0.2 * 255) = 51.
            float disabledAlpha = ta.getFloat(0, .2f);
            ta.recycle();
            trackColor = h91.a(trackColor, (int) (disabledAlpha * 255));
        }

        // Recycled last, so a must not be read after this line.
        a.recycle();
    }

    public abstract void onInvalidateSpec();
}
