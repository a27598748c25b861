package app.core;

import android.animation.TimeInterpolator;
import com.google.android.material.animation.AnimationUtils;

/**
 * The Material interpolators that stand in for the platform ones.
 */
final class Interpolators {
    public static final TimeInterpolator DEFAULT_INTERPOLATOR = AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR;
    public static final TimeInterpolator ACCELERATE_INTERPOLATOR = AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR;
    public static final TimeInterpolator DECELERATE_INTERPOLATOR = AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR;

    private Interpolators() {
    }
}
