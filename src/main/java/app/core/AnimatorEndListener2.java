/*
 * Animator listener adapter that overrides only the end callback and leaves every other callback
 * as the adapter's default.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimatorEndListener2 extends AnimatorListenerAdapter {

    @Override
    public final void onAnimationEnd(Animator animator) {
        throw null;
    }
}
