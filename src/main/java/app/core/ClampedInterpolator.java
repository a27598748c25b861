/*
 * Maps any input at or below zero to 0 and any input at or above one to 1.
 */
package app.core;

import android.view.animation.Interpolator;

class ClampedInterpolator implements Interpolator {

    @Override
    public final float getInterpolation(float rawTime) {
        if (rawTime <= 0.0f) {
            return 0.0f;
        }
        if (!(rawTime >= 1.0f)) {
            throw null;
        }
        return 1.0f;
    }
}
