/*
 * Makes a view visible when the animation it listens to ends, and does nothing if the view is
 * null.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowViewOnEndListener extends AnimatorListenerAdapter {
    public final View view;

    public ShowViewOnEndListener(View v) {
        this.view = v;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        View view = this.view;
        if (view != null) {
            // 0 is View.VISIBLE.
            view.setVisibility(0);
        }
    }
}
