/*
 * Interpolator whose getInterpolation returns 0 for inputs at or below 0 and 1 for inputs at or
 * above 1.
 */
package app.core;

import android.view.animation.Interpolator;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class ClampInterpolator implements Interpolator {
    @Override
    public final float getInterpolation(float f) {
        if (f <= 0.0f) {
            return 0.0f;
        }
        if (!(f >= 1.0f)) {
            throw null;
        }
        return 1.0f;
    }
}
