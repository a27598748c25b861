/*
 * Declares an interpolator that maps raw progress to an output value and reports its current
 * progress and whether it has finished.
 */
package app.core;

public interface ValueInterpolator2 {
    float getInterpolation(float rawProgress01);

    float getProgress();

    boolean isFinished();
}
