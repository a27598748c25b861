/*
 * Abstract Android Interpolator whose subclasses must also compute a progress value.
 */
package app.core;

import android.view.animation.Interpolator;

public abstract class ValueInterpolator implements Interpolator {
    public abstract float computeProgress();
}
