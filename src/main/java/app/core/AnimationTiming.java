/*
 * Carries one property's timing and copies it onto an Animator through apply, which is meant to be
 * called before the animator starts.
 */
package app.core;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

/**
 * Timing of one animated property: delay, duration, interpolator and repeats.
 */
public class AnimationTiming {
    public long delay;
    public long duration;
    public TimeInterpolator interpolator;
    public int repeatCount;
    public int repeatMode;

    /**
     * Sets this timing on the animator; repeats apply to value animators only.
     */
    public void apply(Animator animator) {
        // Unset fields are zero or null: no delay, zero duration, and a null interpolator, which a
        // ValueAnimator treats as linear.
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        if (animator instanceof ValueAnimator) {
            ((ValueAnimator) animator).setRepeatCount(repeatCount);
            ((ValueAnimator) animator).setRepeatMode(repeatMode);
        }
    }
}
