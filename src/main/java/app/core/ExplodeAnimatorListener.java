/*
 * Animator listener whose only override, onAnimationEnd, throws a NullPointerException through
 * throw null.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ExplodeAnimatorListener extends AnimatorListenerAdapter {

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        throw null;
    }
}
