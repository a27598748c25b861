/*
 * Animator listener whose start and end callbacks throw NullPointerException, since that is what
 * throw null does; its other callbacks stay empty.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class NullAnimatorListener extends AnimatorListenerAdapter {

    @Override
    public final void onAnimationEnd(Animator animator) {
        throw null;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        throw null;
    }
}
