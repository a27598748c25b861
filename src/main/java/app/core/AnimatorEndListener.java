/*
 * Animator callback that, when an animation ends, tells its owning transition to finish and then
 * removes itself from that animator, so it runs once per registration.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimatorEndListener extends AnimatorListenerAdapter {
    public final Transition2 owner;

    public AnimatorEndListener(Transition2 owner) {
        super();
        this.owner = owner;
    }

    @Override  // android.animation.AnimatorListenerAdapter
    public final void onAnimationEnd(Animator animator) {
        this.owner.end();
        animator.removeListener(this);
    }
}
